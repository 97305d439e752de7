/*
 * Declares the Retrofit endpoints for the user's saved addresses. Every call, including add, edit
 * and delete, answers the full address list, so a caller can replace its list with each reply
 * instead of patching it.
 */
package com.ralvilix.core.data.profile.address

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.ralvilix.core.data.profile.address.model.AddressResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AddressApi {
    @GET("users/addresses")
    suspend fun getAddressList(): MozComResponseEntity<List<AddressResponse>>

    @POST("users/addresses")
    suspend fun addAddress(@Body body: AddressRequestBody): MozComResponseEntity<List<AddressResponse>>

    /**
     * The id fills the {id} path segment, and the body carries the edited fields.
     */
    @PUT("users/addresses/{id}")
    suspend fun editAddress(@Path("id") id: String, @Body body: AddressRequestBody): MozComResponseEntity<List<AddressResponse>>

    @DELETE("users/addresses/{id}")
    suspend fun deleteAddress(@Path("id") id: String): MozComResponseEntity<List<AddressResponse>>
}
