/*
 * A vertical section list whose Koin-provided adapter is attached in init, so it is created
 * together with the view. build sets the adapter's itemLayout, then runs the block with this view
 * as receiver.
 */
package com.ralvilix.core.presentation.shop.product.details.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.presentation.shop.product.details.adapters.SectionAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject

/** The sections of a product detail, each a title over its bullet points. */
class SectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs), KoinComponent {
    /**
     * Although inject is lazy, init reads it straight away.
     */
    private val sectionAdapter: SectionAdapter by inject()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = sectionAdapter
    }

    fun build(@LayoutRes itemLayout: Int, block: SectionView.() -> Unit = {}) {
        sectionAdapter.itemLayout = itemLayout
        block()
    }

    fun submitList(list: List<Section>) = sectionAdapter.submitList(list)

    /**
     * Rebinds every row without a diff.
     */
    fun forceUpdateCategories() = sectionAdapter.notifyDataSetChanged()
}
