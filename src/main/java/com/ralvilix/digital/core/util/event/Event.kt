package com.ralvilix.digital.core.util.event

/**
 * A value exposed through LiveData that is handled once (navigation, messages).
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content, or null when it was already handled. */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    /** The content, handled or not. */
    fun peekContent(): T = content
}
