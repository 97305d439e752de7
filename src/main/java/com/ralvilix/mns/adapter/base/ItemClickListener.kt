/*
 * Callback receiving the position and row view of a tapped list item.
 */
package com.ralvilix.mns.adapter.base

import android.view.View

interface ItemClickListener {
    fun onItemClick(position: Int, view: View)
}
