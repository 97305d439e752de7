/*
 * Resolves a RedirectLink's link through the repository inside viewModelScope and publishes the
 * resolved RedirectLink through redirectLink. The global AppStateManager goes to PROGRESS first
 * and then takes the result's state.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.search.ContentRepository
import kotlinx.coroutines.launch

/**
 * Resolves a link through the backend; redirectLink carries the page it stands for until
 * resetContent clears it.
 */
class ContentViewModel(private val contentRepository: ContentRepository) : BaseViewModel() {

    private val _redirectLink = MutableLiveData<RedirectLink?>()
    val redirectLink: LiveData<RedirectLink?> = _redirectLink

    /**
     * Only a Success that carries non-null data changes redirectLink. A failure leaves the
     * previous value in place.
     */
    fun getContent(redirectLink: RedirectLink) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            val result = contentRepository.getContent(redirectLink.link)
            // The result's appState is applied on success and failure alike, which replaces
            // PROGRESS.
            AppStateManager.handleState(result.appState)
            (result as? Result.Success<RedirectLink>)?.data?.let { _redirectLink.value = it }
        }
    }

    /**
     * Observers also receive this null, so they must treat it as "no link" rather than as a page.
     */
    fun resetContent() {
        _redirectLink.value = null
    }
}
