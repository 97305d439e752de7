/*
 * Diff keys for product-detail lists: details and sections match by title, bullets by their text,
 * and colour variants by productId.
 */
package com.ralvilix.core.presentation.shop.product.details.adapters

import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.presentation.shop.adapters.KeyDiffCallback

/**
 * Two details with the same title count as one item, which is updated in place.
 */
class DetailsDiffCallback : KeyDiffCallback<ProductDetail>({ it.title })

class SectionDiffCallback : KeyDiffCallback<Section>({ it.title })

class BulletDiffCallback : KeyDiffCallback<String>({ it })

class VariantDiffCallback : KeyDiffCallback<ColorVariant>({ it.productId })
