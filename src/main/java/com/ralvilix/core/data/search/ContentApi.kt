package com.ralvilix.core.data.search

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.home.model.LinkResponse
import com.ralvilix.core.data.search.model.ContentRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ContentApi {

    /** Resolves a web link to the page the app should open. */
    @POST("content/resolve")
    suspend fun getContentType(@Body body: ContentRequestBody): MozComResponseEntity<LinkResponse>
}
