/*
 * Base fragment that makes the layout's toolbarCommon the host activity's support action bar and
 * writes titles into a separate tbTitle TextView, because the action bar's own title is hidden. On
 * view creation it sets the app name as the title and turns the up indicator off. enableBackButton
 * always resets navigation through onNavigationClick(false). A subclass that wants onNavClicked
 * must therefore call onNavigationClick(true) after its last enableBackButton call. The
 * shouldOverrideNavigation flag is read when the toolbar is tapped, not when the listener is
 * registered.
 */
package com.ralvilix.core.presentation.common.components

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvilix.core.base.BaseActivity
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.digital.core.R

open class FragmentWithAppBar(
    layoutId: Int
) : BaseFragment(layoutId) {
    /**
     * Read inside the toolbar listener at tap time, so whichever value onNavigationClick stored
     * last decides between onNavClicked and back navigation.
     */
    private var shouldOverrideNavigation: Boolean = false

    /**
     * Subclass hook; it runs only while the last onNavigationClick call passed true.
     */
    open fun onNavClicked() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a BaseActivity for this cast to succeed.
        activity?.let{
            (it as BaseActivity).apply {
                setSupportActionBar(requireView().findViewById(R.id.toolbarCommon))
                // The built-in title stays hidden because both setAppBarTitle overloads write into
                // tbTitle instead.
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
        }
        setAppBarTitle(resources.getString(R.string.app_name))


        // Besides hiding the up indicator, this registers the default listener that sends
        // navigation taps to onBackPressed.
        enableBackButton(false)
    }
    /**
     * When no activity is attached, nothing is written; requireView still needs the fragment's
     * view to exist.
     */
    fun setAppBarTitle(title:String){
        activity?.let {
            requireView().findViewById<TextView>(R.id.tbTitle)?.text = title
        }
    }
    fun setAppBarTitle(title:SpannableStringBuilder){
        activity?.let {
            requireView().findViewById<TextView>(R.id.tbTitle)?.text = title
        }
    }
    /**
     * The indicator drawable is set even when isEnabled is false, so a later call that enables it
     * shows the last resId given.
     */
    fun enableBackButton(isEnabled: Boolean, resId: Int = R.drawable.ic_back) {
        activity?.let {
            (it as BaseActivity).apply {
                supportActionBar?.setHomeAsUpIndicator(
                    ContextCompat.getDrawable(
                        requireContext(),
                        resId
                    )
                )
                supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
            }
        }
        // Every call resets the override to false and replaces the toolbar listener.
        onNavigationClick(false)
    }


    /**
     * Replaces any listener registered earlier on toolbarCommon; with true, taps go to
     * onNavClicked instead of back navigation.
     */
    fun onNavigationClick(shouldOverrideNavigation: Boolean = false) {
        this.shouldOverrideNavigation = shouldOverrideNavigation
        requireView().findViewById<Toolbar>(R.id.toolbarCommon).setNavigationOnClickListener {
            if (this.shouldOverrideNavigation)
                onNavClicked()
            else
                activity?.onBackPressed()
        }
    }

}
