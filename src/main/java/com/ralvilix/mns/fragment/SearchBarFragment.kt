package com.ralvilix.mns.fragment

/**
 * Private, so this log tag is only visible within this file.
 */
private const val TAG = "SearchBarFragment"
