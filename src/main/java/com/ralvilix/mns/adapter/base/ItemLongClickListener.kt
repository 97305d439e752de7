/*
 * Callback receiving the position and row view of a long-pressed list item.
 */
package com.ralvilix.mns.adapter.base

import android.view.View

interface ItemLongClickListener {
    fun onItemLongClicked(position: Int, view: View)
}
