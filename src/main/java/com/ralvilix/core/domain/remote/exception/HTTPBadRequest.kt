/*
 * IOException for bad requests; the no-argument constructor supplies a default message.
 */
package com.ralvilix.core.domain.remote.exception

import java.io.IOException

class HTTPBadRequest(message: String) : IOException(message) {
    constructor() : this("Bad Request")
}
