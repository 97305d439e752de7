/*
 * Holds the one required Card argument for the secure card screen and converts it to and from an
 * Android Bundle under the key "card". toBundle picks Parcelable or Serializable storage by
 * checking at runtime which interface Card's class implements. fromBundle reads the same key back
 * and throws IllegalArgumentException if the key is missing or holds null.
 */
package com.ralvilix.mns.fragment.checkout.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.card.model.Card
import java.io.Serializable

data class SecureCardFragmentArgs(
    val card: Card
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a Card implementing both interfaces is stored as
        // Parcelable; if it implements neither, no bundle is returned at all.
        if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
            result.putParcelable("card", this.card as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
            result.putSerializable("card", this.card as Serializable)
        } else {
            throw UnsupportedOperationException(Card::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SecureCardFragmentArgs {
            // Setting the class loader lets the bundle unmarshal Card with the loader that loaded
            // this class.
            bundle.classLoader = SecureCardFragmentArgs::class.java.classLoader
            val __card : Card?
            if (bundle.containsKey("card")) {
                if (Parcelable::class.java.isAssignableFrom(Card::class.java) ||
                    Serializable::class.java.isAssignableFrom(Card::class.java)) {
                    __card = bundle.get("card") as Card?
                } else {
                    throw UnsupportedOperationException(Card::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like an absent key, so the
                // non-null assertion below cannot fail.
                if(__card == null) throw IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException(
                    "Required argument \"card\" is missing and does not have an android:defaultValue")
            }

            return SecureCardFragmentArgs(__card!!)
        }
    }
}
