/*
 * Holds the saved-card wire models, the mapper to domain Card, and FieldsJsonAdapter subclasses
 * that read and write the models. CardMapper replaces every missing string with an empty one and
 * never sets a full card number. It picks the card type by case-insensitive name. The adapters
 * pair each JSON name with a type and rebuild the models by position.
 */
package com.ralvilix.core.data.profile.card.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/**
 * Every field may be null, and CardMapper supplies the empty-string defaults.
 */
@JsonClass(generateAdapter = true)
data class CardResponse(
    @Json(name = "id") val id: String?,
    @Json(name = "nameOnCard") val nameOnCard: String?,
    @Json(name = "maskedCardNumber") val maskedCardNumber: String?,
    @Json(name = "cardType") val cardType: String?,
    @Json(name = "expiryMonth") val expiryMonth: String?,
    @Json(name = "expiryYear") val expiryYear: String?,
)

@JsonClass(generateAdapter = true)
data class CardHolderRequestBody(@Json(name = "cardHolderName") val cardHolderName: String)

/** A card type the app does not know is shown as Visa. */
class CardMapper : ModelMapper<List<CardResponse>, List<Card>> {
    /**
     * Each response becomes one Card, in the same order. For example, a cardType of "VISA" matches
     * CardType.Visa because case is ignored, while a null or unmatched name also falls back to
     * Visa.
     */
    override fun map(responseModel: List<CardResponse>) = responseModel.map {
        // cardNumber stays null because the response only carries the masked number.
        Card(
            id = it.id.orEmpty(), nameOnCard = it.nameOnCard.orEmpty(), cardNumber = null,
            maskedCardNumber = it.maskedCardNumber.orEmpty(),
            cardType = CardType.values().firstOrNull { t -> t.name.equals(it.cardType, true) } ?: CardType.Visa,
            expiryMonth = it.expiryMonth.orEmpty(), expiryYear = it.expiryYear.orEmpty()
        )
    }
}

class DeleteCardMapper : ModelMapper<String, String> {
    override fun map(responseModel: String) = responseModel
}

class CardResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<CardResponse>(moshi,
    listOf("id" to S, "nameOnCard" to S, "maskedCardNumber" to S, "cardType" to S, "expiryMonth" to S, "expiryYear" to S)) {
    /**
     * The indexes follow the field list: v[0] is id and v[5] is expiryYear.
     */
    override fun build(v: Array<Any?>) =
        CardResponse(v[0] as String?, v[1] as String?, v[2] as String?, v[3] as String?, v[4] as String?, v[5] as String?)
    override fun values(t: CardResponse) = listOf(t.id, t.nameOnCard, t.maskedCardNumber, t.cardType, t.expiryMonth, t.expiryYear)
}

class CardHolderRequestBodyJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<CardHolderRequestBody>(moshi, listOf("cardHolderName" to S)) {
    /**
     * The cast to non-null String throws if v[0] is null, so a null holder name fails the read.
     */
    override fun build(v: Array<Any?>) = CardHolderRequestBody(v[0] as String)
    override fun values(t: CardHolderRequestBody) = listOf(t.cardHolderName)
}
