/*
 * Three brand constants, with no data attached to them here.
 */
package com.ralvilix.core.data

enum class AppBrand { MNS_FOOD, TRU, WATSONS }
