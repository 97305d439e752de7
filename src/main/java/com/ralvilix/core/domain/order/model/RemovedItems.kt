/*
 * Carries an item's nullable product, SKU, name, image, error code, quantity and sequence number
 * as a java.io Serializable.
 */
package com.ralvilix.core.domain.order.model

import java.io.Serializable

data class RemovedItems(
    val productId: String?,
    val skuId: String?,
    val name: String?,
    val imageUrl: String?,
    val errorCode: String?,
    val quantity: Int?,
    val seqNumber: Int?
) : Serializable
