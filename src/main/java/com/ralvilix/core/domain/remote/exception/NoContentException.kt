/*
 * IOException for an empty response; the message may be null.
 */
package com.ralvilix.core.domain.remote.exception

import java.io.IOException

class NoContentException(message: String?) : IOException(message)
