/*
 * IOException signalling an authorization failure, carrying only the given message.
 */
package com.ralvilix.core.domain.remote.exception

import java.io.IOException

class AuthorizationException(message: String) : IOException(message)
