/*
 * Builds NavDirections for loyalty-graph actions that show an Error or a list dialog described by
 * ListDialogModel. Both actions carry one object, which the arguments getter stores in a new
 * Bundle. It is stored as Parcelable when the model class implements Parcelable, otherwise as
 * Serializable, and otherwise the getter fails. Callers get these objects only through the
 * companion factories, since the constructor is private.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class NavLoyaltyDirections private constructor() {
  private data class ActionShowError(
    public val error: Error,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_showError

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Error here is the imported presentation model, not kotlin.Error. The check is on that
        // class, so if it implements neither interface, every read of arguments throws
        // UnsupportedOperationException.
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

  private data class ActionListDialog(
    public val listDialogModel: ListDialogModel,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_listDialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tested first, so a model that implements both interfaces is stored with
        // putParcelable under the "listDialogModel" key.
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

  public companion object {
    public fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)
  }
}
