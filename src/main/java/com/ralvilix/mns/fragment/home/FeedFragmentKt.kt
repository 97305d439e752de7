/*
 * Declares a file-private tag string for the feed fragment.
 */
package com.ralvilix.mns.fragment.home

private const val TAG = "FeedFragment"
