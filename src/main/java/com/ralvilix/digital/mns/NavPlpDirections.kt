/*
 * Produces the action that opens the product detail screen for one Product, carrying that product
 * in the arguments Bundle.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

class NavPlpDirections private constructor() {
  companion object {
    fun actionPDP(product: Product): NavDirections = ActionPDP(product)
  }

  private data class ActionPDP(
    val product: Product,
  ) : NavDirections {
    override val actionId: Int = R.id.action_PDP

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check tests the Product class, not the passed instance. A class that implements both
        // interfaces is stored as a Parcelable, and one that implements neither makes reading
        // arguments throw.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("product", this.product as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("product", this.product as Serializable)
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
