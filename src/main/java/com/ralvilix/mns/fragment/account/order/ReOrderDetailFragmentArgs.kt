/*
 * Holds the three navigation arguments for the reorder screen and converts them to and from a
 * Bundle under the keys "products", "isFullOrder" and "lineItemQuantity". toBundle and fromBundle
 * must use the same keys. The products value is stored as Parcelable or Serializable, depending on
 * which interface the Products class implements, checked at runtime. fromBundle throws
 * IllegalArgumentException when a key is missing or products is null, since no argument has a
 * default.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Products
import java.io.Serializable

data class ReOrderDetailFragmentArgs(
    val products: Products,
    val isFullOrder: Boolean,
    val lineItemQuantity: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a Products class that implements both interfaces is
        // written as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Products::class.java)) {
            result.putParcelable("products", this.products as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Products::class.java)) {
            result.putSerializable("products", this.products as Serializable)
        } else {
            throw UnsupportedOperationException(Products::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isFullOrder", this.isFullOrder)
        result.putInt("lineItemQuantity", this.lineItemQuantity)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReOrderDetailFragmentArgs {
            // Setting the class loader lets the bundle rebuild app-defined Parcelable classes when
            // products is read.
            bundle.classLoader = ReOrderDetailFragmentArgs::class.java.classLoader
            val __products : Products?
            if (bundle.containsKey("products")) {
                if (Parcelable::class.java.isAssignableFrom(Products::class.java) ||
                        Serializable::class.java.isAssignableFrom(Products::class.java)) {
                    // The plain get works for either storage kind, and the nullable cast allows
                    // the explicit null check below.
                    __products = bundle.get("products") as Products?
                } else {
                    throw UnsupportedOperationException(Products::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__products == null) {
                    throw IllegalArgumentException("Argument \"products\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"products\" is missing and does not have an android:defaultValue")
            }
            val __isFullOrder : Boolean
            // containsKey is required first because getBoolean would otherwise return false for a
            // missing key.
            if (bundle.containsKey("isFullOrder")) {
                __isFullOrder = bundle.getBoolean("isFullOrder")
            } else {
                throw IllegalArgumentException("Required argument \"isFullOrder\" is missing and does not have an android:defaultValue")
            }
            val __lineItemQuantity : Int
            // Likewise, getInt would return 0 for a missing key, so the key's presence is checked
            // first.
            if (bundle.containsKey("lineItemQuantity")) {
                __lineItemQuantity = bundle.getInt("lineItemQuantity")
            } else {
                throw IllegalArgumentException("Required argument \"lineItemQuantity\" is missing and does not have an android:defaultValue")
            }
            return ReOrderDetailFragmentArgs(__products, __isFullOrder, __lineItemQuantity)
        }
    }
}
