/*
 * Caches the default SharedPreferences in a singleton created on the first defaultPrefs call;
 * later calls return that instance and do not use the context they pass.
 */
package com.ralvilix.core.presentation

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferenceHelper {

    private var mDefaultPref: SharedPreferences? = null

    private fun init(applicationContext: Context): SharedPreferences {
        mDefaultPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        return mDefaultPref as SharedPreferences
    }

    fun defaultPrefs(applicationContext: Context): SharedPreferences {
        return if (mDefaultPref != null) mDefaultPref!!
        else init(applicationContext)
    }

}
