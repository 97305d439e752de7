package com.ralvilix.core.domain.product.model

/** The products of a re-order, handed whole from the order detail to the re-order review (a Serializable list). */
class Products : ArrayList<Product>()
