/*
 * Product holds one catalogue item's pricing, images, badges, variants, delivery availability and
 * basket selection, and is Serializable so the whole object can be passed along intact. The stock
 * property reads the private level through a cap. The mapProduct function builds a placeholder
 * Product from an ID alone. A few fields, such as newProduct, quantitySelected, parentCategories
 * and productClickType, stay mutable after construction.
 */
package com.ralvilix.core.domain.product.model

import com.ralvilix.core.domain.order.model.Adjustment
import java.io.Serializable

/**
 * The raw stock level is private, so callers can only read it through stock; for example, a level
 * of 250 reads as 100, while 40 reads as 40.
 */
data class Product(
    val productId: String,
    val skuId: String,
    val productName: String,
    val shortDescription: String,
    val brandName: String?,
    val thumbImageUrl: String?,
    val imageList: List<String>,
    val badgeList: List<Badge>,
    val additionalImageBadge: String?,
    val salePrice: Double,
    val actualPrice: Double,
    val subTotalPrice: Double,
    val promotion: Promotion? = null,
    val hasMoreVariants: Boolean = false,
    var newProduct: Boolean = false,
    val stockType: StockType,
    private val stockLevel: Int,
    var quantitySelected: Int,
    val colorVariants: List<ColorVariant>,
    val availableForHD : Boolean,
    val availableForCnC : Boolean,
    val isInWishlist: Boolean?,
    val productDetails: ProductDetails,
    var parentCategories: List<String>,
    val adjustmentList: List<Adjustment>,
    val shareUrl: String,
    val sequenceNo: Int,
    val appSpecificData: AppSpecificData? = null,
) : Serializable {
    // Reported stock is capped at 100
    val stock: Int get() = if (stockLevel > 100) 100 else stockLevel

    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy, and a copy
     * starts again at PDP.
     */
    var productClickType = ProductClickType.PDP

}

/**
 * Every field but productId gets a blank, empty, zero, false or null value, so stock reads 0 and
 * stockType is OutOfStock. Two placeholders with the same ID compare equal.
 */
fun mapProduct(productId: String) = Product(
    productId = productId,
    skuId = "",
    productName = "",
    shortDescription = "",
    brandName = null,
    thumbImageUrl = null,
    imageList = listOf(),
    badgeList = listOf(),
    additionalImageBadge = "",
    salePrice = 0.0,
    actualPrice = 0.0,
    subTotalPrice = 0.0,
    promotion = null,
    hasMoreVariants = false,
    stockType = StockType.OutOfStock,
    stockLevel = 0,
    quantitySelected = 0,
    colorVariants = listOf(),
    availableForHD = false,
    availableForCnC = false,
    isInWishlist = false,
    productDetails = ProductDetails(listOf()),
    parentCategories = listOf(),
    adjustmentList = listOf(),
    shareUrl = "",
    sequenceNo = 0,
)
