/*
 * Maps each redirect destination to the path string exposed through link. The entries cover
 * product lists and details, sign-in, sign-up, password reset and the loyalty screens.
 */
package com.ralvilix.core.domain.home.model

enum class RedirectPage(val link: String) {
    EXTERNAL(""),
    PLP("/product-list"),
    LOYALTY("/loyalty"),
    PDP("/product"),
    SIGN_IN("/sign-in"),
    SIGN_UP("/register"),
    RESET_PASSWORD("/password-reset"),
    LOYALTY_REGISTER("/loyalty-register"),
    LOYALTY_COMPLETE_REGISTRATION("/loyalty-complete-register"),
    LOYALTY_REGISTER_DENIED("/loyalty-register_denied"),
    LOYALTY_REDEEM("/loyalty-redeem"),
    LOYALTY_TRANSACTIONS("/loyalty-transactions")
}
