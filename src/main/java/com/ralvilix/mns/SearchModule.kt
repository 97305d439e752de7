/*
 * Registers the search feature with Koin: one shared SearchApi client comes from
 * NetworkRequestFactory, a single repository and SearchViewModel are resolved from it, and mappers
 * and suggestion adapters are built anew on each request.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.search.SearchApi
import com.ralvilix.core.data.search.SearchRepositoryImpl
import com.ralvilix.core.data.search.model.SearchSuggestionMapper
import com.ralvilix.core.presentation.shop.components.CategorySuggestionsAdapter
import com.ralvilix.core.presentation.shop.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val searchModule = module {
    single { get<NetworkRequestFactory>().createApiService(SearchApi::class.java) }

    factory { SearchSuggestionMapper() }
    // The cast binds this singleton under the SearchRepository interface, so requests for that
    // interface resolve here.
    single { SearchRepositoryImpl(get(), get()) as com.ralvilix.core.domain.search.SearchRepository }

    viewModel { SearchViewModel(get()) }

    factory { CategorySuggestionsAdapter() }
}
