/*
 * Carries the one required Order argument of the order detail screen into and out of a Bundle
 * under the key "order". toBundle stores the order as Parcelable or Serializable, chosen from the
 * interfaces that Order implements. fromBundle turns a Bundle back into the args and throws when
 * "order" is absent or null, so a built OrderDetailFragmentArgs always holds a non-null order.
 */
package com.ralvilix.mns.fragment.account.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.order.model.Order
import java.io.Serializable

data class OrderDetailFragmentArgs(
  val order: Order
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The type test uses Order's class, so every call takes the same branch, and Parcelable wins
    // when both interfaces apply.
    if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
      result.putParcelable("order", this.order as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
      result.putSerializable("order", this.order as Serializable)
    } else {
      throw UnsupportedOperationException(Order::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
      // The class loader must be set before get, so that unparceling can resolve the Order class.
      bundle.setClassLoader(OrderDetailFragmentArgs::class.java.classLoader)
      val __order : Order?
      if (bundle.containsKey("order")) {
        if (Parcelable::class.java.isAssignableFrom(Order::class.java) ||
            Serializable::class.java.isAssignableFrom(Order::class.java)) {
          // Reads the raw stored value; a value of another type under "order" makes this cast
          // throw ClassCastException.
          __order = bundle.get("order") as Order?
        } else {
          throw UnsupportedOperationException(Order::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present but null value is reported with its own message, apart from a missing key.
        if (__order == null) {
          throw IllegalArgumentException("Argument \"order\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"order\" is missing and does not have an android:defaultValue")
      }
      return OrderDetailFragmentArgs(__order)
    }
  }
}
