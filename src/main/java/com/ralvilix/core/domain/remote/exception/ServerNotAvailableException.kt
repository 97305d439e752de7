/*
 * IOException for an unavailable server; the message may be null.
 */
package com.ralvilix.core.domain.remote.exception

import java.io.IOException

class ServerNotAvailableException(message: String?) : IOException(message)
