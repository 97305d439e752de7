package com.ralvilix.digital.core.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Gives a screen's context the app language (English; the one stored under [LANGUAGE] when set). */
object LocaleHelper {
    private const val LANGUAGE = "Locale.Helper.Selected.Language"

    fun onAttach(context: Context): Context {
        val language = context.getSharedPreferences(LANGUAGE, Context.MODE_PRIVATE).getString(LANGUAGE, null) ?: "en"
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        return context.createConfigurationContext(configuration)
    }
}
