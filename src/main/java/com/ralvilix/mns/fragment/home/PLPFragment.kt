/*
 * Hosts a nested navigation graph for product listing: once the view exists, it looks up the child
 * NavHostFragment and starts nav_plp_child with the six listing arguments this fragment received.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment

class PLPFragment : SearchBarFragment(R.layout.fragment_pdp) {



    /**
     * Parsed lazily from the fragment's arguments, so it is first read inside onViewCreated, after
     * the fragment is attached.
     */
    private val args by navArgs<PLPFragmentArgs>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val childNavHostFragment =
            childFragmentManager.findFragmentById(R.id.nav_host_pdp_fragment) as NavHostFragment
        val navController = childNavHostFragment.navController
        // Hand this screen's arguments to the child graph as its start arguments
        val bundle = Bundle()
        bundle.apply {
            putSerializable("title", args.title)
            putSerializable("categoryId", args.categoryId)
            putSerializable("brandId", args.brandId)
            putSerializable("searchTerm", args.searchTerm)
            putParcelableArray("subCategories", args.subCategories)
            putSerializable("categoryImage", args.categoryImage)
        }
        // setGraph needs the bundle filled first; the key names match those PLPFragmentArgs uses.
        navController.setGraph(R.navigation.nav_plp_child, bundle)

    }
}
