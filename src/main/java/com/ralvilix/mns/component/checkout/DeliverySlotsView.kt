/*
 * Shows delivery days as tabs and the chosen day's time slots in a veiled list, which starts with
 * placeholder rows until data arrives. bindData must run before any slot is picked, since it fills
 * the lateinit slot list and callback. It rebuilds the tabs, and each tab change or the first
 * layout pass sends that day's slots to the adapter through onDateSelected. Picking a slot clears
 * the flag on every slot of every day, marks the match in the current tab, logs it and passes it
 * to the callback.
 */
package com.ralvilix.mns.component.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.adapter.DeliverySlotAdapter
import com.google.android.material.tabs.TabLayout

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class DeliverySlotsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), KoinComponent, ItemClickListener<TimeSlot> {

    /**
     * The view itself is passed as the definition parameter, so the adapter receives this
     * ItemClickListener.
     */
    private val deliverySlotAdapter: DeliverySlotAdapter by inject {
        parametersOf(this)
    }

    private val appAnalyticsLogger: AppAnalyticsLogger by inject {
        parametersOf(this@DeliverySlotsView)
    }

    /**
     * Set to -1 in init and overwritten with the current tab position on each slot pick.
     */
    private var selectedDayIndex: Int = 0;

    /**
     * Kept so the next bindData call can detach it; otherwise each rebind would add another
     * listener and reload the list once more per tab change.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private lateinit var timeSlotCallback: (TimeSlot) -> Unit;
    private lateinit var deliverySlots: List<DeliverySlot>

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.delivery_slots_view, this)


        val veilRecyclerFrameView = view.findViewById<VeilRecyclerFrameView>(R.id.rvTimeSlots)

        veilRecyclerFrameView.setVeilLayout(com.ralvilix.digital.mns.R.layout.item_delivery_slot)
        veilRecyclerFrameView.setAdapter(deliverySlotAdapter)
        veilRecyclerFrameView.setLayoutManager(
            GridLayoutManager(
                context,
                1,
                RecyclerView.VERTICAL,
                false
            )
        )
        veilRecyclerFrameView.recyclerView.setClipToPadding(false)
        // Four placeholder rows are shown while veiled, before any day's slots are submitted.
        veilRecyclerFrameView.addVeiledItems(4)
        view.findViewById<VeilRecyclerFrameView>(R.id.rvTimeSlots).veil()
        view.findViewById<VeilRecyclerFrameView>(R.id.rvTimeSlots).recyclerView.setHasFixedSize(
            false
        )

        selectedDayIndex = -1
    }

    fun bindData(
        deliverySlot: List<DeliverySlot>,
        timeSlotCallback: (TimeSlot) -> Unit
    ) {
        this.deliverySlots = deliverySlot
        this.timeSlotCallback = timeSlotCallback;
        tlTimeSlots.removeAllTabs()
        tabSelectedListener?.let { tlTimeSlots.removeOnTabSelectedListener(it) }
        if (deliverySlots.isNotEmpty()) {
            // One tab per day in list order, so tab position N maps to deliverySlots[N].
            for (i in deliverySlots) tlTimeSlots.addTab(
                tlTimeSlots.newTab().setText(
                    DateUtils.getDateFormatted(i.date, "EEE dd MMM", true)
                )
            )

            tlTimeSlots.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    onDateSelected(deliverySlots[tlTimeSlots.selectedTabPosition].list)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            }.also { tabSelectedListener = it })

            // Shows the first day's slots once the tabs have been laid out
            tlTimeSlots.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    onDateSelected(deliverySlots.first().list)
                    // Removed after its first run so later layout passes do not reset the list to
                    // the first day.
                    tlTimeSlots.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    override fun onItemSelected(item: TimeSlot) {
        selectedDayIndex = tlTimeSlots.selectedTabPosition
        // Flags are cleared on all days first, so if tab 1 is open and slot "X" is picked, only
        // day 1's "X" stays selected even when other days also have an "X".
        for (index in deliverySlots)
            for (i in index.list)
                i.isSelected = false

        for (i in deliverySlots[selectedDayIndex].list.withIndex()) {
            if (i.value.name == item.name) {
                i.value.isSelected = true
                appAnalyticsLogger.setSelectedDeliverySlot("${i.value.date} ${i.value.name}")
            }
        }

        // The flags were changed in place on the shown items, so all rows are redrawn.
        deliverySlotAdapter.notifyDataSetChanged()
        timeSlotCallback(item)
    }

    private fun onDateSelected(item: List<TimeSlot>) {
        // An empty day keeps the placeholder rows visible instead of an empty list.
        if (item.isEmpty())
            rvTimeSlots.veil()
        else
            rvTimeSlots.unVeil()
        deliverySlotAdapter.submitList(item)
        deliverySlotAdapter.notifyDataSetChanged()
    }
}
