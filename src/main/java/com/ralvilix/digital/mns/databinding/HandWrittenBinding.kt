package com.ralvilix.digital.mns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding

/**
 * What the data-binding compiler's classes share, written by hand (no binding compiler runs here):
 * the layouts bind no expressions, so there is nothing to execute.
 */
abstract class HandWrittenBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}

/** Inflates [layout] like the generated static inflate(inflater, parent, attachToParent). */
internal fun <T> inflateBinding(
    inflater: LayoutInflater, @LayoutRes layout: Int, parent: ViewGroup?, attach: Boolean, bind: (View) -> T
): T {
    val view = inflater.inflate(layout, parent, attach)
    return bind(if (attach && parent != null) parent.getChildAt(parent.childCount - 1) else view)
}
