/*
 * Diff keys for product lists: products match by productId, and badges by their own equality.
 */
package com.ralvilix.core.presentation.shop.product.adapters

import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.presentation.shop.adapters.KeyDiffCallback

class ProductsDiffCallback : KeyDiffCallback<Product>({ it.productId })

class BadgeDiffCallback : KeyDiffCallback<Badge>({ it })
