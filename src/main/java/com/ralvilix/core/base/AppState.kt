package com.ralvilix.core.base

/**
 * The app-wide screen state; [error] carries the message of the last ERROR or NO_NETWORK state.
 */
enum class AppState {
    PROGRESS, SUCCESS, ERROR, EMPTY, NO_NETWORK;

    var error: UiError? = null
}
