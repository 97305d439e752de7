/*
 * Supplies the DiffUtil callbacks for the store, area and city lists. Each callback matches items
 * by a key (store id, area code or city name) and treats them as unchanged only when they compare
 * equal.
 */
package com.ralvilix.core.presentation.store.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store

class StoreDiffCallback : DiffUtil.ItemCallback<Store>() {
    override fun areItemsTheSame(oldItem: Store, newItem: Store) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: Store, newItem: Store) = oldItem == newItem
}

class ListItemDiffCallback : DiffUtil.ItemCallback<Area>() {
    override fun areItemsTheSame(oldItem: Area, newItem: Area) = oldItem.code == newItem.code
    override fun areContentsTheSame(oldItem: Area, newItem: Area) = oldItem == newItem
}

class CityDiffCallback : DiffUtil.ItemCallback<City>() {
    /**
     * Cities with the same name count as the same item, so names should be unique within one list.
     */
    override fun areItemsTheSame(oldItem: City, newItem: City) = oldItem.name == newItem.name
    /**
     * isSelected is compared as well as equality, so a change in selection alone counts as a
     * content change even if equals ignores it.
     */
    override fun areContentsTheSame(oldItem: City, newItem: City) =
        oldItem == newItem && oldItem.isSelected == newItem.isSelected
}
