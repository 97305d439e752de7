package com.ralvilix.mns.fragment.checkout

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.mns.fragment.account.login.SignInFragment
import com.ralvilix.mns.utilities.onSignInSuccess
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The checkout's sign-in: SignInFragment without the static links. Once the shopper is signed in
 * (any session but a guest's), the guest destination's action brings them back to the summary.
 */
class GuestSignInFragment : SignInFragment(true) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backToCheckoutWhenSignedIn()
    }
}

/** As the account tab's host does for its sign-in and sign-up tabs. */
internal fun Fragment.backToCheckoutWhenSignedIn() {
    val authViewModel: AuthViewModel by sharedViewModel()
    authViewModel.sessionType.observe(viewLifecycleOwner, EventObserver {
        if (it != null && it != SessionType.GUEST) findNavController().onSignInSuccess()
    })
}
