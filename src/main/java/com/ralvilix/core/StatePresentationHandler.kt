package com.ralvilix.core

/**
 * A screen that takes over part of the app-wide state presentation (see [StatePresenter.present]).
 */
interface StatePresentationHandler {
    val willHandleProgress: Boolean
    val willHandleError: Boolean
}
