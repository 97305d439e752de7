/*
 * Loads the app configuration as soon as the view model is created and publishes it as LiveData.
 * fetchConfiguration can be called again to retry.
 */
package com.ralvilix.core.presentation.config.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.config.ConfigRepository
import com.ralvilix.core.domain.config.model.Configuration
import kotlinx.coroutines.launch

/** The app configuration, fetched as soon as the view model is made (the splash screen waits for it). */
class ConfigViewModel(private val configRepository: ConfigRepository) : BaseViewModel() {

    private val _configuration = MutableLiveData<Configuration>()
    val configuration: LiveData<Configuration> = _configuration

    init {
        fetchConfiguration()
    }

    fun fetchConfiguration() {
        // viewModelScope runs on the main thread, so the LiveData value can be set directly.
        viewModelScope.launch {
            val result = configRepository.getConfiguration()
            // On any result other than success, the state goes to AppStateManager and
            // configuration keeps its last value, or stays empty.
            if (result is Result.Success) _configuration.value = result.data
            else AppStateManager.handleState(result.appState)
        }
    }
}
