/*
 * Diffs static links. A row counts as the same item when its link matches, and it is redrawn when
 * the title or the link differs, since StaticLink is a data class.
 */
package com.ralvilix.core.presentation.account.adapters

import androidx.recyclerview.widget.DiffUtil
import com.ralvilix.core.domain.config.model.StaticLink

class StaticDiffCallback : DiffUtil.ItemCallback<StaticLink>() {
    override fun areItemsTheSame(oldItem: StaticLink, newItem: StaticLink) = oldItem.link == newItem.link
    override fun areContentsTheSame(oldItem: StaticLink, newItem: StaticLink) = oldItem == newItem
}
