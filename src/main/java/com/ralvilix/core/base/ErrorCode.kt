/*
 * Groups error codes as string constants in the companion of a runtime-retained annotation class.
 * Each constant's value is identical to its name, so codes compare by plain string equality.
 */
package com.ralvilix.core.base

@Retention(AnnotationRetention.RUNTIME)
annotation class ErrorCode {

    companion object

    {
        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"

        const val USER_EMAIL_EXISTS = "USER_EMAIL_EXISTS"
        const val INSUFFICIENT_STOCK = "INSUFFICIENT_STOCK"

        const val SOMETHING_WENT_WRONG = "SOMETHING_WENT_WRONG"
        const val FAILED_TO_GENERATE_OTP = "FAILED_TO_GENERATE_OTP"

        const val NETWORK_ERROR = "NETWORK_ERROR"
        const val CONNECTION_INTERPUTED = "CONNECTION_INTERPUTED"
        const val AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED"
        const val LOYALTY_CUSTOMER_NOT_FOUND = "LOYALTY_CUSTOMER_NOT_FOUND"
        const val OTP_VALIDATION_FAILED = "OTP_VALIDATION_FAILED"
        const val MAXIMUM_SLOT_CAPACITY_REACHED = "MAXIMUM_SLOT_CAPACITY_REACHED"

    }
}
