package com.ralvilix.core.presentation.home.components

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.home.model.Asset

/** Assets have no id: two are the same item when they are equal. */
class AssetDiff : DiffUtil.ItemCallback<Asset>() {
    override fun areItemsTheSame(oldItem: Asset, newItem: Asset): Boolean = oldItem == newItem
    override fun areContentsTheSame(oldItem: Asset, newItem: Asset): Boolean = oldItem == newItem
}
