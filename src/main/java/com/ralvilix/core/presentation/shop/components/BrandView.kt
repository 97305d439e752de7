/*
 * A vertical brand list that acts as its own ItemClickListener. Its Koin-provided adapter receives
 * this view, and taps come back through onItemSelected to the callback that build stored.
 */
package com.ralvilix.core.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.presentation.shop.adapters.BrandAdapter
import com.ralvilix.core.utils.view.ItemClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class BrandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Brand> {
    /**
     * A no-op until build runs, so taps before then are ignored.
     */
    private var onClick: (Brand) -> Unit = {}
    /**
     * Created lazily, on first use by build or submitList.
     */
    private val brandAdapter: BrandAdapter by inject { parametersOf(this) }

    fun build(onBrandSelected: (Brand) -> Unit) {
        onClick = onBrandSelected
        layoutManager = LinearLayoutManager(context)
        adapter = brandAdapter
    }

    override fun onItemSelected(item: Brand) = onClick(item)

    /**
     * Rows appear only once build has attached the adapter.
     */
    fun submitList(list: List<Brand>) = brandAdapter.submitList(list)
}
