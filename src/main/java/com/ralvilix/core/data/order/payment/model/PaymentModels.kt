package com.ralvilix.core.data.order.payment.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.ralvilix.core.domain.order.model.PaymentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/** The body of POST orders/initiate-payment: the payment types that will pay the order. */
@JsonClass(generateAdapter = true)
data class InitPayRequest(@Json(name = "paymentTypes") val paymentTypes: List<String>)

@JsonClass(generateAdapter = true)
data class InitPayResponse(
    @Json(name = "paymentInitiated") val paymentInitiated: Boolean?,
    @Json(name = "orderId") val orderId: String?,
)

/** The body of POST orders/payment/signed-data: which card pays, and whether a new one is kept. */
@JsonClass(generateAdapter = true)
data class PayCardRequestBody(
    @Json(name = "cardHolderName") val cardHolderName: String,
    @Json(name = "isNewCard") val isNewCard: Boolean,
    @Json(name = "saveCard") val saveCard: Boolean,
    @Json(name = "selectCardId") val selectCardId: String?,
)

/** Payment started: true only when the backend says so. */
class InitPayMapper : ModelMapper<InitPayResponse?, Boolean> {
    override fun map(responseModel: InitPayResponse?): Boolean = responseModel?.paymentInitiated == true
}

/** The backend's payment method names; names the app does not know are left out. */
class PayTypeMapper : ModelMapper<List<String>, List<PaymentType>> {
    override fun map(responseModel: List<String>): List<PaymentType> =
        responseModel.mapNotNull { name -> PaymentType.values().find { it.name == name } }
}

class InitPayRequestJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<InitPayRequest>(moshi, listOf("paymentTypes" to listType(S))) {
    @Suppress("UNCHECKED_CAST")
    override fun build(v: Array<Any?>) = InitPayRequest(v[0] as List<String>)
    override fun values(t: InitPayRequest) = listOf(t.paymentTypes)
}

class InitPayResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<InitPayResponse>(moshi, listOf("paymentInitiated" to B, "orderId" to S)) {
    override fun build(v: Array<Any?>) = InitPayResponse(v[0] as Boolean?, v[1] as String?)
    override fun values(t: InitPayResponse) = listOf(t.paymentInitiated, t.orderId)
}

class PayCardRequestBodyJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<PayCardRequestBody>(moshi,
    listOf("cardHolderName" to S, "isNewCard" to B, "saveCard" to B, "selectCardId" to S)) {
    override fun build(v: Array<Any?>) = PayCardRequestBody(v[0] as String, v[1] as Boolean, v[2] as Boolean, v[3] as String?)
    override fun values(t: PayCardRequestBody) = listOf(t.cardHolderName, t.isNewCard, t.saveCard, t.selectCardId)
}
