/*
 * IOException for missing data; the no-argument constructor supplies a default message.
 */
package com.ralvilix.core.domain.remote.exception

import java.io.IOException

class HTTPNotFoundException(message: String) : IOException(message) {

    constructor() : this("No data found")

}
