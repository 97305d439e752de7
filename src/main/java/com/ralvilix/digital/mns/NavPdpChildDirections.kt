/*
 * Builds the NavDirections for actions out of the product detail child graph. Each companion
 * factory returns an object whose actionId selects the action and whose arguments Bundle carries
 * its data. Actions with data are private data classes that pack their fields under fixed keys
 * each time arguments is read. Actions without data use ActionOnlyNavDirections, which carries
 * only the id.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

class NavPdpChildDirections private constructor() {
  companion object {
    /**
     * The count is passed on unchecked, so zero or negative values reach the quantity selector as
     * they are.
     */
    fun actionPdpToQuantitySelector(stockCount: Int): NavDirections = ActionPdpToQuantitySelector(stockCount)

    fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = ActionListDialog(listDialogModel)

    fun actionSearchSuggestions(): NavDirections = ActionOnlyNavDirections(R.id.action_search_suggestions)

    fun actionAreaSelection(): NavDirections = ActionOnlyNavDirections(R.id.action_AreaSelection)
  }

  private data class ActionPdpToQuantitySelector(
    val stockCount: Int,
  ) : NavDirections {
    override val actionId: Int = R.id.action_pdp_to_quantity_selector

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }

  private data class ActionShowError(
    val error: Error,
  ) : NavDirections {
    override val actionId: Int = R.id.action_showError

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check tests the declared Error class, not the instance, so the same branch runs for
        // every error. If Error is neither Parcelable nor Serializable, reading arguments throws
        // instead of producing a Bundle without the error.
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
    val listDialogModel: ListDialogModel,
  ) : NavDirections {
    override val actionId: Int = R.id.action_listDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This follows the same rule as for Error. Parcelable is tried before Serializable, so a
        // model that implements both is stored as a Parcelable.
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
}
