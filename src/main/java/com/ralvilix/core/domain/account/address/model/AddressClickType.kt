package com.ralvilix.core.domain.account.address.model

/** What a tap on an address row asks for. */
enum class AddressClickType { Edit, MakeDefault, Select }
