package com.ralvilix.core.domain.product.model

import java.io.Serializable

/** A list of products that travels as one navigation argument. */
class Products : ArrayList<Product>(), Serializable
