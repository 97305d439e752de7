/*
 * A RecyclerView that always stacks items vertically. Its layout manager is set at construction.
 * build only runs the given block on this view, so callers set the adapter and any other options
 * inside that block.
 */
package com.ralvilix.core.presentation.order.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BasketItemView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
  init {
    layoutManager = LinearLayoutManager(context)
    setHasFixedSize(false)
  }

  fun build(block: BasketItemView.() -> Unit) {
    block()
  }
}
