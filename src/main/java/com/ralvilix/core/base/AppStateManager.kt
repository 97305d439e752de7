package com.ralvilix.core.base

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The app-wide progress/error flow that RootActivity and CheckoutActivity present. Every state is
 * emitted, repeats included (two errors in a row both show); the last one is replayed to a new
 * collector.
 */
object AppStateManager {
    private val _appState = MutableSharedFlow<AppState>(1, 16, BufferOverflow.DROP_OLDEST)
    val appState: SharedFlow<AppState> = _appState

    fun handleState(state: AppState) {
        _appState.tryEmit(state)
    }
}
