/*
 * Exposes per-build settings: base URL, locale, flavor, brand and debug flag.
 */
package com.ralvilix.core.data

interface Environment {
    val baseUrl: String
    val locale: String
    val flavorName: String
    val brandName: AppBrand
    val isDebug: Boolean
}
