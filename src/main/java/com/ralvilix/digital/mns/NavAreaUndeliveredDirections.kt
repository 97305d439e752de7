/*
 * Builds the one navigation request that leaves the undelivered-area screen: a list dialog action
 * whose argument Bundle holds the given ListDialogModel under the key "listDialogModel".
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class NavAreaUndeliveredDirections private constructor() {
  /**
   * Being a data class, two of these actions with equal models compare equal and share a hash
   * code.
   */
  private data class ActionListDialog(
    val listDialogModel: ListDialogModel
  ) : NavDirections {
    override val actionId: Int = R.id.action_listDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The branch is chosen from ListDialogModel's declared interfaces, so it is fixed for
        // every call. The cast below then stores the model as Parcelable, or as Serializable if it
        // is only that.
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
  }
}
