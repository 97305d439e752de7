/*
 * IOException for an expired session whose cause is a new Throwable carrying throwableMessage; the
 * no-argument form fills both with fixed text.
 */
package com.ralvilix.core.domain.remote.exception

import java.io.IOException

class SessionExpireException(message: String, throwableMessage: String = "AUTHENTICATION_FAILED") :
    IOException(message, Throwable(throwableMessage)) {

    constructor() : this(
        message = "Bearer token can not be null",
        throwableMessage = "AUTHENTICATION_FAILED"
    )
}
