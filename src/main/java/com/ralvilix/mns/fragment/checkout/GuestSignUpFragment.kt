package com.ralvilix.mns.fragment.checkout

import com.ralvilix.mns.fragment.account.login.SignUpFragment

/**
 * Adds nothing to SignUpFragment; all behaviour is inherited unchanged.
 */
class GuestSignUpFragment : SignUpFragment()
