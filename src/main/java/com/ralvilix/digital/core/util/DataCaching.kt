package com.ralvilix.digital.core.util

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
