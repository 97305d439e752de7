// Stand-in for the Facebook Login SDK's LoginButton: a click logs in through the LoginManager stand-in.
package com.facebook.login.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.fragment.app.Fragment
import com.facebook.login.LoginManager

class LoginButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {
    init {
        setOnClickListener { LoginManager.getInstance().logIn() }
    }

    fun setFragment(fragment: Fragment) {}
}
