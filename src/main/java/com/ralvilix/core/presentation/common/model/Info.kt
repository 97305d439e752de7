/*
 * Holds what one row shows: an icon, a title, an optional plain or styled subtitle, a subtitle
 * icon and up to three end icons.
 */
package com.ralvilix.core.presentation.common.model

import android.text.SpannableStringBuilder

import java.io.Serializable

/**
 * Each end icon id defaults to -1 when no icon is given.
 */
data class Info(
    val drawableResId: Int,
    val title: String?,
    val subtitle: String? = null,
    val subtitleBuilder: SpannableStringBuilder?=null,
    val subtitleIconId: Int? = null,
    val endIconId1: Int = -1,
    val endIconId2: Int = -1,
    val endIconId3: Int = -1
) : Serializable
