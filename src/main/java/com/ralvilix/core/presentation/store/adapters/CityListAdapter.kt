/*
 * Binds each City to a row inflated from list_item_city. The row's root must be a TextView,
 * because onBindViewHolder casts itemView to one.
 */
package com.ralvilix.core.presentation.store.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

/** The city filter: one selectable name a row. */
class CityListAdapter(private val itemClickListener: ItemClickListener<City>) :
    ListAdapter<City, ViewHolder>(CityDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_city, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val city = getItem(position)
        (holder.itemView as TextView).apply {
            text = city.name
            // This mirrors the city's flag. CityDiffCallback compares the flag, so a change in it
            // alone rebinds the row.
            isSelected = city.isSelected
            // The listener is handed the city bound at this moment; what selection means is left
            // to it.
            setOnClickListener { itemClickListener.onItemSelected(city) }
        }
    }
}
