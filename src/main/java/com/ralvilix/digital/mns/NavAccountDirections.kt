/*
 * Builds navigation directions for the account graph. Each companion factory wraps its argument in
 * a private NavDirections holder. The holder's actionId names the navigation action, and its
 * arguments getter packs the value into a new Bundle under a fixed key every time it is read.
 * Callers hand the result to navigation, which reads both properties. A type that is neither
 * Parcelable nor Serializable fails only at that read, not when the holder is built. The private
 * constructor leaves the companion functions as the only way to obtain directions.
 */
package com.ralvilix.digital.mns

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.presentation.common.model.Error
import com.ralvilix.core.presentation.common.model.TwoButtonModel
import com.ralvilix.mns.fragment.common.ListDialogModel
import java.io.Serializable

@Suppress("unused")
class NavAccountDirections private constructor() {
  /**
   * Holds the store for the order-detail-to-map action. Because this is a data class, two holders
   * with equal stores compare equal and share a hash code.
   */
  private data class ActionOrderDetailToMap(
    public val store: Store
  ) : NavDirections {
    public override val actionId: Int = R.id.action_orderDetail_to_Map

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check uses the declared class, not the runtime instance, so the same branch is taken
        // on every read. If Store implements both interfaces, Parcelable wins because it is tested
        // first.
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          result.putParcelable("store", this.store as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable)
        } else {
          // Thrown from the arguments getter, so the failure appears when navigation reads the
          // arguments rather than when actionOrderDetailToMap is called.
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionShowError(
    public val error: Error
  ) : NavDirections {
    public override val actionId: Int = R.id.action_showError

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // A new Bundle is built on each read, so changes made to one returned Bundle do not reach
        // later reads.
        val result = Bundle()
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

  /**
   * The property is called error, but its value is stored under the key twoButtonModel, which is
   * the key the destination has to read.
   */
  private data class ActionShowTwoButtonDialog(
    public val error: TwoButtonModel
  ) : NavDirections {
    public override val actionId: Int = R.id.action_showTwoButtonDialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
          result.putParcelable("twoButtonModel", this.error as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TwoButtonModel::class.java)) {
          result.putSerializable("twoButtonModel", this.error as Serializable)
        } else {
          throw UnsupportedOperationException(TwoButtonModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionListDialog(
    public val listDialogModel: ListDialogModel
  ) : NavDirections {
    public override val actionId: Int = R.id.action_listDialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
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

  private data class ActionOpenBrowser(
    public val staticLink: StaticLink
  ) : NavDirections {
    public override val actionId: Int = R.id.action_openBrowser

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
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

  /**
   * Unlike the other holders, the payload here may be null.
   */
  private data class OpenLoyaltyRewardsBalanceDialog(
    public val loyalty: Loyalty?
  ) : NavDirections {
    public override val actionId: Int = R.id.openLoyaltyRewardsBalanceDialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Loyalty::class.java)) {
          // The nullable casts let a null loyalty through, so the Bundle then maps the key loyalty
          // to null instead of omitting it.
          result.putParcelable("loyalty", this.loyalty as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Loyalty::class.java)) {
          result.putSerializable("loyalty", this.loyalty as Serializable?)
        } else {
          throw UnsupportedOperationException(Loyalty::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Only a Boolean is carried, so no Parcelable or Serializable check is needed and this getter
   * cannot throw.
   */
  private data class ActionGlobalMyAccountFragment(
    public val isCompleteRegistration: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_myAccountFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isCompleteRegistration", this.isCompleteRegistration)
        return result
      }
  }

  public companion object {
    /**
     * Navigates by action id alone. ActionOnlyNavDirections supplies an empty arguments Bundle.
     */
    public fun actionGlobalToLoyalty(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_Loyalty)

    /**
     * Each factory only constructs its holder; no Bundle is built and no type check runs until
     * arguments is read.
     */
    public fun actionOrderDetailToMap(store: Store): NavDirections = ActionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    public fun actionShowTwoButtonDialog(error: TwoButtonModel): NavDirections =
        ActionShowTwoButtonDialog(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        ActionOpenBrowser(staticLink)

    public fun openLoyaltyRewardsBalanceDialog(loyalty: Loyalty?): NavDirections =
        OpenLoyaltyRewardsBalanceDialog(loyalty)

    /**
     * The default of false matches the holder's own default, so calling this with no argument
     * stores isCompleteRegistration as false.
     */
    public fun actionGlobalMyAccountFragment(isCompleteRegistration: Boolean = false): NavDirections
        = ActionGlobalMyAccountFragment(isCompleteRegistration)
  }
}
