package com.ralvilix.core.presentation.shop.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.domain.category.model.Category

/** Items are the same when their keys match, and unchanged when they are equal. */
open class KeyDiffCallback<T : Any>(private val key: (T) -> Any?) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = key(oldItem) == key(newItem)
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}

class CategoryDiffCallback : KeyDiffCallback<Category>({ it.categoryId })

class BrandDiffCallback : KeyDiffCallback<Brand>({ it.brandId })
