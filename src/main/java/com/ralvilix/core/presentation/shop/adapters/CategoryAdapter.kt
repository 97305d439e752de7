/*
 * Binds a list of categories into rows that show a name and an optional image, and passes each tap
 * to the click listener and then to the analytics logger. Selection styling stays off until
 * enableSelection is called. After that, each bind applies one of the two supplied view callbacks
 * according to the item's isSelected flag. onCreateViewHolder reads itemLayout, so it has to be
 * set before rows are inflated.
 */
package com.ralvilix.core.presentation.shop.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter

import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.bumptech.glide.Glide
import com.ralvilix.core.utils.view.loadAsBitmap
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger

class CategoryAdapter(
    private val itemClickListener: ItemClickListener<Category>,
    private val eventLogger: AppAnalyticsLogger,
) :
    ListAdapter<Category, ViewHolder>(CategoryDiffCallback()) {


    /**
     * Styling callbacks stored by enableSelection. They run only while enableSelectedCategory is
     * true.
     */
    private var _selectedCategory: ((View) -> Unit)? = null
    private var _normalCategory: ((View) -> Unit)? = null
    private var enableSelectedCategory = false
    /**
     * Read on every onCreateViewHolder, so a change reaches only rows inflated afterwards.
     */
    var itemLayout = R.layout.list_item_category
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ViewHolder(layoutInflater.inflate(itemLayout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (enableSelectedCategory) {
            if (item.isSelected) {
                _selectedCategory?.invoke(holder.itemView)
            } else {
                _normalCategory?.invoke(holder.itemView)
            }

        }
        holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text = item.categoryName
        // With no image URL, the row's Glide request is cleared so a recycled row drops the
        // previous category's picture. The ?. calls allow a layout without ivCategoryImage.
        item.categoryImageUrl?.let {
            holder.itemView.findViewById<ImageView>(R.id.ivCategoryImage)?.loadAsBitmap(it)
        } ?: holder.itemView.findViewById<ImageView>(R.id.ivCategoryImage)?.let { Glide.with(it).clear(it) }

        holder.itemView.setOnClickListener {
            if (enableSelectedCategory) {
                // Tapping the item already marked selected does nothing: no listener call and no
                // analytics event.
                if (item.isSelected) {
                    return@setOnClickListener
                }
                // The adapter never changes isSelected itself. Rows restyle from whatever flag
                // values the items hold when they are rebound.
                notifyDataSetChanged()
            }

            itemClickListener.onItemSelected(item)
            eventLogger.selectContent(item)


        }
    }


    fun enableSelection(
        selectedCategory: (View) -> Unit,
        normalCategory: (View) -> Unit
    ) {
        enableSelectedCategory = true
        _selectedCategory = selectedCategory
        _normalCategory = normalCategory
    }

}
