/*
 * Declares the Retrofit endpoints for saved payment cards: listing them, deleting one by id, and
 * asking the backend to sign card data for a holder name.
 */
package com.ralvilix.core.data.profile.card

import com.ralvilix.core.data.MozComResponseEntity
import com.ralvilix.core.data.profile.card.model.CardHolderRequestBody
import com.ralvilix.core.data.profile.card.model.CardResponse
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface CardsApi {
    @GET("users/cards")
    suspend fun getSavedCards(): MozComResponseEntity<List<CardResponse>>

    @DELETE("users/cards/{id}")
    suspend fun deleteSavedCard(@Path("id") cardId: String): MozComResponseEntity<String>

    /**
     * The reply carries the gateway address and the signed form fields described by
     * SignedCardResponse.
     */
    @POST("users/cards/signed-data")
    suspend fun signCardData(@Body body: CardHolderRequestBody): MozComResponseEntity<SignedCardResponse>
}
