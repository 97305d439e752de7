/*
 * Holds this file's private log tag; JvmName fixes the generated class as BagFragmentKt.
 */
@file:JvmName("BagFragmentKt")

package com.ralvilix.mns.fragment.bag

private const val TAG = "BagFragment"
