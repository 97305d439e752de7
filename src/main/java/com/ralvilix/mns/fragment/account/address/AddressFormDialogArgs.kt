/*
 * Holds the address form dialog's navigation arguments and converts them to and from a Bundle
 * under the keys "address" and "addressListSize". toBundle stores the address as Parcelable or
 * Serializable, depending on which interface the Address class implements. fromBundle requires
 * both keys and throws IllegalArgumentException if either is missing, though the stored address
 * may itself be null.
 */
package com.ralvilix.mns.fragment.account.address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.address.model.Address
import java.io.Serializable

data class AddressFormDialogArgs(
  val address: Address?,
  val addressListSize: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the class, not the instance, so a null address is still written under its
    // key, and fromBundle then accepts it as present.
    if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
      result.putParcelable("address", this.address as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
      result.putSerializable("address", this.address as Serializable?)
    } else {
      throw UnsupportedOperationException(Address::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putInt("addressListSize", this.addressListSize)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddressFormDialogArgs {
      // Lets the bundle load the app's Address class when it unparcels the value.
      bundle.setClassLoader(AddressFormDialogArgs::class.java.classLoader)
      val __address : Address?
      if (bundle.containsKey("address")) {
        if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
            Serializable::class.java.isAssignableFrom(Address::class.java)) {
          __address = bundle.get("address") as Address?
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
      }
      val __addressListSize : Int
      if (bundle.containsKey("addressListSize")) {
        // Reached only when the key exists, because getInt would silently return 0 for a missing
        // key.
        __addressListSize = bundle.getInt("addressListSize")
      } else {
        throw IllegalArgumentException("Required argument \"addressListSize\" is missing and does not have an android:defaultValue")
      }
      return AddressFormDialogArgs(__address, __addressListSize)
    }
  }
}
