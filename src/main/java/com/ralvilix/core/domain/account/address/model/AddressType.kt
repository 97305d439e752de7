package com.ralvilix.core.domain.account.address.model

/** The address label: home or office for the customer's own addresses, Store for a store's. */
enum class AddressType { Home, Office, Store }
