/*
 * Edits the signed-in user's personal details: salutation, contact details, gender and date of
 * birth. The form is filled once from the profile already held by the activity-shared
 * AccountViewModel. Salutation and date inputs open a list dialog or a date picker and get the
 * choice back through fragment result listeners. Saving checks the salutation and contact form,
 * then sends updateProfileDetails a new Profile that keeps the current password, loyalty link, SMS
 * and email flags and nationality; the isProfileUpdated signal shows a success dialog that leaves
 * the screen. For the "hk" flavor the day and year inputs are hidden, and a loyalty card can lock
 * the phone and month fields.
 */
package com.ralvilix.mns.fragment.account.profile

import androidx.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.data.Environment
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.model.Gender
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.core.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.core.utils.DateUtils
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.utils.view.SingleClick
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import com.ralvilix.mns.utilities.navigateSafe
import com.ralvilix.mns.utilities.openListDialog
import com.ralvilix.mns.view.ContactDetailsFormView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class ProfileDetailsFragment : FragmentWithAppBar(R.layout.fragment_profile_details) {

    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    private val environment: Environment by inject()
    /**
     * Scoped to this fragment; its configuration supplies the salutation choices.
     */
    private val configViewModel: ConfigViewModel by viewModel()

    /**
     * Raw date string as returned by the profile or date picker; stays null until one of them
     * gives a date, and is sent unchanged on save.
     */
    private var dobSelected: String? = null

    /**
     * View id of the gender button last chosen, with 0 meaning none; a RadioGroup cannot be
     * unchecked by tapping, so this lets a second tap deselect.
     */
    private var selectedGenderViewId = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.personal_details))

        initViews()
        subscribeData()

        requireView().findViewById<RadioButton>(R.id.rbMale).setOnClickListener {
            updateGenderView(it)
        }
        requireView().findViewById<RadioButton>(R.id.rbFemale).setOnClickListener {
            updateGenderView(it)
        }
    }

    // Tapping the already selected gender clears the selection.
    private fun updateGenderView(checkedView: View) {
        // Example: with rbMale selected, tapping rbMale again clears the group and stores 0, while
        // tapping rbFemale stores rbFemale's id.
        selectedGenderViewId = if (checkedView.id == selectedGenderViewId) {
            // With both buttons unchecked, validateFields later sends a null gender.
            requireView().findViewById<RadioGroup>(R.id.rgGender).clearCheck()
            0
        } else {
            checkedView.id
        }
    }

    private fun initViews() {
        requireView().findViewById<MaterialButton>(R.id.bSaveChanges).setOnClickListener {
            validateFields()
        }
        // All three date fields open the same picker, so the date is always chosen as a whole.
        requireView().findViewById<TextInputEditText>(R.id.tieDay)
            .setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openDOBSelector()
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.tieMonth)
            .setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openDOBSelector()
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.tieYear)
            .setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                openDOBSelector()
            }
        })
        requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).disableEmail()
    }

    private fun subscribeData() {
        // Reads the current value once instead of observing, so if the profile is not loaded yet
        // the form stays empty and later changes do not refill it.
        accountViewModel.profile.value?.peekContent()?.let {
            populateUI(it)
        }
        accountViewModel.isProfileUpdated.observe(viewLifecycleOwner, Observer<Void?> {
            SuccessDialog(requireContext(), Success(getString(R.string.success_title), getString(R.string.profile_updated_success_subtitle))) {
                closeSelf()
            }.show()
        })
        // The salutation click listener is set again on every configuration emission, so the
        // dialog always lists the latest salutations; until the first emission the field has no
        // listener.
        configViewModel.configuration.observe(viewLifecycleOwner) { config ->
            requireView().findViewById<TextInputEditText>(R.id.tieSalutation).setOnClickListener {
                openTitleList(config.salutations)
            }
        }
    }

    private fun populateUI(profile: Profile) {
        requireView().findViewById<TextInputEditText>(R.id.tieSalutation).setText(profile.salutation)
        requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
            .bindData(profile.contactDetails)

        profile.gender?.let { gender ->

            when (gender) {
                // Any gender other than Male checks rbFemale.
                Gender.Male -> requireView().findViewById<RadioButton>(R.id.rbMale).isChecked =
                    true
                else -> requireView().findViewById<RadioButton>(R.id.rbFemale).isChecked = true
            }
            // Keeps the tracked id in step with the preset button so the first tap on it clears
            // it.
            selectedGenderViewId = requireView().findViewById<RadioGroup>(R.id.rgGender).checkedRadioButtonId

        }
        profile.dob?.let {
            setDateInputs(it)
        }
        if (environment.flavorName == "hk") {
            loyaltyViewModel.loyalty.observe(viewLifecycleOwner, EventObserver { loyalty: Loyalty? ->
                if (loyalty != null && loyalty.cardNumber.safeGet().isNotEmpty()) {
                    requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).disablePhoneNumberField()
                    // The month is locked only when the profile already has a date of birth.
                    profile.dob?.let {
                        requireView().findViewById<TextInputEditText>(R.id.tieMonth).isEnabled = false
                    }
                }
            })
            // Requested after the observer is registered so the result reaches it.
            loyaltyViewModel.getLoyalty()
            requireView().findViewById<TextView>(R.id.dobFieldTitle).text = resources.getString(R.string.dob_title_mob)
            requireView().findViewById<TextInputLayout>(R.id.tilDay).visibility = View.GONE
            // Only the month input stays visible, under the alternative date title.
            requireView().findViewById<TextInputEditText>(R.id.tieYear).visibility = View.GONE
        }
    }

    private fun setDateInputs(date: String) {
        // Storing the raw string here is what later reaches the saved Profile; the three inputs
        // show only the pieces DateUtils extracts.
        dobSelected = date
        requireView().findViewById<TextInputEditText>(R.id.tieDay).setText(DateUtils.getDay(date))
        requireView().findViewById<TextInputEditText>(R.id.tieMonth).setText(DateUtils.getMonth(date))
        requireView().findViewById<TextInputEditText>(R.id.tieYear).setText(DateUtils.getYear(date))
    }

    private fun closeSelf() {
        activity?.onBackPressed()
    }

    private fun validateFields() {
        // Saving stops here if the salutation has no input, checked against tilSalutation.
        if (requireView().findViewById<TextInputEditText>(R.id.tieSalutation).hasInput(requireView().findViewById(R.id.tilSalutation))) {
            val salutation = requireView().findViewById<TextInputEditText>(R.id.tieSalutation).text.toString()
            requireView().findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView)
                    .validateFields()?.let {
                        // Null when neither button is checked, such as after a deselecting tap.
                        val gender = if (requireView().findViewById<RadioButton>(R.id.rbMale).isChecked) Gender.Male else if (requireView().findViewById<RadioButton>(R.id.rbFemale).isChecked) Gender.Female else null
                        // Without a loaded current profile the save does nothing, since the fields
                        // it copies come from that profile.
                        accountViewModel.profile.value?.peekContent()?.let { currentProfile ->
                            accountViewModel.updateProfileDetails(
                                    Profile(salutation, it, gender, dobSelected, currentProfile.isLoyaltyLinked, password = currentProfile.password, enableSMS = currentProfile.enableSMS, enableEmail = currentProfile.enableEmail,
                                            nationality = currentProfile.nationality)
                            )
                        }

                    }
        }


    }

    private fun openTitleList(salutations: List<String>) {
        findNavController().openListDialog(ListDialogModel(
                resources.getString(R.string.salutation),
                salutations
        ))
        // The index in "list-result" is looked up in the same salutations list that was shown, so
        // both stay in step even if the configuration changes later.
        setFragmentResultListener("list-request") { _: String, bundle: Bundle ->
            val index = bundle.getInt("list-result")
            requireView().findViewById<TextInputEditText>(R.id.tieSalutation).setText(salutations[index])
        }
    }

    private fun openDOBSelector() {
        val action =
            ProfileDetailsFragmentDirections.actionProfileDetailsFragmentToDatePicker(dobSelected
                    ?: DateUtils.getServerTime(Calendar.getInstance().time))
        findNavController().navigateSafe(action)
        // A result without a "dateResult" string leaves the current date unchanged.
        setFragmentResultListener("requestDate") { _: String, bundle: Bundle ->
            val date = bundle.getString("dateResult")
            if (date != null)
                setDateInputs(date)
        }
    }
}
