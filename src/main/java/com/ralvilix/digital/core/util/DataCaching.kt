package com.ralvilix.digital.core.util

import android.content.Context
import com.ralvilix.core.data.SecureTokenStorage
import com.ralvilix.core.data.TokenManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The preferences file name is the fully qualified name of this file.
 */
private const val PREFERENCES = "com.ralvilix.digital.core.util.DataCaching"
private const val Wishlist_Id = "Wishlist_Id"
private const val LOCALE = "LOCALE"
private const val User_Details = "User_Details"
private const val ONLINE_CONFIG = "online_config"
private const val TOKEN = "TOKEN"
private const val DEPT_LIST = "DEPT_LIST"
private const val CITY_LIST = "CITY_LIST"
private const val RECENT_LIST = "RECENT_LIST"
private const val FEED = "FEED"
private const val APP_CONFIG = "APP_CONFIG"
private const val BASKET_DETAILS = "BASKET_DETAILS"
private const val SCAN_AND_GO_BASKET_DETAILS = "SCAN_AND_GO_BASKET_DETAILS"
/**
 * The stored key is the string value, not the constant name, and these three differ from their
 * names.
 */
private const val PREFERRED_AREA = "SelectedArea"
private const val STORE_ID = "SelectedStoreId"
private const val LOGIN_TYPE = "SmartCredential"

/**
 * The shopper's store and delivery area, kept in the preferences file named above.
 */
class DataCaching(private val context: Context) {
    private val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The store the bag, wishlist and product lists are priced for; empty until an area is chosen. */
    var storeId: String
        get() = prefs.getString(STORE_ID, null).orEmpty()
        set(value) = prefs.edit().putString(STORE_ID, value).apply()

    var preferredArea: String?
        get() = prefs.getString(PREFERRED_AREA, null)
        set(value) {
            prefs.edit().putString(PREFERRED_AREA, value).apply()
            areaChange.value = value
        }

    /** The preferred area, then each area chosen after it. */
    val areChange: StateFlow<String?>
        get() = areaChange.also { if (it.value == null) it.value = preferredArea }

    /** The bearer token of the current session (the one [TokenManager] keeps). */
    val token: String
        get() = TokenManager(SecureTokenStorage(context)).getAuthToken()

    private companion object {
        val areaChange = MutableStateFlow<String?>(null)
    }
}
