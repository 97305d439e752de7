/*
 * IOException wrapping another throwable, reusing its message and keeping it as cause.
 */
package com.ralvilix.core.domain.remote.exception

import java.io.IOException

class NetworkException(throwable: Throwable) : IOException(throwable.message, throwable)
