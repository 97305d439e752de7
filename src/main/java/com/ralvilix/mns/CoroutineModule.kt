package com.ralvilix.mns

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import org.koin.core.qualifier.named
import org.koin.dsl.module

val coroutineModule = module {
    // Both CoroutineDispatcher singles share one type; only the qualifier name tells them apart.
    single<CoroutineDispatcher>(named("IoDispatcher")) { Dispatchers.IO }
    single<CoroutineDispatcher>(named("DefaultDispatcher")) { Dispatchers.Default }
    single<MainCoroutineDispatcher>(named("MainDispatcher")) { Dispatchers.Main }
}
