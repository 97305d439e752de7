/*
 * Shows the maintenance layout, with nothing added beyond BaseFragment.
 */
package com.ralvilix.mns.fragment

import com.ralvilix.core.base.BaseFragment
import com.ralvilix.digital.mns.R

class MaintenanceFragment : BaseFragment(R.layout.fragment_maintenance)
