/*
 * Screen that hands the fragment_bag layout to SearchBarFragment and adds no members of its own.
 */
package com.ralvilix.mns.fragment.bag

import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment

class BagFragment : SearchBarFragment(R.layout.fragment_bag) {

}
