/*
 * Keeps a BottomNavigationView and one NavHostFragment per tab graph in step, all in one container
 * and told apart by the tags bottomNavigation#0, #1 and so on. Setup attaches only the host whose
 * graph id equals the selected item id, and later taps swap hosts with fragment transactions. Any
 * tab other than the first is shown by a single back stack entry named after the first tab's tag,
 * so popping that name returns to the first tab. The listeners share graphIdToTag, selectedTag and
 * isOnFirstTab, and the returned LiveData holds the shown host's NavController.
 */
package com.ralvilix.mns.utilities

import android.content.Intent
import android.util.SparseArray
import androidx.core.util.set
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * One NavHostFragment per tab graph, kept in [fragmentManager] under [containerId]; the item ids of
 * the menu are the graphs' ids. The first tab stays at the bottom of the back stack, so back from
 * another tab returns to it. Each tab tap is reported to [onNavigate] with the item's title.
 * Returns the selected tab's NavController.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    onNavigate: (String) -> Unit
): LiveData<NavController> {
    val graphIdToTag = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    var firstGraphId = 0

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val host = obtainNavHostFragment(fragmentManager, tag, navGraphId, containerId)
        val graphId = host.navController.graph.id
        if (index == 0) firstGraphId = graphId
        graphIdToTag[graphId] = tag
        if (selectedItemId == graphId) {
            selectedNavController.value = host.navController
            // commitNow runs each transaction at once, so the next pass and later
            // findFragmentByTag calls see the host's state. Only the first tab is made the primary
            // navigation fragment here.
            fragmentManager.beginTransaction().attach(host).apply { if (index == 0) setPrimaryNavigationFragment(host) }.commitNow()
        } else {
            fragmentManager.beginTransaction().detach(host).commitNow()
        }
    }

    var selectedTag = graphIdToTag[selectedItemId]
    val firstTag = graphIdToTag[firstGraphId]
    var isOnFirstTab = selectedTag == firstTag

    setOnItemSelectedListener { item ->
        if (fragmentManager.isStateSaved) return@setOnItemSelectedListener false
        onNavigate(item.title.toString())
        val newTag = graphIdToTag[item.itemId]
        if (selectedTag == newTag) return@setOnItemSelectedListener false
        // Pops the entry named firstTag and everything above it, which undoes any earlier tab
        // switch, so at most one switch entry exists. For the first tab, this pop alone restores
        // it.
        fragmentManager.popBackStack(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val selected = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
        if (firstTag != newTag) {
            // Back later pops this entry, which reverses it: the first tab is attached again and
            // the selected one is detached.
            fragmentManager.beginTransaction()
                .attach(selected)
                .setPrimaryNavigationFragment(selected)
                .detach(fragmentManager.findFragmentByTag(firstTag)!!)
                .addToBackStack(firstTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedTag = newTag
        isOnFirstTab = selectedTag == firstTag
        selectedNavController.value = selected.navController
        true
    }

    // A tap on the shown tab goes back to that tab's first screen.
    setOnItemReselectedListener { item ->
        val host = fragmentManager.findFragmentByTag(graphIdToTag[item.itemId]) as NavHostFragment
        host.navController.popBackStack(host.navController.graph.startDestinationId, false)
    }

    // A deep link that a tab graph declares opens in that tab.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val host = obtainNavHostFragment(fragmentManager, "bottomNavigation#$index", navGraphId, containerId)
        if (host.navController.handleDeepLink(intent) && selectedItemId != host.navController.graph.id) {
            selectedItemId = host.navController.graph.id
        }
    }

    fragmentManager.addOnBackStackChangedListener {
        // Runs when back pops the switch entry. For example, on tab 2 back removes firstTag from
        // the stack while isOnFirstTab is still false, so the bar moves to the first item. A tap
        // on the first tab sets isOnFirstTab before the queued pop runs, so it does not come here.
        if (!isOnFirstTab && !fragmentManager.isOnBackStack(firstTag)) selectedItemId = firstGraphId
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) controller.navigate(controller.graph.id)
        }
    }
    return selectedNavController
}

private fun obtainNavHostFragment(fragmentManager: FragmentManager, tag: String, navGraphId: Int, containerId: Int): NavHostFragment =
    fragmentManager.findFragmentByTag(tag) as NavHostFragment?
        ?: NavHostFragment.create(navGraphId).also {
            // Added with commitNow so the host can be found by its tag straight away.
            fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
        }

private fun FragmentManager.isOnBackStack(backStackName: String): Boolean =
    (0 until backStackEntryCount).any { getBackStackEntryAt(it).name == backStackName }
