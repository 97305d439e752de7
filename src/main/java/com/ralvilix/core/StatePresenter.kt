package com.ralvilix.core

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.UiError

/**
 *  A set of methods required by the [AppState] and [StatePresentationHandler]
 *  to operate smoothly with their default implementations
 */
interface StatePresenter {

    fun showProgress()

    fun showError(error: UiError?)

    fun hideProgress()

    fun showEmptyData()

    fun showNoNetwork(message: String)


    /**
     * This method will execute default logic to handle the passed [AppState]
     * In case a [StatePresentationHandler] that is also a [StatePresenter] is passed to this function
     * and it handles progress or errors, the state is first delegated to it.
     * Depending on the state and on what the handler takes over, the handling either ends there
     * or continues with the default handling of this presenter.
     */
    fun present(appState: AppState, presentationHandler: StatePresentationHandler?) {
        // Handler branches that do not return fall through to the default handling at the end, so
        // both presenters act on that state.
        presentationHandler?.apply {
            // Read once so every check below sees the same values.
            val shouldHandleProgress = willHandleProgress
            val shouldHandleError = willHandleError

            // Only a handler that is itself a presenter and handles progress or errors gets the state
            if ((shouldHandleProgress || shouldHandleError) && this is StatePresenter)
                // Unqualified calls here go to the handler; this@StatePresenter targets this
                // presenter.
                when (appState) {

                    // The handler shows the progress only if it handles progress,
                    // otherwise the default handling below shows it
                    AppState.PROGRESS -> {
                        if (shouldHandleProgress) {
                            showProgress()
                            return
                        }
                    }

                    // Always hide the Progress when AppState is Success
                    AppState.SUCCESS -> hideProgress()

                    // This presenter hides its progress, the handler shows the no network message
                    AppState.NO_NETWORK -> {
                        // No return, so the default NO_NETWORK branch below also hides progress
                        // and shows its message.
                        this@StatePresenter.hideProgress()
                        // Falls back to a fixed text when there is no error or no message.
                        showNoNetwork(message = appState.error?.errorMessage ?: "No network connection")
                    }

                    else -> {
                        // If both showError and showProgress are handled for [StatePresentationHandler]
                        if (shouldHandleError && shouldHandleProgress) {
                            // ERROR and EMPTY both reach here; a handler taking errors shows
                            // appState.error even for EMPTY, and showEmptyData is skipped.
                            showError(appState.error)
                            hideProgress()
                            return
                        }

                        // If progress is handled for [StatePresentationHandler]
                        else if (shouldHandleProgress)
                            // Falls through, so the default branch below then shows the error or
                            // empty data.
                            hideProgress()

                        // If showError is handled for [StatePresentationHandler]
                        else {
                            showError(appState.error)
                            this@StatePresenter.hideProgress()
                            return
                        }
                    }
                }
        }

        when (appState) {
            AppState.SUCCESS -> hideProgress()
            AppState.PROGRESS -> showProgress()
            AppState.ERROR -> {
                hideProgress()
                showError(appState.error)
            }
            AppState.EMPTY -> {
                hideProgress()
                showEmptyData()
            }
            AppState.NO_NETWORK -> {
                hideProgress()
                showNoNetwork(message = appState.error?.errorMessage ?: "No network connection")
            }
        }
    }
}
