package com.ralvilix.core.presentation.common.model

import androidx.fragment.app.Fragment

/** One tab of a TabbedFragmentView: its title and the fragment it shows. */
data class TabFragment(val title: String, val fragment: Fragment)
