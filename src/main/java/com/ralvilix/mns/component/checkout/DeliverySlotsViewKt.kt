/*
 * Shorthand lookups of the tab bar and slot list by id on any View; each access calls findViewById
 * again.
 */
package com.ralvilix.mns.component.checkout

import android.view.View

import com.ralvilix.core.utils.shimmer.VeilRecyclerFrameView
import com.ralvilix.digital.mns.R
import com.google.android.material.tabs.TabLayout

internal val View.tlTimeSlots: TabLayout inline get() = findViewById(R.id.tlTimeSlots)

internal val View.rvTimeSlots: VeilRecyclerFrameView inline get() = findViewById(R.id.rvTimeSlots)
