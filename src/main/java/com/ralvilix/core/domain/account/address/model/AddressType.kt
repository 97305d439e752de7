package com.ralvilix.core.domain.account.address.model

enum class AddressType { Home, Office, Store }

/** What a tap on an address row asks for; Select is a plain tap on the row. */
enum class AddressClickType { Edit, MakeDefault, Select }
