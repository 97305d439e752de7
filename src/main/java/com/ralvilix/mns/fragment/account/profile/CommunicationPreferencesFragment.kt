/*
 * Shows email and SMS checkboxes, seeds them once from the profile held by the activity-scoped
 * AccountViewModel, and on save sends their states through a second, fragment-scoped
 * AccountViewModel. When that second instance's isPreferencesUpdated emits, a success dialog
 * appears, and its callback leaves the screen through the activity's back handling.
 */
package com.ralvilix.mns.fragment.account.profile

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observe
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.core.presentation.common.components.FragmentWithAppBar
import com.ralvilix.core.presentation.common.components.SuccessDialog
import com.ralvilix.core.presentation.common.model.Success
import com.ralvilix.digital.mns.R
import kotlinx.android.synthetic.main.fragment_communication_preferences.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommunicationPreferencesFragment : FragmentWithAppBar(R.layout.fragment_communication_preferences) {

    /**
     * sharedViewModel binds this instance to the host activity, so it holds the profile loaded
     * elsewhere. The next field is a separate instance of the same class, bound to this fragment.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()
    private val preferencesViewModel: AccountViewModel by viewModel()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.preferences))
        initViews()
        subscribeData()
    }

    private fun initViews() {
        bSaveChanges.setOnClickListener {
            onUpdatePreferences()
        }
    }

    private fun subscribeData() {
        //Hydrate preferences from the shared profile
        accountViewModel.profile.value?.peekContent()?.let {
            cbEmailPreference.isChecked = it.enableEmail
            cbSmsPreference.isChecked = it.enableSMS
        }

        // Only the fragment-scoped instance is watched, and the lambda ignores the value, so every
        // emission opens a dialog.
        preferencesViewModel.isPreferencesUpdated.observe(viewLifecycleOwner) {
            SuccessDialog(
                requireContext(),
                Success(
                    getString(R.string.success_title),
                    getString(R.string.preferences_updated_success_subtitle)
                )
            ) {
                closeSelf()
            }.show()
        }
    }

    private fun onUpdatePreferences() {
        val enableEmails = cbEmailPreference.isChecked
        val enableSms = cbSmsPreference.isChecked
        preferencesViewModel.updateCommunicationPreferences(CommunicationPreference(enableEmails, enableSms))
    }

    private fun closeSelf() {
        // This does nothing if the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }
}
