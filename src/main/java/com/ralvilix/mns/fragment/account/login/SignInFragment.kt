/*
 * Sign-in screen for email/password login, social login and links to sign-up and password
 * recovery. onCreate registers the Google result launcher, onCreateView inflates the binding, and
 * onViewCreated wires the views and then observes configuration. Email login validates the email
 * and then the password before calling the shared AuthViewModel. On social login success the
 * fragment asks SocialViewModel for a matching user. If one exists it signs in; otherwise it opens
 * the social details form with the stored SocialLogin. The configuration observer also consumes a
 * one-time register flag on RootActivity to jump straight to sign-up.
 */
package com.ralvilix.mns.fragment.account.login

import com.ralvilix.core.presentation.account.components.GoogleLogin
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.account.components.SocialLoginView
import com.ralvilix.core.presentation.account.social.viewmodel.SocialViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.TabbedFragmentView
import com.ralvilix.core.presentation.config.viewmodel.AuthViewModel
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.view.gone
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.core.util.hasValidEmailAddress
import com.ralvilix.digital.mns.LoginTabViewFragment
import com.ralvilix.digital.mns.R
import com.ralvilix.digital.mns.databinding.FragmentSignInBinding
import com.ralvilix.mns.activity.RootActivity
import com.ralvilix.mns.utilities.onForgotPassword
import com.ralvilix.mns.utilities.onStaticLinkSelected
import com.ralvilix.mns.utilities.openSignUp
import com.ralvilix.mns.utilities.openSocialLoginForm
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.orhanobut.logger.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Unused in the shown code; the social success log passes the literal name instead.
 */
private const val TAG = "SignInFragment"

/**
 * When hideStaticLinks is true the static links view is hidden and never receives a list or a
 * click handler.
 */
