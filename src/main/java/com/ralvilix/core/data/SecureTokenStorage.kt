package com.ralvilix.core.data

import android.content.Context

/** The session tokens, kept in the app's private preferences so they outlive the process. */
class SecureTokenStorage(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun get(key: String): String = prefs.getString(key, null).orEmpty()

    fun put(values: Map<String, String?>) {
        prefs.edit().apply { values.forEach { (k, v) -> putString(k, v) } }.apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        const val PREFS = "secure_token_storage"
    }
}
