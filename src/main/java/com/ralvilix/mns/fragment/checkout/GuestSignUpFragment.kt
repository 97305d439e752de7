package com.ralvilix.mns.fragment.checkout

import android.os.Bundle
import android.view.View
import com.ralvilix.mns.fragment.account.login.SignUpFragment

/**
 * The checkout's registration: SignUpFragment, back to the summary once registered.
 */
class GuestSignUpFragment : SignUpFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backToCheckoutWhenSignedIn()
    }
}
