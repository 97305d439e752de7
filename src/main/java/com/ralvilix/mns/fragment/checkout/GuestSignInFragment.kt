package com.ralvilix.mns.fragment.checkout

import com.ralvilix.mns.fragment.account.login.SignInFragment

/**
 * The checkout's sign-in: SignInFragment without the static links; its navigation (guest
 * destination ids) brings the shopper back to the checkout summary.
 */
class GuestSignInFragment : SignInFragment(true)
