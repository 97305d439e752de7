/*
 * Models the backend's answer to a card-signing request and reads it through FieldsJsonAdapter.
 * The mapper passes the response on unchanged, so callers receive the gateway address and the
 * signed fields exactly as read.
 */
package com.ralvilix.core.data.profile.card.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** The card gateway's address and the form fields the backend signed for it. */
@JsonClass(generateAdapter = true)
data class SignedCardResponse(
    @Json(name = "paymentGatewayUrl") val paymentGatewayUrl: String?,
    @Json(name = "signedData") val signedData: Map<String, Any?>?,
)

class SignedCardMapper : ModelMapper<SignedCardResponse, SignedCardResponse> {
    override fun map(responseModel: SignedCardResponse) = responseModel
}

/**
 * signedData is declared as a Map from String to Any, so Moshi reads its values as generic JSON
 * values: strings, Booleans, nested maps or lists, and numbers as Double.
 */
class SignedCardResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<SignedCardResponse>(moshi,
    listOf("paymentGatewayUrl" to S, "signedData" to Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))) {
    /**
     * The suppression covers the unchecked cast of v[1] to a map, whose key and value types are
     * not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun build(v: Array<Any?>) = SignedCardResponse(v[0] as String?, v[1] as Map<String, Any?>?)
    override fun values(t: SignedCardResponse) = listOf(t.paymentGatewayUrl, t.signedData)
}
