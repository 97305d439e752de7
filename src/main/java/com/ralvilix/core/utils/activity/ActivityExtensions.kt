package com.ralvilix.core.utils.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

/** The fragment shown in the activity's navigation host (its primary navigation fragment). */
fun FragmentActivity.getNavHostChildFragment(): Fragment? =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

@JvmName("navHostChildFragmentOf")
fun getNavHostChildFragment(activity: FragmentActivity): Fragment? = activity.getNavHostChildFragment()

/**
 * The screen shown by the fragment's own navigation host (its primary navigation child, else its
 * NavHostFragment): MainFragment gives the selected tab's screen, HomeFragment the feed.
 */
fun Fragment.getChildFragment(): Fragment? {
    if (!isAdded) return null
    val host = childFragmentManager.primaryNavigationFragment
        ?: childFragmentManager.fragments.firstOrNull { it is NavHostFragment }
    return host?.childFragmentManager?.primaryNavigationFragment
}

@JvmName("childFragmentOf")
fun getChildFragment(fragment: Fragment): Fragment? = fragment.getChildFragment()
