/*
 * Shows color variants in a single horizontal row, backed by a Koin-injected ColorVariantAdapter
 * that receives this view, an ItemClickListener, as its parameter. build must run before any item
 * is selected. It stores the selection callback, may swap the item layout, runs an optional
 * configuration block, and then hands the selected and normal styling lambdas to the adapter.
 * onItemSelected forwards each chosen variant to the stored callback.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.presentation.shop.product.details.adapters.ColorVariantAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.MarginItemDecoration
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ColorVariantListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<ColorVariant> {

    private val colorVariantAdapter: ColorVariantAdapter by inject { parametersOf(this) }
    /**
     * Set only in apply. If onItemSelected fires before build, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var variantCallback: (item: ColorVariant) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        // One span with HORIZONTAL orientation lays the items out as a single scrolling row.
        layoutManager = GridLayoutManager(context, SPAN_COUNT, RecyclerView.HORIZONTAL, false)
        setHasFixedSize(true)
        colorVariantAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = colorVariantAdapter
        addItemDecoration(MarginItemDecoration())
    }

    companion object {
        const val SPAN_COUNT = 1
    }

    fun build(
        callback: (item: ColorVariant) -> Unit,
        @LayoutRes itemLayout: Int = com.ralvilix.digital.core.R.layout.item_variant_color,
        attr: (ColorVariantListView.() -> Unit)? = null,
        selectedVariant: (v: View) -> Unit,
        normalVariant: (v: View) -> Unit
    ) {
        apply(callback, itemLayout, attr)
        // Runs after apply, so any custom itemLayout is already on the adapter when selection
        // styling is enabled.
        colorVariantAdapter.enableSelection(selectedVariant,normalVariant)
    }

    private fun apply(
        callback: (item: ColorVariant) -> Unit,
        @LayoutRes itemLayout: Int = com.ralvilix.digital.core.R.layout.item_variant_color,
        callbackAttr: (ColorVariantListView.() -> Unit)? = null
    ) {
        // Passing the default item_variant_color does not reset a custom layout set earlier.
        if (itemLayout != com.ralvilix.digital.core.R.layout.item_variant_color) {
            colorVariantAdapter.itemLayout = itemLayout
        }
        variantCallback = callback
        callbackAttr?.invoke(this)
    }


    fun submitList(categories: List<ColorVariant>) = colorVariantAdapter.submitList(categories)

    override fun onItemSelected(item: ColorVariant) {
        variantCallback.invoke(item)
    }
}
