package com.ralvilix.core.data

/**
 * An error the API reported in its envelope (errorCode) with the message to show.
 */
data class ApiError(val errorCode: String, val errorMessage: String)
