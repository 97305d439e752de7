package com.ralvilix.digital.core.model.product

import java.io.Serializable

/** A product of the older product requests, kept as the untyped map the response gives. */
class ProductDetail(val data: Map<String, String>) : Serializable
