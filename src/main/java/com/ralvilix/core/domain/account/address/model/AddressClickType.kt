package com.ralvilix.core.domain.account.address.model

/** What a tap on an address row asks for (Select: a plain tap). */
enum class AddressClickType { Edit, MakeDefault, Select }
