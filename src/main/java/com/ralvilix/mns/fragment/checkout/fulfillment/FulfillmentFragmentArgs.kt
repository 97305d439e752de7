/*
 * Writes the optional address and store into a Bundle and reads them back under the same keys. A
 * missing key reads back as null, so fromBundle does not throw when an argument is absent.
 */
package com.ralvilix.mns.fragment.checkout.fulfillment

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store

/** Navigation arguments of the fulfilment screen: the chosen address or store, either may be null. */
data class FulfillmentFragmentArgs(val address: Address? = null, val store: Store? = null) : NavArgs {
    /**
     * A null address or store is stored as a null entry under its key.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("address", address)
        putSerializable("store", store)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FulfillmentFragmentArgs {
            bundle.classLoader = FulfillmentFragmentArgs::class.java.classLoader
            return FulfillmentFragmentArgs(bundle.getSerializable("address") as Address?, bundle.getSerializable("store") as Store?)
        }
    }
}
