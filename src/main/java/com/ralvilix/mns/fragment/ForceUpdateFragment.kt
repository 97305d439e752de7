package com.ralvilix.mns.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.digital.mns.R

/**
 * Shown instead of the app when the configuration asks for a newer version: the update button opens
 * the app's store page.
 */
class ForceUpdateFragment : BaseFragment(R.layout.fragment_force_update) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.forceUpdateButton).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext().packageName}")))
        }
    }
}
