package com.ralvilix.core.utils.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The fragment shown in the activity's navigation host (its primary navigation fragment). */
fun FragmentActivity.getNavHostChildFragment(): Fragment? =
    supportFragmentManager.primaryNavigationFragment?.let { getChildFragment(it) }

@JvmName("navHostChildFragmentOf")
fun getNavHostChildFragment(activity: FragmentActivity): Fragment? = activity.getNavHostChildFragment()

/** The fragment's primary navigation child (the screen shown by its navigation host). */
fun Fragment.getChildFragment(): Fragment? =
    if (isAdded) childFragmentManager.primaryNavigationFragment else null

@JvmName("childFragmentOf")
fun getChildFragment(fragment: Fragment): Fragment? = fragment.getChildFragment()
