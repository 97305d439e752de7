package com.ralvilix.core.data.config

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

/** The app configuration file, a public JSON document. */
interface ConfigApi {
    @Headers("No-Authentication: true")
    @GET
    suspend fun getConfiguration(@Url url: String): ResponseBody
}
