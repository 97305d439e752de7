package com.ralvilix.core.data

enum class AppBrand { TRU, WATSONS, MNS_FOOD }
