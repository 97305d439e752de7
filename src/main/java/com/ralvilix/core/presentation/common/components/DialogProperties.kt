/*
 * Declares the content layout, close drawable, expansion flag and cancel flag that implementers
 * supply.
 */
package com.ralvilix.core.presentation.common.components

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

interface DialogProperties {

    val isExpanded: Boolean

    @get:LayoutRes
    val layoutResId: Int

    @get:DrawableRes
    val drawableResource: Int

    var disableCancel: Boolean
}
