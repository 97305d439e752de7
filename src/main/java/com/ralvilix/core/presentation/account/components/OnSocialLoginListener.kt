/*
 * Callbacks that a social sign-in flow reports to its host: success with a SocialLogin, a Google
 * sign-in request, a Facebook error message, and logout or failure for each SessionType.
 */
package com.ralvilix.core.presentation.account.components

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin

interface OnSocialLoginListener {
    fun onSocialLoginSuccess(socialLogin: SocialLogin)
    fun onGoogleSignIn()
    fun onFacebookError(message: String)
    fun onSocialLoggedOut(authSource: SessionType)
    fun onSocialLoginFailed(authSource: SessionType, errorMessage: String)
}
