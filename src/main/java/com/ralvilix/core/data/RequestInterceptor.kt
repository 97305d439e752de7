/*
 * Adds a locale parameter, a JSON content type and a bearer token to each outgoing request unless
 * the request carries the No-Authentication marker header. The marker is always stripped before
 * sending. The token is read from TokenManager for each request.
 */
package com.ralvilix.core.data

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercept outgoing requests and update their url and headers.
 */
internal class RequestInterceptor(private val tokenManager: TokenManager, private val locale:String) : Interceptor {


    companion object {
        private const val CONTENT_TYPE = "Content-Type"
        private const val JSON_CONTENT = "application/json"
        private const val NO_AUTH = "No-Authentication"
    }


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // True when the marker is absent or empty, which is the case that gets authentication. A
        // request with a non-empty marker is sent with only the marker removed.
        val isNoAuthHeader = originalRequest.header(NO_AUTH).isNullOrEmpty()
        // The marker is for this interceptor only and is not sent on to the server.
        val builder = originalRequest.newBuilder().removeHeader(NO_AUTH)
        if (isNoAuthHeader) {

            // addQueryParameter appends, so any existing locale parameter stays alongside this
            // one.
            val newUrl = originalRequest.url.newBuilder()
                .addQueryParameter("locale", locale)
                .build()
            builder.url(newUrl)
            builder.addHeader(CONTENT_TYPE, JSON_CONTENT)

            val authToken = tokenManager.getAuthToken()

            // An empty token is reported to Crashlytics, and the request is still sent, only
            // without an Authorization header.
            if (authToken.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(
                    Throwable("Auth token should be defined for auth apis")
                )
            }
            else {

                // Raises requestLoopCount to 3 when it is lower and leaves higher values alone.
                if(requestLoopCount.get() < 3)
                    requestLoopCount.set(3)

                builder.addHeader("Authorization", "Bearer " + authToken)
            }
        }



        val proceed = chain.proceed(builder.build())
        checkForError(proceed)

        return proceed
    }

    // Hook for global response error checks; currently does nothing
    private fun checkForError(response: Response) {

    }



}
