package com.ralvilix.core.data.home

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.home.model.SlotResponse
import retrofit2.http.GET

interface HomeApi {

    /** The home page slots in display order. */
    @GET("home/slots")
    suspend fun getHomeSlots(): MozComResponseEntity<List<SlotResponse>>
}
