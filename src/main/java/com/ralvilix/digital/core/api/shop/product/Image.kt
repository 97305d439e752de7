package com.ralvilix.digital.core.api.shop.product

import java.io.Serializable

/** A product image of the older product requests (see ImageLinkDeserializer). */
data class Image(val link: String = "") : Serializable
