/*
 * Shop screen: a SearchBarFragment bound to the shop layout.
 */
package com.ralvilix.mns.fragment.shop

import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment

class ShopFragment : SearchBarFragment(R.layout.fragment_shop)
