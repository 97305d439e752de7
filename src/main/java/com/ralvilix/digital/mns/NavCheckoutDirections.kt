/*
 * Builds the navigation requests used from checkout. Each companion function wraps its arguments
 * in a private data class that implements NavDirections. That class pairs a fixed action id with
 * an arguments Bundle. The Bundle is filled only when `arguments` is read. Each model value goes
 * in under a key that matches its parameter name. It is written as Parcelable or Serializable,
 * chosen by a runtime check on the model's class.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

/**
 * The private constructor means no instances can be made, so callers reach every destination
 * through the companion functions.
 */
class NavCheckoutDirections private constructor() {
  public companion object {
    /**
     * This is the only factory that takes a nullable model, so a null loyalty can be passed to the
     * dialog.
     */
    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        OpenLoyaltyRewardsBalanceDialog(loyalty)

    public fun actionOrderConfirmToMap(store: Store): NavDirections = ActionOrderConfirmToMap(store)

    /**
     * disableCancel comes first and has a default, so a caller who wants that default must name
     * the second argument, as in actionShowError(error = e).
     */
    public fun actionShowError(
      disableCancel: Boolean = false,
      error: Error,
    ): NavDirections = ActionShowError(disableCancel, error)

    public fun actionShowTwoButtonDialog(twoButtonModel: TwoButtonModel): NavDirections =
        ActionShowTwoButtonDialog(twoButtonModel)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        ActionOpenBrowser(staticLink)
  }

  /**
   * As a data class, two requests with equal loyalty values are equal and hash the same.
   */
  private data class OpenLoyaltyRewardsBalanceDialog(
    public val loyalty: Loyalty?,
  ) : NavDirections {
    public override val actionId: Int = R.id.openLoyaltyRewardsBalanceDialog

    public override val arguments: Bundle
      /**
       * The getter builds a new Bundle on every read, so later reads do not share one mutable
       * instance.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The check runs on the declared class, not on the value. If Loyalty implements both
        // interfaces, the Parcelable branch wins.
        if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java)) {
          // The nullable cast lets a null loyalty through, so the "loyalty" key is stored with a
          // null value.
          result.putParcelable("loyalty", this.loyalty as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
          result.putSerializable("loyalty", this.loyalty as Serializable?)
        } else {
          // The exception is thrown when `arguments` is read, not when the direction object is
          // created.
          throw UnsupportedOperationException(Loyalty::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionOrderConfirmToMap(
    public val store: Store,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_orderConfirm_to_Map

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          // This cast is non-null because store is never null here.
          result.putParcelable("store", this.store as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable)
        } else {
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionShowError(
    public val disableCancel: Boolean = false,
    public val error: Error,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_showError

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The flag is written before the type check on error, so it is always present. For
        // example, actionShowError(error = e) puts disableCancel=false alongside "error".
        result.putBoolean("disableCancel", this.disableCancel)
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

  private data class ActionShowTwoButtonDialog(
    public val twoButtonModel: TwoButtonModel,
  ) : NavDirections {
    /**
     * This class uses the same Parcelable-first, then Serializable branching as the others, under
     * the key "twoButtonModel".
     */
    public override val actionId: Int = R.id.action_showTwoButtonDialog

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
          result.putParcelable("twoButtonModel", this.twoButtonModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
          result.putSerializable("twoButtonModel", this.twoButtonModel as Serializable)
        } else {
          throw UnsupportedOperationException(TwoButtonModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionListDialog(
    public val listDialogModel: ListDialogModel,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_listDialog

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
          // The model is stored under "listDialogModel", so whatever reads this argument must use
          // that exact key.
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

  private data class ActionOpenBrowser(
    public val staticLink: StaticLink,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_openBrowser

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // As with every class here, a StaticLink that implements neither interface makes the read
        // of arguments throw.
        if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
          result.putParcelable("staticLink", this.staticLink as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
          result.putSerializable("staticLink", this.staticLink as Serializable)
        } else {
          throw UnsupportedOperationException(StaticLink::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
