/*
 * Names the JVM facade class that holds this file's private log tag.
 */
@file:JvmName("LoginTabViewFragmentKt")

package com.ralvilix.digital.mns

private const val TAG = "SignInFragment"
