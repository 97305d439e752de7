package com.ralvilix.digital.core.model.customer

import java.io.Serializable

/** The shipping contact the older basket-shipment requests send; storeId is set for store collection. */
data class ContactDetails(
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val address1: String = "",
    val city: String = "",
    val countryCode: String = "",
    val storeId: String = ""
) : Serializable
