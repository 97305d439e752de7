/*
 * Product detail container that forwards its navigation argument to a nested navigation host.
 */
package com.ralvilix.mns.fragment.home

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.SearchBarFragment

class PDPFragment : SearchBarFragment(R.layout.fragment_pdp) {
  private val args: PDPFragmentArgs by navArgs()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (childFragmentManager.findFragmentById(R.id.nav_host_pdp_fragment) as NavHostFragment).let { 
      val bundle = Bundle()
      bundle.putSerializable("product", args.product)
      // setGraph starts the child graph with the product bundle as the start destination's
      // arguments.
      it.navController.setGraph(R.navigation.nav_pdp_child,bundle)
    }
  }
}
