/*
 * Builds the navigation requests that leave the area selection screen: one opens a list dialog
 * with a ListDialogModel in its arguments, the other goes to the area-not-delivered destination
 * with no arguments. The private constructors leave the companion functions as the only way to
 * obtain these NavDirections.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class NavAreaSelectionDirections private constructor() {
  private data class ActionListDialog(
    val listDialogModel: ListDialogModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_listDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test runs on the declared class, not on the instance, so every call takes the same
        // branch. Parcelable is tried first, so a type that implements both interfaces is stored
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
          result.putParcelable("listDialogModel", this.listDialogModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
          result.putSerializable("listDialogModel", this.listDialogModel as Serializable)
        } else {
          throw UnsupportedOperationException(ListDialogModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    /**
     * ActionOnlyNavDirections carries just the action ID and an empty argument Bundle.
     */
    fun actionAreaNotDelivered(): NavDirections =
        ActionOnlyNavDirections(R.id.action_AreaNotDelivered)
  }
}
