/*
 * A single list mixing Category objects and other suggestion values, with each item acting as its
 * own diff key. showSuggestions submits categories followed by search terms. A tap is routed by
 * type: categories go to one callback, and everything else goes as text to the other. The adapter
 * is attached at construction, so build only swaps the callbacks.
 */
package com.ralvilix.core.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.ralvilix.core.presentation.shop.adapters.KeyDiffCallback
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

/** Category suggestions first, then the suggested search terms. */
class SearchSuggestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {
    private var onCategory: (Category) -> Unit = {}
    private var onTerm: (String) -> Unit = {}
    /**
     * Created in its initializer, before init attaches it.
     */
    private val suggestionsAdapter = CategorySuggestionsAdapter(object : ItemClickListener<Any> {
        // Anything that is not a Category reaches onTerm as its toString().
        override fun onItemSelected(item: Any) = if (item is Category) onCategory(item) else onTerm(item.toString())
    })

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = suggestionsAdapter
    }

    /**
     * Both callbacks are no-ops until build runs.
     */
    fun build(onCategory: (Category) -> Unit, onTerm: (String) -> Unit) {
        this.onCategory = onCategory
        this.onTerm = onTerm
    }

    /**
     * Categories [Shoes] and terms [boots, sandals] give the rows Shoes, boots, sandals.
     */
    fun showSuggestions(query: String, suggestions: SearchSuggestions) =
        suggestionsAdapter.submitList(suggestions.categories + suggestions.searchTerms)
}

/** Rows of a category (its name) or a search term. */
class CategorySuggestionsAdapter(private val itemClickListener: ItemClickListener<Any>) :
    ListAdapter<Any, ViewHolder>(KeyDiffCallback<Any> { it }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_sub_categories, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Categories show categoryName; any other item shows its toString().
        holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text = (item as? Category)?.categoryName ?: item.toString()
        holder.itemView.setOnClickListener { itemClickListener.onItemSelected(item) }
    }
}
