/*
 * Declares a file-private tag constant named after the card form fragment.
 */
package com.ralvilix.mns.fragment.account.card

private const val TAG = "CardFormFragment"
