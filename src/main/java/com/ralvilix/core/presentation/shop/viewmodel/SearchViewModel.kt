/*
 * Fetches search suggestions for a query and publishes them through LiveData, while also tracking
 * the latest query and the input type. Each getSuggestions call cancels the previous request's
 * coroutine and records the query. It then reports progress and the result's state to
 * AppStateManager, and publishes data only when the request succeeds.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.search.SearchRepository
import com.ralvilix.core.domain.search.model.SearchSuggestions
import com.ralvilix.digital.core.util.DataCaching
import com.orhanobut.logger.Logger

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchViewModel(
    private val searchRepository: SearchRepository,
    private val dataCaching: DataCaching,
) :
    BaseViewModel() {


    private var currentExecutingJob: Job? = null
    /**
     * Defaults to TEXT; it is only stored and read here, not sent with the request.
     */
    private var searchType = SEARCH_TYPE.TEXT

    fun getSearchType(): SEARCH_TYPE {
        return searchType
    }

    fun setSearchType(searchType: SEARCH_TYPE) {
        this.searchType = searchType
    }

    enum class SEARCH_TYPE(val value: String) {
        TEXT("search:text"), AUDIO("search:audio"), BARCODE("search:barcode")
    }


    // Make the LiveData private to the ViewModel
    private val _searchSuggestions = MutableLiveData<SearchSuggestions>()
    private val _query = MutableLiveData<String>()

    // Provide public getters for the LiveData
    val searchSuggestions: LiveData<SearchSuggestions> = _searchSuggestions


    fun getSuggestions(query: String) {
        // If there's an ongoing job, cancel it
        currentExecutingJob?.cancel()

        // The query is recorded before the request, so currentQuery reflects the newest input even
        // if its request is later cancelled or fails.
        updateSearchQuery(query)
        // Launch a new job for the current query
        currentExecutingJob = viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SearchSuggestions::class.java}")
            val result = searchRepository.getSuggestions(query, dataCaching.storeId)
            val data: SearchSuggestions? =
                (if (result is Result.Success) result.data else null)
            AppStateManager.handleState(result.appState)
            // On failure the previous suggestions stay published.
            data?.let { _searchSuggestions.value = it }
        }
    }

    private fun updateSearchQuery(query: String) {
        _query.value = query
    }

    /**
     * Gives an empty string before any query has been recorded.
     */
    val currentQuery: String
        get() = _query.value.orEmpty()
}
