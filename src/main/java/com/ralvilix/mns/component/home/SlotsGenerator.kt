package com.ralvilix.mns.component.home

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.home.components.SlotAdapter
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ProductListView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The home feed: one row per backend slot (each drawn by its SlotType's view), then the footer.
 * visibleSlot carries the slot at the top of the screen once scrolling settles.
 */
class SlotsGenerator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private val slotAdapter = SlotAdapter { slotType ->
        slotType.getSlotView(context).also { view ->
            (view as? ProductTabbedView)?.let { productTabbedView = it; buildProductTabs() }
            (view as? HomeLoyaltyBannerView)?.bindLoyaltyData(loyalty, profile, configuration)
        }
    }
    private val footer = HomeFooterView(context)
    private val _visibleSlot = MutableStateFlow<Slot?>(null)
    val visibleSlot: StateFlow<Slot?> = _visibleSlot

    private var configuration: Configuration? = null
    private var profile: Profile? = null
    private var loyalty: Loyalty? = null
    private var productTabbedView: ProductTabbedView? = null
    private var productTabActions: (ProductTabbedView) -> Unit = {}

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = ConcatAdapter(slotAdapter, object : Adapter<ViewHolder>() {
            override fun getItemCount() = 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                footer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                return object : ViewHolder(footer) {}
            }
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {}
        })
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) updateVisibleSlot()
            }
        })
    }

    private fun updateVisibleSlot() {
        val position = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (position in 0 until slotAdapter.itemCount) _visibleSlot.value = slotAdapter.currentList[position]
    }

    /**
     * Shows the slots. The loyalty banners are for signed-in users only (register: no loyalty account yet; complete
     * registration: an account not validated yet); the footer shows the
     * configuration's contact phone and e-mail.
     */
    fun bindSlots(
        slots: List<Slot>,
        assetCallback: (Asset, SlotType) -> Unit,
        seeAllCategoryCallback: () -> Unit,
        isGuest: Boolean,
        configuration: Configuration?,
        profile: Profile?,
        loyalty: Loyalty?,
        loyaltyNotFound: Boolean,
        visibleSlotCallback: (SlotsGenerator) -> Unit,
        visibleItemCallback: (SlotView) -> Unit
    ) {
        this.configuration = configuration
        this.profile = profile
        this.loyalty = loyalty
        slotAdapter.build(assetCallback, visibleItemCallback)
        slotAdapter.seeAllCategoryCallback = seeAllCategoryCallback
        // The first slots go in above the footer, which the list would otherwise keep in view.
        val firstFill = slotAdapter.itemCount == 0
        slotAdapter.submitList(slots.filter {
            when (it.slotType) {
                SlotType.STATIC_LOYALTY_REGISTER -> !isGuest && loyalty == null && loyaltyNotFound
                SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION -> !isGuest && loyalty?.validated == false
                else -> true
            }
        }) { if (firstFill) scrollToPosition(0); post { updateVisibleSlot() } }
        configuration?.let { footer.bindContact(it.contactNumber, it.contactEmail) }
        visibleSlotCallback(this)
    }

    /**
     * Wires the product tabs (featured promotions) to the fragment's bag and wishlist actions; the
     * tab view gets them as soon as it exists.
     */
    fun buildProductTabActionCallback(
        actionListener: ProductListView.Action,
        bagListener: ProductAddButton.Action,
        tabCallback: (Asset, SlotType) -> Unit,
        refreshSelectedList: (ProductTabbedView) -> Unit
    ) {
        productTabActions = { it.build(actionListener, bagListener, tabCallback, refreshSelectedList) }
        buildProductTabs()
    }

    private fun buildProductTabs() {
        productTabbedView?.let(productTabActions)
    }

    fun bindProducts(products: List<Product>) {
        productTabbedView?.submitProducts(products)
    }

    fun submitOrder(order: Order) {
        productTabbedView?.submitOrder(order)
    }

}
