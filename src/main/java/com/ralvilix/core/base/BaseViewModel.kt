package com.ralvilix.core.base

import androidx.lifecycle.ViewModel
import com.ralvilix.core.data.Result

abstract class BaseViewModel : ViewModel() {
    /**
     * Runs the call with the app-wide progress shown, publishes the state its result maps to, and
     * hands the data of a success to the success block.
     */
    protected suspend fun requestData(call: suspend () -> Result<Any?>, success: suspend (Any?) -> Unit) {
        AppStateManager.handleState(AppState.PROGRESS)
        val result = call()
        AppStateManager.handleState(result.appState)
        if (result is Result.Success) success(result.data)
    }

    /**
     * The same for callers that want the data back: the data of a success, or null after the
     * failure's state is published.
     */
    protected suspend fun <T> runWithLoading(call: suspend () -> Result<T>): T? {
        AppStateManager.handleState(AppState.PROGRESS)
        val result = call()
        AppStateManager.handleState(result.appState)
        return (result as? Result.Success)?.data
    }
}
