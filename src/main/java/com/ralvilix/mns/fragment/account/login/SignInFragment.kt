package com.ralvilix.mns.fragment.account.login

/**
 * Log tag; private to this file, so it does not clash with others.
 */
private const val TAG = "SignInFragment"
