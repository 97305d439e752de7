/*
 * Models for listing products: a search result bundles the products with the filters and sorts
 * that can be offered. A filter carries a price Range and selectable items. Sort and Filter.Item
 * keep isSelected as a var, so a selection can be changed in place.
 */
package com.ralvilix.core.domain.product.model

import android.os.Parcelable
import android.os.Parcel
import java.io.Serializable

/** The domain models of the shop that have no file of their own. */
data class ProductSearchResult(
    val availableProductsCount: Int,
    val productList: List<Product>,
    val filterList: List<Filter>,
    val sortList: List<Sort>,
) : Serializable

/** sortOrder is the query value "path,direction"; name is the label shown. */
data class Sort(val name: String, val sortOrder: String, var isSelected: Boolean) : Serializable

/**
 * Every filter carries both a range and an item list, whatever its type.
 */
data class Filter(val name: String, val type: FilterType, val range: Range, val items: List<Filter.Item>) : Serializable {
    data class Item(val id: String, val name: String, var isSelected: Boolean) : Parcelable, Serializable {
        override fun describeContents() = 0
        /**
         * The selection is written as 1 or 0, after the id and the name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id); parcel.writeString(name); parcel.writeInt(if (isSelected) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            /**
             * Reads in the order written, and asserts that the id and name are non-null.
             */
            override fun createFromParcel(src: Parcel) = Item(src.readString()!!, src.readString()!!, src.readInt() == 1)
            override fun newArray(size: Int) = arrayOfNulls<Item>(size)
        }
    }
}

/**
 * The min and max prices bound the range, and the selected values hold the chosen part of it.
 */
data class Range(
    val minPrice: Double,
    val maxPrice: Double,
    val minPriceSelected: Double,
    val maxPriceSelected: Double,
    val isSelected: Boolean,
) : Serializable

enum class ProductClickType { PDP, Quantity, Remove, MoveToWishlist, Share }

enum class StockType { InStock, LowStock, OutOfStock }

data class Promotion(val message: String) : Serializable

data class ColorVariant(val colorCode: String, val variantName: String, val productId: String, val isSelected: Boolean) : Serializable

data class ProductDetails(val sections: List<ProductDetail>) : Serializable

data class ProductDetail(val title: String, val sections: List<Section>) : Serializable

data class Section(val title: String, val bulletPoints: List<String>) : Serializable

/**
 * A marker type whose bound makes every implementation Serializable.
 */
interface AppSpecificData : Serializable

data class ToysRUsSpecific(
    val suitableAge: String?,
    val recommendedFor: List<String>?,
    val otherDetailsSpecification: List<String>?,
    val boxContent: List<String>?,
    val productOption: List<ProductOption>,
) : AppSpecificData
