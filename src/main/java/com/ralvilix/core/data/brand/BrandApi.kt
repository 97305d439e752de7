/*
 * Fetches the brands from the relative path brands, wrapped in the API envelope.
 */
package com.ralvilix.core.data.brand

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.brand.model.BrandResponse
import retrofit2.http.GET

interface BrandApi {
    @GET("brands")
    suspend fun getBrands(): MozComResponseEntity<List<BrandResponse>>
}