open class SignInFragment(private val hideStaticLinks: Boolean = false) :
    FragmentWithAppBar(R.layout.fragment_sign_in), SocialLoginView.Listener {

    /**
     * Reads the lateinit binding, so any access before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private val viewBinding: FragmentSignInBinding
        get() = _viewBinding

    /**
     * Obtained with sharedViewModel, so the activity and other fragments share this instance;
     * SocialViewModel below is created with viewModel and belongs to this fragment only.
     */
    private val authViewModel: AuthViewModel by sharedViewModel()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    private val socialViewModel: SocialViewModel by viewModel()

    private lateinit var _viewBinding: FragmentSignInBinding
    /**
     * Set in onSocialLoginSuccess and read by openSocialLoginForm; calling the form before a
     * success would throw.
     */
    private lateinit var socialLogin: SocialLogin
    private lateinit var startSocialLoginForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher must be registered in onCreate, because the Activity Result API does not
        // allow registration once the fragment is started.
        startSocialLoginForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    viewBinding.socialLoginView.onActivityResultForGoogle(
                        GoogleLogin.G_SIGN_IN,
                        result.resultCode,
                        result.data
                    )
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentSignInBinding.inflate(inflater, container, false)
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
        // Facebook results come through the older onActivityResult path rather than the launcher.
        viewBinding.socialLoginView.onActivityResultForFacebook(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews() = viewBinding.apply {
        val word = getString(R.string.register)
        // Tapping the "register" word inside the message calls openSignUp.
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openSignUp()
            }
        }
        val wordSpan = SpanWord(
            word,
            color = R.color.blue,
            clickableSpan = span,
            font = R.font.primary_bold
        )
        // LinkMovementMethod is needed for the ClickableSpan in the text to receive taps.
        tvRegister.movementMethod = LinkMovementMethod.getInstance()
        tvRegister.text = Formatter.buildMultipleSpannedString(
            requireContext(),
            resources.getString(R.string.register_message),
            wordSpan
        )

        // This fragment is passed twice to the social login view, and the launcher is passed so
        // the view can start the Google flow.
        socialLoginView.bindCallback(this@SignInFragment, this@SignInFragment, startSocialLoginForResult)
        btnSignIn.setOnClickListener { onUserLogin() }
        btnForgotPassword.setOnClickListener {
            // Whatever is typed in the email field, possibly empty, is forwarded to prefill the
            // forgot-password screen.
            val emailEt = view!!.findViewById<TextInputEditText>(R.id.tetEmail)
            openForgotPassword(emailEt.text?.toString())
        }
        if (hideStaticLinks) {
            staticLinksView.gone()
        } else {
            staticLinksView.build(::onStaticLinkSelected)
        }
    }

    private fun openForgotPassword(email: String?) {
        findNavController().onForgotPassword(email)
    }

    private fun onStaticLinkSelected(staticLink: StaticLink) {
        findNavController().onStaticLinkSelected(staticLink)
    }

    /** On the Account tab the Register tab is shown; in the checkout's guest sign-in the sign-up screen opens. */
    private fun openSignUp() = parentFragment?.view?.findViewById<TabbedFragmentView>(R.id.tabbedFragmentView)
        ?.selectTab(LoginTabViewFragment.TAB_SIGN_UP) ?: findNavController().openSignUp()

    private fun subscribeData() {
        configViewModel.configuration.observe(viewLifecycleOwner) { config ->
            viewBinding.run {
                // Every configuration emission rebinds contact details and social-login
                // visibility, and refreshes the static links unless they are hidden.
                mHomeFooterView.bindContact(config.contactNumber, config.contactEmail)
                socialLoginView.setVisibility(if (config.isSocialLoginEnabled) View.VISIBLE else View.GONE)
                if (!hideStaticLinks) {
                    staticLinksView.submitList(config.staticLinks)
                }
            }
            // A pending register request from the activity redirects straight to sign-up
            val isRegister = (activity as? RootActivity)?.isRegister ?: false
            (activity as? RootActivity)?.isRegister = false
            if (isRegister) {
                // Opening sign-up is posted to run 1 ms later instead of during the observer
                // callback.
                Handler().postDelayed(
                    { openSignUp() },
                    1L
                )
            }
        }
    }

    /**
     * view!! throws if the fragment has no view, so this must only run from the view's own click
     * listener.
     */
    private fun onUserLogin() {
        val tetEmail = view!!.findViewById<TextInputEditText>(R.id.tetEmail)
        val tilEmail = view!!.findViewById<TextInputLayout>(R.id.tilEmail)
        if (tetEmail.hasValidEmailAddress(tilEmail)
        ) {
            val tetPassword = view!!.findViewById<TextInputEditText>(R.id.tetPassword)
            val tilPassword =
                view!!.findViewById<TextInputLayout>(R.id.tilPassword)
            // The password is checked only after the email is valid, so at most one error message
            // appears at a time.
            if (tetPassword.hasInput(tilPassword)) {
                authViewModel.signInUser(
                    tetEmail.text.toString(),
                    tetPassword.text.toString()
                )
            }
        }
    }


    private fun openSocialLoginForm() {
        findNavController().openSocialLoginForm(socialLogin)
    }

    override fun onSocialLoginSuccess(socialLogin: SocialLogin) {
        // Kept for openSocialLoginForm, which the observer below may call later.
        this.socialLogin = socialLogin
        Logger.d("onSocialLoginSuccess: $socialLogin")
        // A non-null username means an existing account and signs in directly; null opens the form
        // to collect missing details.
        socialViewModel.getUser(socialLogin).observe(viewLifecycleOwner) {
            Log.d("SignInFragment", "socialViewModel.username: $it")
            if (it != null) {
                authViewModel.signInSocialUser(socialLogin, it)
            } else {
                openSocialLoginForm()
            }
        }

    }

    override fun onSocialLoginFailed(authSource: SessionType, errorMessage: String) {
        Logger.d("onSocialLoginFailed: $authSource - $errorMessage")
        // After a failure the social view is signed out so the next attempt starts from a clean
        // state.
        viewBinding.socialLoginView.signOut()
    }

    override fun onSocialLoggedOut(authSource: SessionType) {
        Logger.d("onSocialLogout: $authSource")
    }

}
