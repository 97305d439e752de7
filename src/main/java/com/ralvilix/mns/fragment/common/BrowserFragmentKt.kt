/*
 * Holds a file-private log tag under a fixed JVM class name.
 */
@file:JvmName("BrowserFragmentKt")

package com.ralvilix.mns.fragment.common

private const val TAG = "BrowserFragment"
