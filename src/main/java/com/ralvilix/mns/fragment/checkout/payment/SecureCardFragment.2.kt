package com.ralvilix.mns.fragment.checkout.payment

/**
 * Log tag. It is a private const, so it is visible only within this file.
 */
private const val TAG = "SecureCardFragment"
