package com.ralvilix.core.presentation.common.model

import java.io.Serializable

/**
 * What a confirmation or error dialog shows. drawableResId -1 means no icon.
 */
data class Error(
    val title: String?,
    val drawableResId: Int = -1,
    val actionTitle: String? = null,
    val subTitle: String? = null
) : Serializable
