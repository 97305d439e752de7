/*
 * Gives defaults for nullable values, shortcuts for an empty string and a class-name tag.
 */
package com.ralvilix.core.utils.extension

import android.os.Bundle

import androidx.core.os.bundleOf

fun Boolean?.safeGet(): Boolean = this ?: false

val String.Companion.empty
    get() = ""

/**
 * Without these JvmName overrides, both properties and the function would compile to the same
 * getEmpty JVM method.
 */
@get:JvmName("getEmptyString")
val String.Companion.Empty
    get() = ""

@JvmName("emptyString")
fun String.Companion.getEmpty(): String = ""

fun String?.safeGet(): String = this ?: String.empty
inline fun <reified T> getTAG(): String = T::class.java.simpleName

@JvmName("tagOf")
fun Any.getTAG(): String = TAG

val Any.TAG: String
    get() {
       return javaClass.simpleName
    }

fun Map<String, Any>.toBundle(): Bundle = bundleOf(*toList().toTypedArray())
