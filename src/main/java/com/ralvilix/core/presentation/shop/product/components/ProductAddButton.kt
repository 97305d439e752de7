/*
 * A compound view that inflates a layout holding an add-to-bag button and a change-quantity
 * button, and shows, labels and enables them from the quantity and stock it is given. setQuantity
 * chooses which button is visible. updateState can then hide both when stock runs out, so calling
 * setQuantity afterwards would show the add button again, though still disabled. Clicks go to
 * actionListener together with currentProduct.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.core.utils.view.gone
import com.ralvilix.core.utils.view.invisible
import com.ralvilix.core.utils.view.show
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton

class ProductAddButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var actionListener: Action? = null
    /**
     * Only checked for null in the add button's click handler: a non-null value makes the click
     * pass currentProduct.quantitySelected.
     */
    var quantity: Int? = null
    /**
     * Both click handlers read this, so it must be assigned before the user taps, or the lateinit
     * access throws.
     */
    lateinit var currentProduct: Product

    init {
        inflate(context, R.layout.button_product_add, this)
    }

    /**
     * Runs the block with this button as receiver, so callers can set the listener, product and
     * state in one lambda.
     */
    fun build(block: ProductAddButton.() -> Unit) {
        this.block()
    }

    fun renameToReorder() {
        findViewById<MaterialButton>(R.id.btnAddToBag).text = "Reorder"
    }

    fun hideButton() {
        findViewById<MaterialButton>(R.id.btnAddToBag).isVisible = false
    }

    /**
     * For example, quantity 3 shows the count button labelled "3" and hides add, while 0 or less
     * hides the count button and restores the add label.
     */
    fun setQuantity(quantity: Int, isDetailView: Boolean) {
        if (quantity > 0) {
            findViewById<MaterialButton>(R.id.btnChangeQty).apply {
                text = quantity.toString()
                show()
                this@ProductAddButton.findViewById<MaterialButton>(R.id.btnAddToBag).gone()
            }.apply {
                // Each call replaces the previous listener rather than adding another.
                setOnClickListener(object : SingleClick() {
                    override fun singleClick(v: View) {
                        actionListener?.changeQuantity(currentProduct)
                    }
                })
            }
        } else {
            findViewById<MaterialButton>(R.id.btnChangeQty).gone()
            if (isDetailView) {
                findViewById<MaterialButton>(R.id.btnAddToBag).text = resources.getString(R.string.add_to_basket)
            } else {
                findViewById<MaterialButton>(R.id.btnAddToBag).text = resources.getString(R.string.add)
            }
            findViewById<MaterialButton>(R.id.btnAddToBag).show()
        }
    }

    /**
     * With stock 0 or less the add button becomes invisible, keeping its layout space, and
     * disabled, while the count button is removed entirely.
     */
    fun updateState(stock: Int) {
        if (stock > 0) {
            findViewById<MaterialButton>(R.id.btnAddToBag).apply {
                isEnabled = true
            }
        } else {
            findViewById<MaterialButton>(R.id.btnAddToBag).invisible()
            findViewById<MaterialButton>(R.id.btnChangeQty).gone()
            findViewById<MaterialButton>(R.id.btnAddToBag).apply {
                isEnabled = false
            }
        }
        findViewById<MaterialButton>(R.id.btnAddToBag).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                // Uses the stock captured when updateState ran, so a button set up with no stock
                // ignores clicks; a null quantity falls back to the default quantity of 0.
                if (stock > 0 && quantity != null) {
                    actionListener?.addToBag(currentProduct, currentProduct.quantitySelected)
                } else if (stock > 0 && quantity == null) {
                    actionListener?.addToBag(currentProduct)
                }
            }
        })
    }

    /**
     * notifyMe is never called from this view.
     */
    interface Action {
        fun addToBag(product: Product, quantity: Int = 0)
        fun changeQuantity(product: Product)
        fun notifyMe()
    }

}
