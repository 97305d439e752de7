/*
 * Holds the quantity selector's single required argument, the stock count, and converts it to and
 * from a navigation Bundle.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductQuantitySelectorArgs(
    val stockCount: Int
) : NavArgs {

    companion object {

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun fromBundle(bundle: Bundle): ProductQuantitySelectorArgs {
            bundle.setClassLoader(ProductQuantitySelectorArgs::class.java.classLoader)
            // The check is needed because getInt returns 0 for a missing key, which would silently
            // show only the Remove row.
            if (!bundle.containsKey("stockCount"))
                throw IllegalArgumentException("Required argument \"stockCount\" is missing and does not have an android:defaultValue")
            val stockCount = bundle.getInt("stockCount")
            return ProductQuantitySelectorArgs(stockCount)
        }
    }

    /**
     * Writes the same key that fromBundle requires.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("stockCount", this.stockCount)
        return bundle
    }
}
