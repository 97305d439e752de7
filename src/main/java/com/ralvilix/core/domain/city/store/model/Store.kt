package com.ralvilix.core.domain.city.store.model

import com.ralvilix.core.domain.account.address.model.Address
import java.io.Serializable

data class Store(
    val id: String,
    val name: String,
    val address: Address,
    val latitude: Double,
    val longitude: Double,
    val services: String,
    val openingHours: Map<String, String>,
) : Serializable {
    var isSelected = false
    /** The one-based number shown on the row and on its map marker. */
    var position = ""
    var clickType = StoreClickType.None

    /** The checkout summary's line for a collection store. */
    override fun toString() = "$name\n${address.oneLiner}"
}
