/*
 * Shows a slot's assets as a horizontal, scrolling RecyclerView, with the row layout taken from
 * the layout parameter. bindData sets a fresh layout manager, stores the click callback and
 * submits the slot's assets. Clicks go through onItemSelected to that callback together with this
 * view's SlotType. Positions reported through onPositionVisible become the current asset in a
 * StateFlow, which visibleItem exposes. That reporting is started only when a visible-item
 * callback is passed to bindData.
 */
package com.ralvilix.core.presentation.home.components

import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class HorizontalAssetView @JvmOverloads constructor(
    context: Context,
    val slot: SlotType,
    attrs: AttributeSet? = null,
    val layout: Int = R.layout.list_item_quick_links
) : BaseRecylerView(context, attrs),
    SlotView, KoinComponent, ItemClickListener<Asset> {
    private lateinit var assetCallback: ((Asset, SlotType) -> Unit)
    /**
     * Koin receives the row layout and this view as the ItemClickListener, so clicks from the
     * adapter reach onItemSelected.
     */
    private val assetViewAdapter: HorizontalAssetViewAdapter by inject {
        parametersOf(layout, this@HorizontalAssetView)
    }
    private val _visibleItem = MutableStateFlow(assetViewAdapter.currentList.firstOrNull())
    override val visibleAssetItem: StateFlow<Asset?>
        get() = _visibleItem

    init {
        // The hosting context must implement LifecycleOwner, or this cast throws
        // ClassCastException.
        setLifecycleOwner(context as LifecycleOwner)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setHasFixedSize(true)
        // PREVENT_WHEN_EMPTY holds back restoring the saved scroll state until the adapter has
        // items, so a restore does not land on an empty list.
        assetViewAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = assetViewAdapter
        addItemDecoration(MarginItemDecoration())
    }

    /**
     * Lets callers pick the row layout without passing an AttributeSet.
     */
    constructor(context: Context, slot: SlotType, layout: Int) : this(context, slot, null, layout)

    override val visibleItem: StateFlow<Asset?>
        get() = visibleAssetItem

    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?
    ) {
        // The layout manager is replaced on every bind, not only once in init.
        initLayoutManager(
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false),
            0L, 200L
        )
        this.assetCallback = assetCallback
        assetViewAdapter.submitList(slot.assetList)
        // invoke returns Unit, which is non-null, so startEmitingVisbileItems runs only when a
        // callback was given. A null callback makes the safe call yield null and skips also.
        visibleItemCallbackFun?.invoke(this)?.also {
            startEmitingVisbileItems()
        }
    }

    override fun onItemSelected(item: Asset) {
        assetCallback.invoke(item, slot)
    }

    override fun onPositionVisible(position: Int) {
        super.onPositionVisible(position)
        Logger.d("viewed position RECEVIVED in horizontal view $position for $slot")
        // The position indexes the adapter's current list and must be within its bounds.
        _visibleItem.value = assetViewAdapter.currentList[position]
    }

    /**
     * Unlike the method of the same name in BannerView, this returns nothing and only calls
     * forceComputeVisibleItems.
     */
    fun computeScrolledPosition() {
        forceComputeVisibleItems()
    }
}
