/*
 * Holds this file's private log tag; JvmName fixes the generated class as BasketFragmentKt.
 */
@file:JvmName("BasketFragmentKt")

package com.ralvilix.mns.fragment.bag

private const val TAG = "BasketFragment"
