/*
 * Groups the selectable add-ons of one kind, warranty or installation, and each item carries an
 * ID, a name and a rate.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class ProductOption(
    val type: Type,
    val items: List<Item>
) : Serializable {

    enum class Type {
        Warranty, Installation
    }

    data class Item(
        val id: String,
        val name: String,
        val rate: Double
    ) : Serializable
}
