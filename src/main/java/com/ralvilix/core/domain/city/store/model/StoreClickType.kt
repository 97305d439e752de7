package com.ralvilix.core.domain.city.store.model

/** None: the row was tapped (show it on the map); Selected: its select button was pressed. */
enum class StoreClickType { None, Selected }
