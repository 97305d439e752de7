/*
 * Holds app configuration that the Moshi-generated adapter reads from JSON, with each @Json name
 * giving the key that fills its property.
 */
package com.ralvilix.core.domain.config.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Configuration(

    @Json(name = "enable_barcode") val isBarcodeEnabled: Boolean? = false,
    @Json(name = "enable_appreview") val isAppReviewAllowed : Boolean? = false,
    @Json(name = "enable_force_update") val shouldForceUpdate: Boolean,
    @Json(name = "enable_maintenance") val isMaintenanceEnabled: Boolean,
    @Json(name = "social_login") val isSocialLoginEnabled: Boolean,
    @Json(name = "staticLinks") val staticLinks: List<StaticLink>,
    @Json(name = "loyaltyBurnRatio") val loyaltyBurnRatio: Double,
    @Json(name = "loyaltyEarnRatio") val loyaltyEarnRatio: Double,
    @Json(name = "salutations") val salutations: List<String>,
    @Json(name = "availableHDPayments") val availableHDPayments: List<String>,
    @Json(name = "availableCNCPayments") val availableCNCPayments: List<String>,
    @Json(name = "pdpReturnsAndRefund") val pdpReturnsAndRefund: String,
    @Json(name = "webElementsToHide") val webElementsToHide: String,
    @Json(name = "contactNumber") val contactNumber: String,
    @Json(name = "contactEmail") val contactEmail: String,
    @Json(name = "stringsEn") val stringsEn: Map<String, String>,
    @Json(name = "maintenanceURL") val maintenanceURL: String,
    @Json(name = "merchantId") val merchantId: String?,
)
