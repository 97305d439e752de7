/*
 * Declares a file-private log tag constant and nothing else.
 */
package com.ralvilix.mns.activity

private const val TAG = "RootActivity"
