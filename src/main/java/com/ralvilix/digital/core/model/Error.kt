package com.ralvilix.digital.core.model

/** The failure the older web-service classes receive in place of a result. */
class Error(val message: String)
