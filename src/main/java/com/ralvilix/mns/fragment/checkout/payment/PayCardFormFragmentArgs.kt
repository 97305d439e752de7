/*
 * Carries the single nullable card argument of the card-payment form to and from a Bundle under
 * the key "card". Both directions pick Parcelable or Serializable handling from Card's class
 * rather than from the value, and throw UnsupportedOperationException if Card implements neither.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.ralvilix.core.domain.account.card.model.Card

import java.io.Serializable

data class PayCardFormFragmentArgs(
  val card: Card?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the class, so a null card is still written under the key, which fromBundle
    // needs to find.
    if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
      result.putParcelable("card", this.card as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
      result.putSerializable("card", this.card as Serializable?)
    } else {
      throw UnsupportedOperationException(Card::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PayCardFormFragmentArgs {
      // Setting the class loader lets the bundle unmarshal the app's Card class when it is read.
      bundle.classLoader = PayCardFormFragmentArgs::class.java.classLoader
      val __card : Card?
      if (bundle.containsKey("card")) {
        if (Parcelable::class.java.isAssignableFrom(Card::class.java) ||
            Serializable::class.java.isAssignableFrom(Card::class.java)) {
          __card = bundle.get("card") as Card?
        } else {
          throw UnsupportedOperationException(Card::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key must exist even though its value may be null.
        throw IllegalArgumentException("Required argument \"card\" is missing and does not have an android:defaultValue")
      }
      return PayCardFormFragmentArgs(__card)
    }
  }
}
