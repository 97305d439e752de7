/*
 * A named order adjustment with its gross price, which is Serializable.
 */
package com.ralvilix.core.domain.order.model

import java.io.Serializable

data class Adjustment(val name: String, val grossPrice: Double) : Serializable
