package com.ralvilix.digital.core.util.analytics.base

import android.os.Bundle
import android.os.Parcelable

/**
 * An event: its name, its parameters (null for none) and the providers it goes to.
 */
open class AnalyticsEvent(
    val eventName: String,
    val params: Map<String, Any?>?,
    val providers: List<String>
) {
    /** The parameters as the libraries take them; a null value is left out. */
    fun toBundle(): Bundle = Bundle().apply {
        params?.forEach { (key, value) ->
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Double -> putDouble(key, value)
                is Boolean -> putBoolean(key, value)
                is Bundle -> putBundle(key, value)
                is Array<*> -> putParcelableArray(key, value.filterIsInstance<Parcelable>().toTypedArray())
                null -> Unit
                else -> putString(key, value.toString())
            }
        }
    }
}
