/*
 * Provides the navigation action from this dialog to the list dialog by delegating to
 * NavAreaUndeliveredDirections with the given model.
 */
package com.ralvilix.mns.fragment.common

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavAreaUndeliveredDirections

class NonDeliverableAreasDialogDirections private constructor() {
  companion object {
    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAreaUndeliveredDirections.actionListDialog(listDialogModel = listDialogModel)
  }
}
