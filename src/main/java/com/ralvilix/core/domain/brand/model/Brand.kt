/*
 * A brand, made of its id and its name.
 */
package com.ralvilix.core.domain.brand.model

data class Brand(val brandId: String, val brandName: String)
