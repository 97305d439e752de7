/*
 * Shows a list of badges, where each row puts the badge's primaryText into one of three text views
 * and hides the other two. The badge's secondaryText code decides which text view is used. Rows
 * are inflated from itemLayout, and ListAdapter diffs each submitted list with BadgeDiffCallback.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.utils.view.ViewHolder
import com.ralvilix.digital.core.R

class BadgeListAdapter :
    ListAdapter<Badge, ViewHolder>(BadgeDiffCallback()) {

    /**
     * Layout inflated for every new row. It must contain TextViews with ids editable1, editable2
     * and editable3, and changing it only affects rows created after the change.
     */
    var itemLayout = R.layout.list_item_badge

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The secondary text is used as a type code, not as display text. For example, an item
        // with secondaryText "InfoBadge" and primaryText "New" shows "New" in editable2 only.
        val biCode = item.secondaryText
        with(holder.itemView) {

            // Every branch sets the visibility of all three views because a recycled row keeps
            // whatever an earlier badge left visible. Any other code, including a differently
            // cased spelling, hides all three and leaves the row without text.
            when (biCode) {
                "PromoBadge" -> {
                    findViewById<TextView>(R.id.editable1).apply {
                        text = item.primaryText
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.editable2).apply {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.editable3).apply {
                        visibility = View.GONE
                    }

                }

                "InfoBadge" -> {
                    findViewById<TextView>(R.id.editable2).apply {
                        text = item.primaryText
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.editable1).apply {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.editable3).apply {
                        visibility = View.GONE
                    }
                }

                "FacetBadge" -> {
                    findViewById<TextView>(R.id.editable3).apply {
                        text = item.primaryText
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.editable2).apply {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.editable1).apply {
                        visibility = View.GONE
                    }
                }

                else -> {
                    // Handle any other biCode values
                    findViewById<TextView>(R.id.editable1).apply {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.editable2).apply {
                        visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.editable3).apply {
                        visibility = View.GONE
                    }
                }
            }

        }

    }


}
