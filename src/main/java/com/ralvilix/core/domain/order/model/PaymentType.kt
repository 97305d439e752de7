package com.ralvilix.core.domain.order.model

/** How an order is paid; details holds the card or the contact details of the chosen method. */
enum class PaymentType {
    COD,
    CreditCard,
    ApplePay,
    Loyalty;

    var details: Any? = null
}
