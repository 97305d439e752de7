/*
 * Runs guest, credential and social sign-in plus sign-out through AuthRepository, and reports each
 * outcome to AppStateManager, LiveData observers and login analytics. Each public action launches
 * a coroutine in viewModelScope, sets PROGRESS, awaits the repository call, then forwards the
 * result's appState. Only a successful result with non-null data posts Event-wrapped session types
 * on the two streams. Sign-out reuses the guest-session path before signalling loggedOutSuccess.
 */
package com.ralvilix.core.presentation.config.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.auth.model.SessionDetails
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.orhanobut.logger.Logger
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The repository supplies both the network results and the isLoggedIn check that decides which
 * login analytics event is sent.
 */
class AuthViewModel(
    private val authRepository: AuthRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger
) : BaseViewModel() {

    /**
     * सेशन बनने पर सेशन टाइप साझा करने के लिए
     */
    private val _didCreateGuestSession = MutableLiveData<Event<SessionType?>>()
    /**
     * Fed by every successful sign-in path and by emitSession. It carries null when guest creation
     * returns false.
     */
    val guestSessionCreated: LiveData<Event<SessionType?>>
        get() = _didCreateGuestSession

    /**
     * सेशन टाइप साझा करने के लिए
     */
    private val _session = MutableLiveData<Event<SessionType?>>()
    /**
     * The guest path posts GUEST here whenever data is non-null, even when that data is false. The
     * sign-in paths post the returned session type.
     */
    val sessionType: LiveData<Event<SessionType?>>
        get() = _session

    /**
     * लॉगआउट सक्सेसफुल पर कॉल करें
     */
    var loggedOutSuccess: SingleLiveEvent<Void> = SingleLiveEvent()

    /**
     * सेशन एक्सपायर होने पर
     */
    val onSessionExpired: SingleLiveEvent<Void> = SingleLiveEvent()

    /**
     * गेस्ट सेशन क्रिएट करता है
     */
    fun createGuestSession() {
        // Using viewModelScope cancels the request when the view model is cleared.
        viewModelScope.launch {
            requestGuestSession()
        }
    }

    /**
     * सेशन टाइप इमिट करें
     *
     * @param sessionType सेशन टाइप जिसे साझा किया जाना है
     */
    fun emitSession(sessionType: SessionType) {
        // This posts to the same stream as guestSessionCreated, not to sessionType, so observers
        // of sessionType never see it.
        _didCreateGuestSession.postValue(Event(sessionType))
    }

    /**
     * सेशन एक्सपायर होने पर कॉल करें
     */
    fun onSessionExpired() {
        // Without parentheses, the name refers to the property of the same name rather than to
        // this function.
        onSessionExpired.call()
    }

    /**
     * गेस्ट सेशन क्रिएट करें
     */
    private suspend fun requestGuestSession() {
        // PROGRESS is set before the suspending call, and the handleState call after the result
        // replaces it.
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
        val result = authRepository.createGuestSession(SessionType.GUEST)
        (result as? Result.Success)?.data.let {
            // The outer call is let, not ?.let, so this block also runs on failure, with data
            // null. appState is forwarded in every case, but no events are posted.
            AppStateManager.handleState(result.appState)
            it?.let {
                _session.postValue(Event(SessionType.GUEST))
                // Data true with isLoggedIn true gives USER and logs USER. Data true with
                // isLoggedIn false gives GUEST and logs GUEST. Data false gives null and logs
                // nothing.
                val session: SessionType? = if (it) if (authRepository.isLoggedIn()) {
                    appAnalyticsLogger.loginEvent(SessionType.USER)
                    SessionType.USER
                } else {
                    appAnalyticsLogger.loginEvent(SessionType.GUEST)
                    SessionType.GUEST
                } else null
                _didCreateGuestSession.postValue(Event(session))
            }

        }
    }

    /**
     * सामाजिक सेशन रजिस्टर करें
     *
     * @param socialLoginDetails [SocialLogin] ऑब्जेक्ट
     */
    fun registerSocialSession(socialLoginDetails: SocialLogin) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SessionDetails::class.java}")
            val result: Result<SessionDetails> =
                authRepository.registerSocialUserSession(socialLoginDetails)
            (result as? Result.Success)?.data.let {
                // The same rule applies here: appState is always forwarded, and events and
                // analytics need non-null SessionDetails.
                AppStateManager.handleState(result.appState)
                it?.let {
                    _session.postValue(Event(it.sessionType))
                    _didCreateGuestSession.postValue(Event(it.sessionType))
                    appAnalyticsLogger.loginEvent(it.sessionType)
                }

            }
        }
    }

    /**
     * यूजर सेशन क्रिएट करें
     *
     * @param userName user login username
     * @param password user entered password
     */
    fun signInUser(userName: String, password: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SessionDetails::class.java}")
            val result =
                authRepository.createUserSession(
                    SessionType.USER,
                    userName.lowercase(Locale.ROOT),
                    password
                )
            (result as? Result.Success)?.data.let {
                AppStateManager.handleState(result.appState)
                it?.let {
                    _session.postValue(Event(it.sessionType))
                    _didCreateGuestSession.postValue(Event(it.sessionType))
                    // Analytics is logged only when the repository reports a logged-in user after
                    // the call.
                    if (authRepository.isLoggedIn())
                        appAnalyticsLogger.loginEvent(SessionType.USER)
                }

            }
        }
    }

    /**
     * सामाजिक लॉगिन यूजर सेशन क्रिएट करें
     * @param socialLogin social media data
     * @param userName user name
     */
    fun signInSocialUser(
        socialLogin: SocialLogin,
        userName: String,
    ) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SessionDetails::class.java}")
            val result: Result<SessionDetails> =
                authRepository.createSocialSession(
                    socialLogin.sessionType,
                    userName,
                    socialLogin.externalIdentifier
                )
            (result as? Result.Success)?.data.let {
                AppStateManager.handleState(result.appState)
                it?.let {
                    _session.postValue(Event(it.sessionType))
                    _didCreateGuestSession.postValue(Event(it.sessionType))
                    if (authRepository.isLoggedIn())
                        // This logs the requested socialLogin.sessionType, not the type in the
                        // returned SessionDetails.
                        appAnalyticsLogger.loginEvent(socialLogin.sessionType)
                }
            }
        }
    }

    /**
     * यूजर सेशन साइन आउट करें
     */
    fun signOutUser() {
        viewModelScope.launch {
            val result = authRepository.logoutUserSession()
            // Only a true result goes on. Any other value posts nothing and sets no app state.
            if (result == true) {
                // The guest session request runs to completion, including its event posts, before
                // loggedOutSuccess is called.
                requestGuestSession()
                loggedOutSuccess.call()
                appAnalyticsLogger.loginStatus("guest")
            }
        }
    }

    /**
     * लॉगिन स्थिति प्राप्त करें
     *
     * @return वर्तमान उपयोगकर्ता लॉगिन स्थिति
     */
    val isLoggedIn: Boolean
        get() = authRepository.isLoggedIn()
}
