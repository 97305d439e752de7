package com.ralvilix.mns.fragment.common

/**
 * File-private, so other files in this package can declare their own TAG without clashing.
 */
private const val TAG = "StoreLocatorFragment"
