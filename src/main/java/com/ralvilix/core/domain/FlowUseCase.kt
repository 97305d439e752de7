package com.ralvilix.core.domain

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.remote.ErrorUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

abstract class FlowUseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher) {
    suspend fun execute(parameters: P? = null): Flow<Result<R>> {
        // Progress is set first; each emitted result's appState then replaces it.
        AppStateManager.handleState(AppState.PROGRESS)
        // Upstream exceptions become a Result through ErrorUtil, so they are emitted instead of
        // thrown.
        val resultFlow = buildUsecase(parameters)
            .buffer()
            .catch { exception -> emit(ErrorUtil.handleException(exception)) }

        // The returned flow is cold; buildUsecase's flow runs once when the caller collects it.
        // Forward each result's state to the app state manager
        return resultFlow.flowOn(coroutineDispatcher)
            .onEach {
                AppStateManager.handleState(it.appState)
            }
    }

    abstract fun buildUsecase(parameters: P?): Flow<Result<R>>
}
