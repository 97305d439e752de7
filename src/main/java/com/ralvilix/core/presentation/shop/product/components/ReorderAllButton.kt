/*
 * A compound view that inflates the reorder-all layout and wires its button so that, once
 * updateState has run, a tap passes the full order list to reorderAllProducts on the main thread.
 * Callers set the public fields through build, then call updateState.
 */
package com.ralvilix.core.presentation.shop.product.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReorderAllButton @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, set, defStyle) {

    lateinit var currentProduct: Product
    /**
     * The click handler reads this, so it must be assigned before a tap; reading a lateinit
     * property before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var fullOrderProductList: List<Product>
    var index: Int = 0
    var quantity: Int? = null
    var actionListener: Action? = null

    init {
        inflate(context, R.layout.button_reorder_all, this)
    }

    /**
     * Runs the block with this view as receiver, so callers can set the fields above in one
     * lambda.
     */
    fun build(block: ReorderAllButton.() -> Unit) {
        block()
    }

    /**
     * Each call replaces any earlier listener on the inflated button.
     */
    suspend fun updateState() {
        val btnReorderAll = findViewById<MaterialButton>(R.id.btnReorderAll)
        btnReorderAll.setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                GlobalScope.launch(Dispatchers.IO) {
                    suspendCoroutine<Unit> {
                        it.resume(Unit)
                    }
                    withContext(Dispatchers.Main) {
                        // An empty list skips the call.
                        if (fullOrderProductList.size > 0) {
                            reorderAllProducts(fullOrderProductList)
                        }
                    }
                }
            }

        })
    }

    private suspend fun reorderAllProducts(fullOrderProductList: List<Product>) {
    }

    interface Action {
        suspend fun addToBagFullOrder(product: List<Product>, quantity: Int = 0)
    }
}
