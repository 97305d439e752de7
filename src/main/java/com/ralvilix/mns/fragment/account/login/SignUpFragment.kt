/*
 * Registration screen that collects contact details, a password and a newsletter choice, then
 * signs the new user in. initViews sets up the fields, disclaimer links, social login and the
 * details form; subscribeData observes registration and configuration. Saving stores the validated
 * details and password in fields and calls registerProfile. When isRegistered reports true, those
 * stored values are used for signInUser. The configuration observer picks the terms and privacy
 * links that the disclaimer spans open. Errors and progress are handled here rather than by the
 * base class; errors open a confirmation dialog through the parent's nav controller.
 */
package com.ralvilix.mns.fragment.account.login

import com.ralvilix.core.presentation.account.components.GoogleLogin
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.config.model.Configuration
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.account.components.SocialLoginView
import com.ralvilix.core.presentation.account.social.viewmodel.SocialViewModel
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.model.Error as CoreError
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentSignUpBinding
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openConfirmationDialog
import com.ralvilix.mns.utilities.openSocialLoginForm
import com.orhanobut.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Locale

private const val TAG = "SignUpFragment"

open class SignUpFragment : FragmentWithAppBar(R.layout.fragment_sign_up), SocialLoginView.Listener {

    /**
     * All four view models are resolved lazily on first use; Auth and Config come from the shared
     * scope, while Account and Social belong to this fragment.
     */
    private val accountViewModel by lazy {
        getViewModel<AccountViewModel>()
    }
    private val authViewModel by lazy {
        getSharedViewModel<AuthViewModel>()
    }
    private val configViewModel by lazy {
        getSharedViewModel<ConfigViewModel>()
    }
    private val socialViewModel by lazy {
        getViewModel<SocialViewModel>()
    }
    private val environment: Environment by inject()
    private lateinit var _viewBinding: FragmentSignUpBinding
    private val viewBinding: FragmentSignUpBinding
        get() = _viewBinding
    /**
     * contactDetails and password are filled by validateFields and later read by the isRegistered
     * observer to sign in.
     */
    private var contactDetails: ContactDetails? = null
    private var password: String? = null
    private lateinit var socialLogin: SocialLogin
    /**
     * Both links stay null until configuration arrives or when no link matches, in which case the
     * disclaimer spans do nothing on tap.
     */
    private var privacyStaticLink: StaticLink? = null
    private var tncStaticLink: StaticLink? = null
    private lateinit var startActivityForResult: ActivityResultLauncher<Intent>
    /**
     * Both flags return true so that this class's showError and showProgress overrides handle
     * these cases.
     */
    override val willHandleError: Boolean
        get() = true
    override val willHandleProgress: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API forbids registration once the
        // fragment is started; only RESULT_OK reaches the Google handler.
        startActivityForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    viewBinding.socialLoginView.onActivityResultForGoogle(
                        GoogleLogin.G_SIGN_IN,
                        result.resultCode,
                        result.data,
                    )
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _viewBinding = FragmentSignUpBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(false)
        setAppBarTitle("")

