package com.ralvilix.core.data

/**
 * Every host the app calls is read through [url]: with the system property `backend.url` set
 * (e.g. http://127.0.0.1:8080/), the scheme and host of [url]'s argument are replaced by it and the
 * path is kept; otherwise the URL is returned unchanged.
 */
object Hosts {
    fun url(url: String): String {
        val base = System.getProperty("backend.url")?.takeIf { it.isNotBlank() } ?: return url
        val path = Regex("^[a-zA-Z]+://[^/]*/?").replaceFirst(url, "")
        return base.trimEnd('/') + "/" + path
    }
}
