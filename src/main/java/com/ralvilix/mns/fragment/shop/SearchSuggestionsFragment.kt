/*
 * Shows search suggestions inside the navigation host of a SearchBarFragment and sends each pick
 * back to that host to open a product listing. A category pick passes its name, id and image,
 * while a typed term passes only the search term and no title. Each suggestion emission is drawn
 * against the view model's current query, and destroying the fragment clears the host's query.
 */
package com.ralvilix.mns.fragment.shop

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.presentation.shop.components.SearchSuggestionsView
import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchSuggestionsFragment : BaseFragment(R.layout.fragment_search_suggestions) {

    // The SearchBarFragment hosting the NavHostFragment this fragment lives in
    private val searchFragment by lazy { (parentFragment as NavHostFragment).requireParentFragment() as SearchBarFragment }
    /**
     * The model is resolved on the host fragment, so it belongs to the SearchBarFragment rather
     * than to this fragment.
     */
    private val searchViewModel: SearchViewModel by lazy { searchFragment.getViewModel() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchFragment.enableBackButton(true)
        this.view!!.findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView)
            .build(
                { searchFragment.openPLP(it.categoryName, it.categoryId, categoryImage = it.categoryImageUrl) },
                { searchFragment.openPLP(null, searchTerm = it) }
            )
        searchViewModel.searchSuggestions.observe(
            viewLifecycleOwner,
            Observer {
                this.view!!.findViewById<SearchSuggestionsView>(R.id.searchSuggestionsView)
                    .showSuggestions(searchViewModel.currentQuery, it)
            }
        )
    }

    override fun onDestroy() {
        searchFragment.clearQuery()
        super.onDestroy()
    }
}
