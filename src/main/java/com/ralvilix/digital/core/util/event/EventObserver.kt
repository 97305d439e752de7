package com.ralvilix.digital.core.util.event

import androidx.lifecycle.Observer

/**
 * Calls [onEventUnhandledContent] only for events not handled yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}

/** As [EventObserver], but an unhandled null content (a guest's profile, a customer without loyalty) is delivered too. */
@Suppress("UNCHECKED_CAST")
fun <T> onEvent(block: (T) -> Unit) =
    Observer<Event<T>> { if (!it.hasBeenHandled) block(it.getContentIfNotHandled() as T) }
