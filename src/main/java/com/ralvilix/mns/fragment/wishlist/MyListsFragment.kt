/*
 * Hosts the fragment_my_lists layout on the SearchBarFragment base with no extra behaviour.
 */
package com.ralvilix.mns.fragment.wishlist

import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment

class MyListsFragment : SearchBarFragment(R.layout.fragment_my_lists) {
}
