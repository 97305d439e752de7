/*
 * Shared coroutine contexts on the Default dispatcher. Their exception handler only logs uncaught
 * failures at debug level, so those failures do not crash the app.
 */
package com.ralvilix.core.utils

import com.orhanobut.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(
    CoroutineExceptionHandler
), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.d("$exception handled !")
    }

}

val defaultCoroutineScope = Dispatchers.Default + exceptionHandler

@JvmName("defaultCoroutineScope")
fun getDefaultCoroutineScope() = defaultCoroutineScope

/**
 * Every coroutine launched with this context shares one SupervisorJob, so a failing child does not
 * cancel its siblings.
 */
val defaultSuperVisorScope = Dispatchers.Default + exceptionHandler + SupervisorJob()