        initViews()
        subscribeData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook results arrive through the older onActivityResult path rather than the
        // launcher.
        viewBinding.socialLoginView.onActivityResultForFacebook(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews() {
        // For the "hk" flavor the newsletter checkbox is hidden, so its unchanged checked state is
        // what gets sent.
        if (environment.flavorName == "hk") viewBinding.cbEnabledEmail.visibility = View.GONE
        viewBinding.btnSignUp.setOnClickListener {
            validateFields()
        }
        // The validator is bound to the new-password field and layout, and validateFields later
        // asks it for the password.
        viewBinding.passwordValidatorView.build(
            viewBinding.tetNewPassword,
            viewBinding.tilNewPassword,
        )
        setDisclaimerMessage()

        viewBinding.socialLoginView.bindCallback(
            this,
            this,
            startActivityForResult,
        )

        // Called with no arguments, which starts the details form empty, unlike the social form
        // that may prefill it.
        viewBinding.contactDetailsFormView.bindData()
    }

    private fun subscribeData() {
        accountViewModel.isRegistered
            .observe(
                viewLifecycleOwner,
                EventObserver { isRegistered ->
                    if (isRegistered && contactDetails != null) {
                        authViewModel.signInUser(contactDetails?.email.safeGet(), password.safeGet())
                    }
                },
            )
        configViewModel.configuration.observe(
            viewLifecycleOwner,
        ) { configuration: Configuration ->
            viewBinding.socialLoginView.isVisible = configuration.isSocialLoginEnabled
            configuration.staticLinks.apply {
                // find returns the first link whose lowercased URL contains the word; a link such
                // as ".../Privacy-Policy" becomes ".../privacy-policy" and matches.
                privacyStaticLink =
                    this.find { it.link.lowercase(Locale.ROOT).contains("privacy") }
                // "term" also matches URLs containing "terms" or "terms-and-conditions".
                tncStaticLink =
                    this.find { it.link.lowercase(Locale.ROOT).contains("term") }
            }
        }
    }

    private fun validateFields() {
        // A null result from either the details form or the password validator stops here and
        // nothing is registered.
        viewBinding.contactDetailsFormView.validateFields()
            ?.let { details ->
                contactDetails = details

                viewBinding.passwordValidatorView.getValidPassword()?.let { newPass ->
                    password = newPass
                    // The checkbox state is both logged to analytics and sent as enableEmail.
                    viewBinding.cbEnabledEmail.isChecked.also { isNewsLetterSubEnabled ->
                        appAnalyticsLogger.logNewsLetter(isNewsLetterSubEnabled)
                        // SMS, loyalty and optional personal fields are fixed at empty or false;
                        // only the details, password and newsletter choice come from the form.
                        accountViewModel.registerProfile(
                            Profile(
                                salutation = "", contactDetails = contactDetails!!, gender = null, dob = null,
                                isLoyaltyLinked = false, password = password, enableSMS = false,
                                enableEmail = isNewsLetterSubEnabled, nationality = null,
                            ),
                        )
                    }
                }
            }
    }

    private fun setDisclaimerMessage() {
        val snTnC = resources.getString(R.string.tnc)
        val tncSpannedWord = SpanWord(
            snTnC,
            color = R.color.blue,
            clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The link is read at tap time, so a tap before configuration arrives does
                    // nothing.
                    tncStaticLink?.let {
                        widget.findNavController().onStaticLinkSelected(it)
                    }
                }
            },
        )
        val snPSP = resources.getString(R.string.psp)
        val pspSpannedWord = SpanWord(
            snPSP,
            color = R.color.blue,
            clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    privacyStaticLink?.let {
                        widget.findNavController().onStaticLinkSelected(it)
                    }
                }
            },
        )
        viewBinding.registrationDisclaimer.apply {
            // LinkMovementMethod lets both ClickableSpans in the disclaimer receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = Formatter.buildMultipleSpannedString(
                requireContext(),
                this@SignUpFragment.resources.getString(R.string.sign_up_disclaimer),
                tncSpannedWord, pspSpannedWord,
            )
        }
    }

    override fun showError(error: UiError?) {
        // The dialog opens only when there is a parent fragment with a nav controller; otherwise
        // the error is not shown.
        parentFragment?.findNavController()?.let { nav ->
            nav.openConfirmationDialog(
                CoreError(
                    resources.getString(R.string.error),
                    -1,
                    resources.getString(R.string.dismiss),
                    error?.errorMessage,
                ),
            )
        }
    }

    override fun showProgress() {
        (requireActivity() as BaseActivity).showProgress()
    }

    private fun openSocialLoginForm() {
        findNavController()
            .openSocialLoginForm(
                socialLogin,
            )
    }

    override fun onSocialLoginSuccess(socialLogin: SocialLogin) {
        // Kept for openSocialLoginForm, which the observer below may call.
        this.socialLogin = socialLogin
        Logger.d("onSocialLoginSuccess: $socialLogin")
        // A non-null username signs in the existing account; null opens the form to collect the
        // missing details.
        socialViewModel.getUser(socialLogin).observe(viewLifecycleOwner) { username ->
            Logger.d("SignUpFragment", "socialViewModel.username: " + username)
            if (username != null) {
                authViewModel.signInSocialUser(socialLogin, username)
            } else {
                openSocialLoginForm()
            }
        }
    }

    override fun onSocialLoggedOut(authSource: SessionType) {
        Logger.d("onSocialLogout: $authSource")
    }

    override fun onSocialLoginFailed(authSource: SessionType, errorMessage: String) {
        Logger.d("onSocialLoginFailed: $authSource - $errorMessage")
        // The social view is signed out after a failure so the next attempt starts fresh.
        viewBinding.socialLoginView.signOut()
    }
}
