/*
 * Shows a horizontal product carousel under a row of tabs, with one tab for each asset of the
 * bound slot. bindData builds the tabs. After the first layout, and on each tab change, it marks
 * an asset selected and passes it to the callback given to build. Products arrive separately
 * through submitProducts. Products scrolled into view are turned into Assets and published through
 * a StateFlow, and tapped products go to the callback given to bindData.
 */
package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.adapter.ProductItemAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.product_tabbed_view.view.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProductTabbedView @JvmOverloads constructor(
    context: Context,
    val slot: SlotType,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), SlotView, KoinComponent, ItemClickListener<Product> {

    /**
     * Both are lateinit: bindData sets assetCallback and build sets productTabAssetClick, so each
     * must run before a tap or a tab selection reaches the code that calls them.
     */
    private lateinit var assetCallback: (Asset, SlotType) -> Unit
    private lateinit var productTabAssetClick: (Asset, SlotType) -> Unit

    /**
     * Created lazily with this view passed as its Koin parameter; the initializer of item below is
     * the first access.
     */
    private val productItemAdapter: ProductItemAdapter by inject { parametersOf(this) }

    var selectedAsset: Asset? = null
        private set
    /**
     * Slot position of the selected tab's asset; it is stamped into every Asset built from a
     * product.
     */
    var selectedSlotPosition = 0

    /**
     * Taken from the slot passed to bindData, which can differ from the constructor's slot used by
     * reloadSelectedAsset.
     */
    lateinit var slotType: SlotType

    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?
    ) {

        slotType = slot.slotType
        this.assetCallback = assetCallback

        if (slot.assetList.isNotEmpty()) {
            // Old listeners are dropped before the tabs are removed, so a rebind neither stacks
            // listeners nor fires the previous slot's listener while tabs are cleared.
            tlAssetTitle.clearOnTabSelectedListeners()
            if (tlAssetTitle.tabCount > 0) {
                tlAssetTitle.removeAllTabs()
            }
            for (item in slot.assetList) {
                tlAssetTitle.addTab(tlAssetTitle.newTab().setText(item.title))
            }

            // TabLayout selects the first tab added to an empty layout, so this reads the slot
            // position at index 0; the listener is attached only afterwards, so adding tabs
            // triggers no load.
            selectedSlotPosition = slot.assetList[tlAssetTitle.selectedTabPosition].slotPosition


            tlAssetTitle.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Handle tab select
                    submitProducts(emptyList())
                    onAssetSelected(
                        slot.assetList[tlAssetTitle.selectedTabPosition],
                        slot.slotType
                    )
                    selectedSlotPosition =
                        slot.assetList[tlAssetTitle.selectedTabPosition].slotPosition
                    // Resets visibility tracking so that positions in the new tab's list are
                    // reported again.
                    clearPositionsSentList()
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}

                override fun onTabUnselected(tab: TabLayout.Tab) {}
            })

            // One-shot: after the first layout pass it selects the first asset, then unregisters
            // so that later layouts do not reselect it.
            tlAssetTitle.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    onAssetSelected(slot.assetList.first(), slot.slotType)
                    tlAssetTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        visibleItemCallbackFun?.invoke(this)

    }

    override val visibleItem: StateFlow<Asset>
        get() = _visibleItem

    /**
     * Evaluated once during construction, before submitProducts can run, so it holds the adapter's
     * list as it was then, and getItem keeps returning that value.
     */
    private val item: Product? = productItemAdapter.currentList.firstOrNull()
    /**
     * Seed value, shaped like the Assets from the visibility callback, built while
     * selectedSlotPosition is still 0; safeGet covers name and id because item may be null.
     */
    private val _visibleItem = MutableStateFlow(
        Asset(
            item?.thumbImageUrl,
            RedirectLink(
                item?.productName.safeGet(),
                null,
                RedirectPage.PDP,
                "/product-details",
                mapOf("productId" to item?.productId.safeGet()),
                "Internal"
            ),
            item?.shortDescription,
            item?.productName,
            false,
            selectedSlotPosition,
            null
        )
    )


    /**
     * Exposes the same flow as visibleItem.
     */
    override val visibleAssetItem: StateFlow<Asset>
        get() = _visibleItem

    /**
     * Wraps a tapped product in a PDP redirect Asset that carries the product itself, then reports
     * it with the slot type from bindData.
     */
    override fun onItemSelected(item: Product) {
        val product = item
        val asset = Asset(
            product.thumbImageUrl,
            RedirectLink(
                product.productName,
                null,
                RedirectPage.PDP,
                "/product-details",
                mapOf("productId" to product.productId),
                "Internal"
            ),
            product.shortDescription,
            product.productName,
            false,
            selectedSlotPosition,
            product
        )
        assetCallback(asset, slotType)
    }

    // Method called when an asset is selected
    private fun onAssetSelected(item: Asset, slotType: SlotType) {
        Logger.d("area code onAssetSelected")
        // Flags the asset and remembers it so that reloadSelectedAsset can replay it.
        item.loadWithin = true
        selectedAsset = item
        productTabAssetClick.invoke(item, slotType)
    }


    fun submitProducts(productList: List<Product>) {
        // An empty list veils the grid with placeholders; any products unveil it before the list
        // goes to the adapter.
        if (productList.isEmpty()) {
            rvProductList.veil()
        } else {
            rvProductList.unVeil()
        }
        productItemAdapter.submitList(productList)
    }

    fun build(
        actionListener: ProductListView.Action,
        bagListener: ProductAddButton.Action,
        tabCallbackProductTab: (Asset, SlotType) -> Unit,
        refreshSelectdList: (ProductTabbedView) -> Unit
    ) {
        productItemAdapter.actionBagListener = bagListener
        productItemAdapter.wishlistListener = actionListener
        productTabAssetClick = tabCallbackProductTab
        // Called last, after both adapter listeners and the tab callback are assigned.
        refreshSelectdList.invoke(this)
    }

    fun submitOrder(order: Order) {
        productItemAdapter.currentOrder = order
        // The order is not part of the submitted list, so every item is rebound to reflect it.
        productItemAdapter.notifyDataSetChanged()
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.product_tabbed_view, this)

        // The placeholder layout and the four veiled items below show until products arrive;
        // veil() at the end of init keeps them visible.
        rvProductList.setVeilLayout(R.layout.list_item_product_2)
        rvProductList.setAdapter(productItemAdapter)
        rvProductList.setLayoutManager(
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        )
        // Padding with clipToPadding off insets the first and last cards by margin_normal while
        // items still scroll through the padding.
        rvProductList.recyclerView.clipToPadding = false
        val marginHorizontal = context.resources.getDimensionPixelSize(R.dimen.margin_normal)
        rvProductList.recyclerView.setPadding(
            marginHorizontal,
            0,
            marginHorizontal,
            0
        )

        rvProductList.addVeiledItems(4)
        rvProductList.recyclerView.apply {

            this.initLayoutManager(
                GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false),
                0L,
                200L
            )
            // Each reported visible position becomes an Asset in _visibleItem; the position
            // indexes currentList directly, so it must lie within the submitted list.
            this@ProductTabbedView.rvProductList.setOnViewVisbileCallback { it ->
                Logger.d("viewed position RECEIVED $it for product id :  ${productItemAdapter.currentList[it]}")
                productItemAdapter.currentList[it].let {
                    _visibleItem.value = Asset(
                        it.thumbImageUrl,
                        RedirectLink(
                            it.productName,
                            null,
                            RedirectPage.PDP,
                            "/product-details",
                            mapOf("productId" to it.productId),
                            "Internal"
                        ),
                        it.shortDescription,
                        it.productName,
                        false,
                        selectedSlotPosition,
                        it
                    )
                }
            }
            this.startEmitingVisbileItems()
        }


        rvProductList.veil()
        rvProductList.recyclerView.setHasFixedSize(false)
    }

    fun getItem(): Product? {
        return item
    }

    fun computeScrolledPosition() {
        rvProductList.recyclerView.forceComputeVisibleItems()
    }

    /**
     * Replays the remembered asset with the constructor slot's type; does nothing before any
     * selection.
     */
    fun reloadSelectedAsset() {
        selectedAsset?.let { onAssetSelected(it, slot.slotType) }
    }

    fun clearPositionsSentList() {
        rvProductList.recyclerView.clearPositionsSentList()
    }

}
