/*
 * An error to show, with an optional code that defaults to null.
 */
package com.ralvilix.core.base

data class UiError(val errorMessage: String?, val errorCode: String? = null)
