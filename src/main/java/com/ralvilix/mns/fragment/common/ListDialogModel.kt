/*
 * Holds a dialog title, its string items, and an optional request key that defaults to
 * String.empty, and is Serializable so it can travel in a Bundle.
 */
package com.ralvilix.mns.fragment.common

import com.ralvilix.core.utils.extension.empty
import java.io.Serializable

data class ListDialogModel(
    val title: String,
    val list: List<String>,
    val requestParam: String = String.empty,
): Serializable
