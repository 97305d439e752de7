/*
 * Shows a paged product list inside a shimmer-veiled recycler frame, switches to a no-matches
 * layout showing the last query when the source refresh fails, and publishes whichever product is
 * reported visible. A caller must call the public build before clicks or load states arrive. build
 * sets the click callback, the adapter layout and the listeners, then initViews wires the
 * recycler, the veil, the visibility callback and the load-state listener. After that, submitList
 * feeds paging data, startLoading and stopLoading toggle the veil, and submitOrder refreshes every
 * row against an order.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.core.presentation.shop.product.adapters.ProductListStateAdapter
import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.MarginItemDecoration
import com.ralvilix.digital.mns.R
import com.google.android.material.textview.MaterialTextView
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProductListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), KoinComponent, ItemClickListener<Product> {

    /**
     * Set only in build; onItemSelected throws UninitializedPropertyAccessException if a click
     * arrives before build.
     */
    private lateinit var productCallback : (Product) -> Unit
    private val mainView = inflate(context, R.layout.view_product_list, this)

    /**
     * The notNull delegate throws on read before submitList assigns it, and the load-state
     * listener reads it whenever refresh is an Error.
     */
    private var _currentQuery by Delegates.notNull<String>()

    /**
     * Injected lazily; parametersOf(this) hands this view, an ItemClickListener<Product>, to the
     * adapter's definition.
     */
    internal val productAdapter : ProductListAdapter by inject { parametersOf(this) }

    private val productListStateAdapter : ProductListStateAdapter by inject()

    private fun initViews(layoutManager: RecyclerView.LayoutManager ,hasFixedSize : Boolean, hasMarginItemDecoration : Boolean = false) {
        // Scroll state is restored only once the adapter holds items, so pages that load later
        // still get the saved position.
        productAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        val veilRecyclerView = mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).apply {
            this.setVeilLayout(R.layout.view_product_header)
            adapter = productAdapter
            this.layoutManager = layoutManager
            // The decoration goes on both the real and the veiled recycler so placeholders line up
            // with real rows.
            if (hasMarginItemDecoration) {
                recyclerView.addItemDecoration(MarginItemDecoration())
                veiledRecyclerView.addItemDecoration(MarginItemDecoration())
            }
            addVeiledItems(4)

            recyclerView.initLayoutManager(layoutManager,5,200,true)
            // publishes the product at the reported visible position
            setOnViewVisbileCallback { position ->
                _visibleItem.value = productAdapter.snapshot().getOrNull(position)
            }
            recyclerView.startEmitingVisbileItems()
        }


        veilRecyclerView.apply {
            // The list starts veiled and stays so until stopLoading.
            veil()
            recyclerView.setHasFixedSize(hasFixedSize)
        }

        // Runs on every load-state change: a refresh Error hides the list and shows no-matches,
        // while Loading or NotLoading does the reverse.
        productAdapter.addLoadStateListener {
            mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).isVisible = it.source.refresh !is LoadState.Error

            mainView.findViewById<ConstraintLayout>(R.id.noMatchesLayout).isVisible = it.source.refresh is LoadState.Error

            // View.inflate with a root returns that root, so mainView is this view and both
            // lookups search the same tree.
            if(findViewById<ConstraintLayout>(R.id.noMatchesLayout).isVisible) {
                val tvQuery : MaterialTextView = mainView.findViewById(R.id.tvQuery)
                tvQuery.text = _currentQuery
            }
        }
    }

    private fun build( actionListener : Action, callback: (Product) -> Unit, layout : Int = R.layout.list_item_product, block: ((ProductListView) -> Unit)? = null ,layoutManager: RecyclerView.LayoutManager = GridLayoutManager(context, SPAN_COUNT), hasFixedSize : Boolean = true, hasMarginItemDecoration: Boolean = false) {
        // The adapter keeps its own item layout unless a different one is passed.
        if (layout != R.layout.list_item_product)
            productAdapter.itemLayout = layout
        this.productCallback = callback
        // block runs before the listeners and initViews, so it can adjust the view or adapter
        // before the recycler is set up.
        block?.let {
            it.invoke(this@ProductListView)
        }
        productAdapter.actionListener = actionListener
        initViews(layoutManager, hasFixedSize, hasMarginItemDecoration = hasMarginItemDecoration)
    }
    fun build( actionListener : Action,bagListener : ProductAddButton.Action, callback: (Product) -> Unit, layout : Int = R.layout.list_item_product, _layoutManager: RecyclerView.LayoutManager = GridLayoutManager(context, SPAN_COUNT), hasFixedSize : Boolean = true, hasMarginItemDecoration: Boolean = false, block: ((ProductListView) -> Unit)? = null ) {
        build(actionListener,callback, layout, block,_layoutManager,hasFixedSize, hasMarginItemDecoration)
        // The bag listener is attached only after initViews has run.
        productAdapter.actionBagListener = bagListener
    }

    fun submitOrder(order : Order) {
       productAdapter.currentOrder = order
        // Every row is rebound so each one reflects the new order.
        productAdapter.notifyDataSetChanged()
    }

     interface Action {

        fun addToWishlist(product: Product)
        fun removeFromWishlist(product: Product)
     }

    /**
     * Must be called from a coroutine; the query is stored before submitData so a failed refresh
     * can show it.
     */
    suspend fun submitList(products : PagingData<Product>, currentQuery: String) {
        // Clearing the sent positions lets items of the new list be reported visible again.
        mainView.findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView.clearPositionsSentList()
        _currentQuery = currentQuery
        productAdapter.submitData(products)
    }

    fun startLoading() {
       findViewById<VeilRecyclerFrameView>(R.id.rvProductList).veil()
    }

    fun stopLoading() {
       findViewById<VeilRecyclerFrameView>(R.id.rvProductList).unVeil()
    }

    /**
     * Nothing has been submitted at construction, so the start value is null.
     */
    private val _visibleItem : MutableStateFlow<Product?> = MutableStateFlow(productAdapter.snapshot().getOrNull(0))

    val visibleProductItem: StateFlow<Product?>
        get() = _visibleItem

    companion object {
        /**
         * Column count of the default grid layout manager.
         */
        const val SPAN_COUNT= 2
    }

    override fun onItemSelected(item: Product) {
       productCallback.invoke(item)
    }

}
