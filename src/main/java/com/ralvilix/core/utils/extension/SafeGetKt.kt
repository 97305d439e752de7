package com.ralvilix.core.utils.extension

import android.os.Bundle

import androidx.core.os.bundleOf

fun Boolean?.safeGet(): Boolean = this ?: false

val String.Companion.empty
    get() = ""

fun String?.safeGet(): String = this ?: String.empty
/**
 * Empty for anonymous classes.
 */
val Any.TAG: String
    get() {
       return javaClass.simpleName
    }

/**
 * bundleOf throws for value types a Bundle cannot hold.
 */
fun Map<String, Any>.toBundle(): Bundle = bundleOf(*toList().toTypedArray())
