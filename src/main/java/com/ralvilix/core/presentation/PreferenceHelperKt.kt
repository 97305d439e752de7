/*
 * Adds typed read and write helpers for the default SharedPreferences from PreferenceHelper.
 * Writes pick a branch by the value's runtime type and go through the edit wrapper; reads pick one
 * by the reified type parameter. Other types throw UnsupportedOperationException.
 */
@file:JvmName("PreferenceHelperKt")

package com.ralvilix.core.presentation

import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatActivity

import com.ralvilix.core.domain.home.model.Slot

/**
 * Calls the member edit(), lets the lambda fill that one Editor, then apply() commits it in memory
 * at once and to disk in the background.
 */
inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = edit()
    operation(editor)
    editor.apply()
}

fun AppCompatActivity.setPrefValue(context: AppCompatActivity, key: String, value: Any) {
    val preferences = PreferenceHelper.defaultPrefs(context.applicationContext)
    when (value) {
        is String -> preferences.edit {
            it.putString(key, value)
        }

        is Int -> preferences.edit {
            it.putInt(key, value)
        }

        is Boolean -> preferences.edit {
            it.putBoolean(key, value)
        }

        is Float -> preferences.edit {
            it.putFloat(key, value)
        }

        is Long -> preferences.edit {
            it.putLong(key, value)
        }

        is Slot -> {
            // A Slot with no assets writes nothing, leaving any earlier set under the key;
            // otherwise its non-blank asset titles are stored as a set, with duplicates merged.
            if (value.assetList.isEmpty().not()) {
                val list = value.assetList.filter { it.title.isNullOrBlank().not() }.map { it.title?: String() }
                preferences.edit {
                    it.putStringSet(key, list.toSet())
                }
            }
        }

        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}

inline fun <reified T : Any> AppCompatActivity.getPrefValue(
    context: AppCompatActivity,
    key: String,
    defaultValue: T
): T {
    val preferences = PreferenceHelper.defaultPrefs(context.applicationContext)
    // The type asked for must match the type the key was written with, or SharedPreferences throws
    // ClassCastException; a Set is read as a string set.
    return when (T::class) {
        String::class -> preferences.getString(key, defaultValue as? String) as T
        Int::class -> preferences.getInt(key, (defaultValue as? Int) ?: -1) as T
        Boolean::class -> preferences.getBoolean(key, (defaultValue as? Boolean) ?: false) as T
        Float::class -> preferences.getFloat(key, (defaultValue as? Float) ?: -1f) as T
        Long::class -> preferences.getLong(key, (defaultValue as? Long) ?: -1) as T
        Set::class -> preferences.getStringSet(key, (defaultValue as? Set<String>) ?: setOf()) as T
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
