/*
 * A LinearLayout that inflates an order-items layout into itself, puts a products adapter on its
 * list, shows a product-count header and passes the order's products to that adapter. build must
 * run before bindData or initBaglistner, because both use the lateinit adapter, and reading it
 * before assignment throws. showReorderAllButton works on a button passed in by the caller and
 * only reveals it when there are products.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.order.adapters.ReOrderProductsAdapter
import com.ralvilix.core.presentation.shop.product.components.ProductAddButton
import com.ralvilix.core.presentation.shop.product.components.ReorderAllButton
import com.ralvilix.digital.mns.R

class ReOrderProductView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this view as root attaches the layout here and returns this view, so lookups
     * through orderItemsView search the whole component.
     */
    private val orderItemsView = layoutInflater.inflate(R.layout.view_order_items, this)

    private lateinit var orderProductsAdapter: ReOrderProductsAdapter

    lateinit var reorderAllListener: ReorderAllButton.Action

    /**
     * Stores the adapter, installs it on the list, then hands this view to block so the caller can
     * finish setup in the same call.
     */
    fun build(_adapter: ReOrderProductsAdapter, block: (ReOrderProductView) -> Unit) {
        orderProductsAdapter = _adapter
        findViewById<BasketItemView>(R.id.basketItemsList).setAdapter(orderProductsAdapter)
        block.invoke(this)
    }

    fun bindData(order: Order) {
        // The product count is both the plural selector and the format argument, so three products
        // picks the plural form for 3 and fills in 3; the header is skipped if the layout has no
        // such TextView.
        orderItemsView.findViewById<TextView>(R.id.tvProductsTitle)
                ?.let { headerTv ->
                    headerTv.text = String.format(
                            resources.getQuantityString(
                                    R.plurals.product_count,
                                    order.productList.size,
                                    order.productList.size
                            )
                    )
                }
        orderProductsAdapter.submitList(order.productList)
    }

    fun initBaglistner(actionBagListener: ProductAddButton.Action) {
        orderProductsAdapter.actionBagListener = actionBagListener
    }

    internal suspend fun showReorderAllButton(productList: List<Product>, btnReorderAllBt: ReorderAllButton) {
        // An empty list leaves the button untouched: it is not hidden, so a button made visible
        // earlier stays visible.
        if (productList.size > 0) {
            btnReorderAllBt.apply {
                visibility = View.VISIBLE
                updateState()
                fullOrderProductList = productList
            }
        }
    }

}
