/*
 * Provides the navigation targets reachable from the second registration step. These are a plain
 * action to the account screen with no arguments, an error action that carries an Error object,
 * and a list-dialog action delegated to NavLoyaltyDirections. Unlike the step-1 counterpart, the
 * error action is built here rather than delegated.
 */
package com.ralvilix.digital.mns.fragment.loyalty

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.digital.mns.NavLoyaltyDirections
import com.ralvilix.digital.mns.R
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class LoyaltyRegistrationStep2FragmentDirections private constructor() {
  private data class ActionShowError(
    val error: Error
  ) : NavDirections {
    override val actionId: Int = R.id.action_showError

    override val arguments: Bundle get() {
      val result = Bundle()
      // The check runs against Error's declared class on every arguments access. Parcelable is
      // chosen when both interfaces apply, and Serializable is the fallback. An Error implementing
      // neither makes reading arguments throw.
      if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
        result.putParcelable("error", this.error as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
        result.putSerializable("error", this.error as Serializable)
      } else {
        throw UnsupportedOperationException(Error::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun loyaltyRegistrationStep2ToMyAccount(): NavDirections =
        ActionOnlyNavDirections(R.id.loyalty_registration_step_2_to_my_account)

    fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavLoyaltyDirections.actionListDialog(listDialogModel)
  }
}
