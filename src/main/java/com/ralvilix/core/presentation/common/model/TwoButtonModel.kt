/*
 * Carries a title, an optional styled subtitle and two optional action labels.
 */
package com.ralvilix.core.presentation.common.model

import android.text.SpannableString

import java.io.Serializable

data class TwoButtonModel(
    val title: String?,
    val subTitle: SpannableString? = null,
    val actionTitleOne: String? = null,
    val actionTitleTwo: String? = null
) : Serializable
