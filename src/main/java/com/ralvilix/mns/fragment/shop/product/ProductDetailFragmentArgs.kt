/*
 * Carries the single required product argument for ProductDetailFragment. It writes the product
 * into a Bundle under the key "product" and reads it back, rejecting a missing or null value.
 */
package com.ralvilix.mns.fragment.shop.product

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

data class ProductDetailFragmentArgs(
  val `product`: Product
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a Product implementing both is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
      result.putParcelable("product", this.`product` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
      result.putSerializable("product", this.`product` as Serializable)
    } else {
      throw UnsupportedOperationException(Product::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
      // The class loader is set so the bundle can rebuild a Product from its stored form.
      bundle.classLoader = ProductDetailFragmentArgs::class.java.classLoader
      val `product` : Product?
      if (bundle.containsKey("product")) {
        if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
            Serializable::class.java.isAssignableFrom(Product::class.java)) {
          // A key that is present but holds null still fails, because the argument is non-null.
          `product` = bundle.get("product") as Product?
          if (`product` == null) {
            throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A bundle with no "product" key always throws, since there is no default value.
        throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
      }
      return ProductDetailFragmentArgs(`product`)
    }
  }
}
