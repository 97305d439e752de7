/*
 * Exposes the sign-in screen's views as typed fields resolved by id at construction. A static
 * inflate lets Java callers create the binding the same way as a generated one.
 */
package com.ralvilix.digital.mns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.ralvilix.core.presentation.account.components.SocialLoginView
import com.ralvilix.core.presentation.account.components.StaticLinksView
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.component.home.HomeFooterView

/** Binding of layout fragment_sign_in. */
class FragmentSignInBinding(root: View) : HandWrittenBinding(root) {
    val socialLoginView: SocialLoginView = root.findViewById(R.id.socialLoginView)
    val tvRegister: TextView = root.findViewById(R.id.tvRegister)
    val btnSignIn: MaterialButton = root.findViewById(R.id.btnSignIn)
    val btnForgotPassword: MaterialButton = root.findViewById(R.id.btnForgotPassword)
    val staticLinksView: StaticLinksView = root.findViewById(R.id.staticLinksView)
    val mHomeFooterView: HomeFooterView = root.findViewById(R.id.mHomeFooterView)

    companion object {
        // Delegates to inflateBinding, which binds the parent's last child when attaching and the
        // inflated view otherwise, because inflate returns the parent in the attaching case.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            inflateBinding(inflater, R.layout.fragment_sign_in, parent, attachToParent, ::FragmentSignInBinding)
    }
}
