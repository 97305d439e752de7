/*
 * Shows a slot's assets as a horizontally paged banner in which part of the next page stays
 * visible. bindData stores the click callback and submits the slot's assets to the nested
 * ListAdapter. Each page click goes through onItemSelected to that callback together with this
 * view's SlotType. Page selection writes the selected asset into a StateFlow, which visibleItem,
 * visibleAssetItem and computeScrolledPosition all read. bindData must run before any click,
 * because the callback is a lateinit property.
 */
package com.ralvilix.core.presentation.home.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.core.utils.view.loadAsBitmapCenterInside
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.SlotType
import com.ralvilix.mns.component.home.SlotView
import com.google.android.material.card.MaterialCardView

import kotlinx.android.synthetic.main.banner_view.view.viewPager
import kotlinx.android.synthetic.main.banner_view_pager_item.view.ivBanner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BannerView @JvmOverloads constructor(context: Context, val slot: SlotType, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    SlotView,
    KoinComponent, ItemClickListener<Asset> {
    /**
     * Koin builds the adapter with this view as its ItemClickListener, so every page click comes
     * back to onItemSelected.
     */
    private val bannerAdapter: BannerAdapter by inject { parametersOf(this) }
    /**
     * The start value is read at construction, before bindData has submitted a list, so it is null
     * unless the injected adapter already holds items.
     */
    private val _visibleItem = MutableStateFlow(bannerAdapter.currentList.firstOrNull())
    override val visibleAssetItem: StateFlow<Asset?>
        get() = _visibleItem

    /**
     * This is set only in bindData, so a click before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var assetCallback: ((Asset, SlotType) -> Unit)

    init {
        val viewRoot = LayoutInflater.from(context)
            .inflate(R.layout.banner_view, this)
        viewRoot.viewPager.adapter = bannerAdapter
        // Keeping one page laid out on each side lets the neighbouring page be drawn in the
        // visible strip.
        viewRoot.viewPager.offscreenPageLimit = 1
        // getDimension returns pixels as a float, so the visible strip is the pixel sum of both
        // margins.
        val nextItemVisibleAreaPx =
            (viewRoot.resources.getDimension(R.dimen.margin_normal)
                    + viewRoot.resources.getDimension(R.dimen.small_margin))

        // shift pages so that part of the next page stays visible
        val pageTransformer = ViewPager2.PageTransformer { page: View, position: Float ->
            page.translationX = -nextItemVisibleAreaPx * position
        }
        // Position is relative to the current page. If the strip were 24px, the page at position 1
        // moves 24px left, the page at -1 moves 24px right, and the current page at 0 stays in
        // place.
        viewRoot.viewPager.setPageTransformer(pageTransformer)
        // Each page gets margin_normal on both sides, and the transformer's translation is laid on
        // top of that gap.
        val itemDecoration = HorizontalMarginItemDecoration(
            context,
            R.dimen.margin_normal,
        )
        viewRoot.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentSelectedPage = position
                // The position indexes the adapter's current list, so it must be within that
                // list's bounds when the callback fires.
                _visibleItem.value = bannerAdapter.currentList[position]
            }
        })
        viewRoot.viewPager.addItemDecoration(itemDecoration)
    }

    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?
    ) {
        // The callback is stored before the list is submitted, so any page that becomes clickable
        // already has a target.
        this.assetCallback = assetCallback
        bannerAdapter.submitList(slot.assetList)
        // The callback runs right after submitList, and ListAdapter may compute the diff
        // asynchronously, so the flow can still hold the earlier value at this point.
        visibleItemCallbackFun?.invoke(this)
    }

    override fun onItemSelected(item: Asset) {
        assetCallback.invoke(item, slot)
    }

    class BannerAdapter(private val itemClickListener: ItemClickListener<Asset>) :
        ListAdapter<Asset, ViewHolder>(AssetDiff()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val viewHolder =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.banner_view_pager_item, parent, false) as MaterialCardView
            return ViewHolder(
                viewHolder
            )
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val asset = getItem(position)
            // A null imageUrl is replaced with String.empty, so the loader is never given null.
            holder.itemView.ivBanner.loadAsBitmapCenterInside(asset.imageUrl ?: String.empty)
            // The listener is set again on every bind, so a recycled holder reports the asset it
            // currently shows.
            holder.itemView.setOnClickListener {
                itemClickListener.onItemSelected(asset)
            }
        }
    }

    /**
     * This stays -1 until the first onPageSelected call and afterwards holds the last selected
     * index.
     */
    var currentSelectedPage = -1

    override val visibleItem: StateFlow<Asset?>
        get() = visibleAssetItem

    /**
     * This returns the last emitted asset and does not recompute anything from the pager.
     */
    fun computeScrolledPosition(): Asset? {
        return _visibleItem.value
    }


    class HorizontalMarginItemDecoration(context: Context, horizontalMarginInDp: Int) : RecyclerView.ItemDecoration() {
        private val horizontalMarginInPx: Int =
            context.resources.getDimensionPixelSize(horizontalMarginInDp)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }
}
