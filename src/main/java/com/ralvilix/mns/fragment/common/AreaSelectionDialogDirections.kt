/*
 * Builds this dialog's navigation actions, one for a list dialog carrying a ListDialogModel and
 * one for the area-not-delivered screen, by delegating to NavAreaSelectionDirections.
 */
package com.ralvilix.mns.fragment.common

import androidx.navigation.NavDirections
import com.ralvilix.digital.mns.NavAreaSelectionDirections

class AreaSelectionDialogDirections private constructor() {
  companion object {
    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAreaSelectionDirections.actionListDialog(listDialogModel)

    fun actionAreaNotDelivered(): NavDirections = NavAreaSelectionDirections.actionAreaNotDelivered()
  }
}
