/*
 * Registers three coroutine dispatchers as Koin singletons, each under a separate name qualifier,
 * so consumers must request them with the matching named() qualifier.
 */
package com.ralvilix.mns

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal val coroutineModuleDefinition: Module.() -> Unit = {
    single<CoroutineDispatcher>(named("IoDispatcher")) { IoDispatcherDefinition(this, it) }
    single<CoroutineDispatcher>(named("DefaultDispatcher")) { DefaultDispatcherDefinition(this, it) }
    single<MainCoroutineDispatcher>(named("MainDispatcher")) { MainDispatcherDefinition(this, it) }
}
