/*
 * Shows a checkout summary made of a fulfillment row, a payment row and a delivery-slot row with
 * an expandable slot picker beneath it. Callers push the order, payment type and slots in through
 * the public setters. Each setter rebinds its row, showing a checked icon once a choice exists and
 * a numbered step prompt otherwise, while row clicks are forwarded to caller callbacks. The chosen
 * address and store persist across calls in fields. The slot row is updated asynchronously through
 * the lifecycle scope of the view tree.
 */
package com.ralvilix.mns.component.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.fulfillment.DeliverySlot
import com.ralvilix.core.domain.order.fulfillment.TimeSlot
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.presentation.common.components.InfoView
import com.ralvilix.core.presentation.common.model.Info
import com.ralvilix.core.presentation.common.model.getCardIconId
import com.ralvilix.core.presentation.shop.components.ExpandableLayout
import com.ralvilix.core.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.digital.mns.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FulfillmentSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * With a non-null root, inflate attaches the layout to this view and returns the root, so this
     * field is this view itself, and its lookups are the same as the plain findViewById calls used
     * elsewhere.
     */
    internal val fulfillmentSummaryView = layoutInflater.inflate(R.layout.view_fulfillment_summary, this)

    /**
     * These fields are only ever overwritten with non-null details and never cleared, so they keep
     * the last address or store seen while later orders carry no details.
     */
    private var selectedAddress: Address? = null
    private var selectedStore: Store? = null

    init {
        fulfillmentSummaryView.findViewById<InfoView>(R.id.deliverySlotInfo).setOnClickListener {
            // Selection is computed before toggling: a collapsed picker is about to open, so the
            // row becomes selected while the picker is open and unselected once it closes.
            fulfillmentSummaryView.findViewById<InfoView>(R.id.deliverySlotInfo).isSelected =
                findViewById<ExpandableLayout>(R.id.expandableLayout).state == ExpansionLayoutState.COLLAPSED
            fulfillmentSummaryView.findViewById<ExpandableLayout>(R.id.expandableLayout).toggle()
        }
    }

    /**
     * Method for fulfillment summary
     * @param callback callback will be triggered
     * @param order current order object
     */

    fun setFulfillmentSummary(callback: (address: Address?,store:Store?) -> Unit, order: Order) {
        // Each call replaces the listener, which reads the fields at click time, so the callback
        // gets the latest remembered address and store.
        fulfillmentSummaryView.findViewById<InfoView>(R.id.fulfillmentInfo).setOnClickListener {
            callback(selectedAddress,selectedStore)
        }

        fulfillmentSummaryView.findViewById<InfoView>(R.id.fulfillmentInfo).bindData(
            when (order.selectedFulfillmentType) {
                FulfillmentType.HD -> {
                    // Any non-null details are cast to Address, so details of another type throw
                    // ClassCastException, while null details leave the earlier address in place.
                    order.selectedFulfillmentType.details?.let {
                        selectedAddress = it as Address
                    }
                    // With no address ever seen, the row shows the step 1 prompt instead of a
                    // summary.
                    if (selectedAddress == null) {
                        Info(
                            drawableResId = R.drawable.step_1,
                            title = resources.getString(R.string.hd_title),
                            subtitle = resources.getString(R.string.co_shipping_subtitle)
                        )
                    } else {
                        // For example, contact "Ann", number "0700" and one-liner "1 High St"
                        // yield the subtitle "Ann, 0700" on one line and "1 High St" on the next.
                        // checkNotNull is needed because a mutable property cannot be smart-cast.
                        Info(
                            drawableResId = R.drawable.ic_checked,
                            title = resources.getString(R.string.hd_title),
                            subtitle = checkNotNull(selectedAddress).contactName + ", " + checkNotNull(
                                selectedAddress
                            ).contactNumber + "\n" + checkNotNull(selectedAddress).oneLiner
                        )
                    }
                }
                FulfillmentType.CNC -> {
                    // As with delivery, a null details keeps the store from an earlier call. The
                    // subtitle is the store's toString() when a store is known.
                    order.selectedFulfillmentType.details?.let {  selectedStore = it as Store }
                    if (selectedStore == null) {
                        Info(
                            drawableResId = R.drawable.step_1,
                            title = resources.getString(R.string.cnc_title),
                            subtitle = resources.getString(R.string.co_shipping_subtitle)
                        )
                    } else {
                        Info(
                            drawableResId = R.drawable.ic_checked,
                            title = resources.getString(R.string.cnc_title),
                            subtitle = selectedStore.toString()
                        )
                    }
                }
                else -> {
                    // Any other fulfillment type shows the generic shipping prompt and leaves both
                    // remembered selections untouched.
                    Info(
                        drawableResId = R.drawable.step_1,
                        title = resources.getString(R.string.co_shipping_title),
                        subtitle = resources.getString(R.string.co_shipping_subtitle)
                    )
                }
            }
        )
    }

    /**
     * Method for payment method summary
     * @param callback callback function will be triggered when user clicks on the element
     */

    fun setPaymentSummary(callback: () -> Unit, paymentType: PaymentType?) {
        // The public overload sets the click listener first, then binds the row through the
        // private overload.
        fulfillmentSummaryView.findViewById<InfoView>(R.id.payInfo).setOnClickListener {
            callback()
        }
        setPaymentSummary(paymentType)
    }

    private fun setPaymentSummary(paymentType: PaymentType?) {

        // The checked card summary appears only when the type is CreditCard and its details
        // produce a summary, meaning they are a non-null Card. Anything else, including a null
        // type, falls back to the step 3 prompt.
        fulfillmentSummaryView.findViewById<InfoView>(R.id.payInfo).bindData(
            if (paymentType == PaymentType.CreditCard && getCardSummary(paymentType) != null)
                Info(
                    drawableResId = R.drawable.ic_checked,
                    title = resources.getString(R.string.co_payment_method),
                    subtitle = getCardSummary(paymentType),
                    endIconId1 = getCardIconId((paymentType.details as Card).cardType)
                )
            else
                Info(
                    drawableResId = R.drawable.step_3,
                    title = resources.getString(R.string.co_payment_title),
                    subtitle = resources.getString(R.string.co_payment_subtitle)
                )
        )

    }

    private fun getCardSummary(paymentType: PaymentType?): String? =
        paymentType?.let {
            // The cast throws if details hold something other than a Card. Null details return
            // null from the whole function, because let is inline.
            val details = it.details as Card? ?: return null
            val subtitle = resources.getString(R.string.card_subtitle)
            // The card_subtitle template receives the card ending first and the expiry second, so
            // its placeholders must follow that order.
            String.format(subtitle, details.cardEndsWith, details.expiry)
        }

    /**
     * Method for time slots
     * @param list delivery slots to show
     * @param _callback callback function will be triggered whenever user selects a time slot.
     */

    fun setDeliverySlots(list: List<DeliverySlot>, _callback: (TimeSlot?) -> Unit) {
        (fulfillmentSummaryView.findViewById<DeliverySlotsView>(R.id.deliverySlotsView)).bindData(
            list,
            _callback
        )
    }

    /**
     * Method for sending callback to delivery slots
     * @param _timeSlot whenever user selects a slot
     * @param subtitle subtitle whenever time slot is empty
     */

    fun onTimeSlotSelected(_timeSlot: TimeSlot?, subtitle: String? = null) {
        // Without a lifecycle owner on the view tree, the safe calls skip the launch, and the slot
        // row stays unchanged.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            _timeSlot?.let {
                // The date is formatted inside the coroutine before switching to Main for the view
                // updates, and the row subtitle becomes the formatted date and then the slot name
                // on a second line.
                val date =
                    DateUtils.getDateFormatted(it.date, "EEE dd MMM", true)
                withContext(Dispatchers.Main) {
                    // Collapsing here closes the picker after a pick. The row's selected flag is
                    // not reset, so it only changes on the next click.
                    fulfillmentSummaryView.findViewById<ExpandableLayout>(R.id.expandableLayout)
                        .collapse()
                    fulfillmentSummaryView.findViewById<InfoView>(R.id.deliverySlotInfo).bindData(
                        Info(
                            drawableResId = R.drawable.ic_checked,
                            title = resources.getString(R.string.co_delivery_slot),
                            subtitle = "$date\n${it.name}"
                        )
                    )
                }
            } ?: run {
                // A null slot shows the step 2 prompt with the caller's subtitle, which may itself
                // be null by default.
                fulfillmentSummaryView.findViewById<InfoView>(R.id.deliverySlotInfo).bindData(
                    Info(
                        drawableResId = R.drawable.step_2,
                        title = resources.getString(R.string.co_slot_title),
                        subtitle = subtitle
                    )
                )
            }
        }
    }
}
