/*
 * Shows the brand list in a BrandView tab and turns a tap on a brand into a product listing.
 * onViewCreated first builds the view with the selection callback, then observes the brand view
 * model, so each emitted list is submitted to that same view.
 */
package com.ralvilix.mns.fragment.shop

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.core.presentation.shop.components.BrandView
import com.ralvilix.core.presentation.shop.viewmodel.BrandViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BrandFragment : BaseFragment(R.layout.fragment_brand) {

    /**
     * Koin's sharedViewModel takes the instance from the host activity, so the brand list outlives
     * this tab and is shared across the activity.
     */
    private val brandViewModel by sharedViewModel<BrandViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBrandView()
        subscribeData()
    }

    private fun initBrandView()
    {
        view!!.findViewById<BrandView>(R.id.brandView).build(::onBrandSelected)
    }

    private fun subscribeData()
    {
        brandViewModel.brands.observe(viewLifecycleOwner, Observer { brands ->
            view!!.findViewById<BrandView>(R.id.brandView).submitList(brands)
        })
    }

    /**
     * The first call throws NoSuchElementException when no ancestor fragment is a
     * SearchBarFragment.
     */
    private fun onBrandSelected(selectedItem: Brand)
    {
        // The listing opens from the shop screen that hosts the tabs, not from the tabs' own graph.
        (generateSequence(parentFragment) { it.parentFragment }.first { it is SearchBarFragment } as SearchBarFragment)
            .openPLP(selectedItem.brandName, brandId = selectedItem.brandId)
    }
}
