/*
 * Runs the first loyalty-registration step. It asks the shared AccountViewModel for the profile,
 * fills the form from it, and on Next sends an updated copy back through updateProfileDetails.
 * Moving to step 2 waits for isProfileUpdated rather than following the click, so a failed update
 * leaves the user on this screen. The nationality field opens a list dialog fed by
 * LoyaltyViewModel.countries, and the choice comes back as a fragment result. Both view models
 * come from sharedViewModel, so their state outlives this fragment.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.account.viewmodel.LoyaltyViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.digital.core.util.event.EventObserver
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialog
import com.ralvilix.mns.fragment.common.ListDialogModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** Registration step 1: the profile details the rewards card needs, then the profile update and step 2. */
class LoyaltyRegistrationStep1Fragment : FragmentWithAppBar(R.layout.fragment_loyalty_registration_step1) {
    private val args: LoyaltyRegistrationStep1FragmentArgs by navArgs()
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val loyaltyViewModel: LoyaltyViewModel by sharedViewModel()
    /**
     * Null until the first profile arrives, and submit does nothing before then.
     */
    private var profile: Profile? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(getString(R.string.ms_rewards))
        // Content already handled elsewhere is skipped, and a null profile leaves the form
        // untouched.
        accountViewModel.profile.observe(viewLifecycleOwner, EventObserver { it?.let(::bindProfile) })
        // Any emission navigates, since the observed value carries no data.
        accountViewModel.isProfileUpdated.observe(viewLifecycleOwner, Observer<Void?> {
            findNavController().navigate(
                LoyaltyRegistrationStep1FragmentDirections.loyaltyRegSte1ToStep2Fragment(true, args.shouldNavigateToMyAccount)
            )
        })
        // Expects at least one entry, because countries[0] becomes the dialog's first argument and
        // only the rest are offered as choices.
        loyaltyViewModel.countries.observe(viewLifecycleOwner, EventObserver { countries ->
            findNavController().navigate(
                LoyaltyRegistrationStep1FragmentDirections.actionListDialog(ListDialogModel(countries[0], countries.drop(1)))
            )
            // The result index counts from the second entry: picking the first offered country
            // (result 0) writes countries[1]. Each emission registers the listener again under the
            // same key.
            setFragmentResultListener(ListDialog.REQUEST_KEY) { _, bundle ->
                field(R.id.tieNationality).setText(countries[bundle.getInt(ListDialog.RESULT_KEY) + 1])
            }
        })
        field(R.id.tieNationality).setOnClickListener { loyaltyViewModel.getCountiesList(getString(R.string.loyalty_nationality)) }
        view.findViewById<View>(R.id.btnNext).setOnClickListener { submit() }
        accountViewModel.getProfile()
    }

    private fun field(id: Int) = requireView().findViewById<TextInputEditText>(id)

    /**
     * Replaces whatever the user has typed each time a new profile event arrives.
     */
    private fun bindProfile(profile: Profile) {
        this.profile = profile
        field(R.id.tieFirstName).setText(profile.contactDetails.firstName)
        field(R.id.tieLastName).setText(profile.contactDetails.lastName)
        field(R.id.tieEmail).setText(profile.contactDetails.email)
        field(R.id.tieMobileNumber).setText(profile.contactDetails.phone.number)
        field(R.id.tieNationality).setText(profile.nationality)
        // A card holder completing the registration keeps the mobile number the card was issued to.
        field(R.id.tieMobileNumber).isEnabled = !args.isCompleteRegistration
    }

    private fun submit() {
        val current = profile ?: return
        // The order is first name, last name, email, mobile, and the indexes used below depend on
        // it.
        val values = listOf(R.id.tieFirstName, R.id.tieLastName, R.id.tieEmail, R.id.tieMobileNumber).map { field(it).text.toString().trim() }
        // Any blank required field stops the submit without a message. Nationality is not checked.
        if (values.any { it.isEmpty() }) return
        // Only the names, email, phone number and nationality change. The copy keeps every other
        // profile field and the phone's other parts.
        accountViewModel.updateProfileDetails(
            current.copy(
                contactDetails = ContactDetails(values[0], values[1], values[2], current.contactDetails.phone.copy(number = values[3])),
                nationality = field(R.id.tieNationality).text.toString()
            )
        )
    }
}
