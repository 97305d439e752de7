/*
 * Finds the Activity behind the given context by unwrapping ContextWrappers, and uses its window
 * for status bar colour and keyboard hiding. When no Activity is found, changeStatusBarColor and
 * hideKeyboard return without effect. showKeyboard uses the given view directly.
 */
package com.ralvilix.digital.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Status bar and soft keyboard helpers for the screen [context] belongs to. */
class DeviceUtils(private val context: Context) {

    private val activity: Activity?
        get() {
            // The loop follows baseContext links. A ContextThemeWrapper around an activity
            // resolves to that activity, while an application context ends the loop and yields
            // null.
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }

    private val inputMethodManager
        get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Colours the status bar (colour resources) with dark or light icons. */
    fun changeStatusBarColor(isDarkContent: Boolean, statusBarColorLight: Int, statusBarColorDark: Int) {
        val window = activity?.window ?: return
        // Both arguments are colour resource ids. Dark content takes the light colour, and light
        // content the dark one.
        window.statusBarColor = ContextCompat.getColor(context, if (isDarkContent) statusBarColorLight else statusBarColorDark)
        // A value of true draws dark status bar icons, which matches the dark-content case.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isDarkContent
    }

    fun hideKeyboard() {
        // Falls back to the decor view when nothing has focus. Only the view's window token is
        // used.
        val view = activity?.currentFocus ?: activity?.window?.decorView ?: return
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        // The view is focused first, so that the soft input has a focused view to attach to.
        view.requestFocus()
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
