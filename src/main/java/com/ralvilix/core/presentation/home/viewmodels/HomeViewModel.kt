/*
 * Loads the home page slots once into LiveData and turns streams of on-screen slots and assets
 * into promotion-view analytics events. While loading, each slot's type is recorded under its
 * first asset's slot position, and the asset handler later looks that map up. Both handlers read
 * homeSlots.value when they are called, so they return at once unless a successful load has
 * already been emitted and observed. Once collecting starts they suspend for as long as the flow
 * keeps emitting.
 */
package com.ralvilix.core.presentation.home.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.utils.extension.getEmpty
import com.ralvilix.core.utils.extension.safeGet
import com.ralvilix.core.presentation.home.components.BannerView
import com.ralvilix.core.presentation.home.components.HorizontalAssetView
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.mns.component.home.ProductTabbedView
import com.ralvilix.mns.component.home.SlotType
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

open class HomeViewModel(
    private val homeRepository: HomeRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger,
) : BaseViewModel() {

    // Slot position of a slot's first asset -> type of that slot
    internal val mapSlotPostionToSlotType = mutableMapOf<Int, SlotType>()

    /**
     * Runs when the LiveData becomes active. It shows progress, fetches the slots and passes the
     * result's app state on. Only a Result.Success emits, so after a failure the value stays null
     * and neither handler collects anything.
     */
    val homeSlots = liveData {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${List::class.java}")
        val it = homeRepository.getHomePageSlots()
        val data = (it as? Result.Success<List<Slot>>)?.data
        AppStateManager.handleState(it.appState)
        data?.let { sloat ->
            data.map {
                if (it.assetList.isNotEmpty()) {
                    val key = it.assetList.first().slotPosition
                    mapSlotPostionToSlotType[key] = it.slotType

                }
            }
            emit(sloat)
        }

    }

    enum class ActionPromo {
        VIEW,
        SELECT
    }

    suspend fun handleVisibleSlot(visibleSlot: StateFlow<Slot?>?) {
        homeSlots.value?.run {
            // The 100 ms debounce drops slots that are replaced within that window.
            // distinctUntilChanged then skips a slot equal to the one just handled.
            visibleSlot?.debounce(100)?.distinctUntilChanged()?.collect {
                it?.let { slot ->

                    Logger.d("viewed position RECEIVED SLOT == : $slot")
                    // Every loaded slot with the received slot's type is handled, not only the
                    // received slot itself.
                    filter {
                        it.slotType == slot.slotType
                    }.map {
                        when (slot.slotType) {
                            SlotType.CAROUSAL_BANNER -> {
                                (it.slotType.view as BannerView).run {
                                    // Only carousel banners log here. A null scrolled position
                                    // logs nothing, and a blank slot title falls back to the slot
                                    // type's name.
                                    computeScrolledPosition()?.let {
                                        logAssetToAnalytics(
                                            it,
                                            ActionPromo.VIEW,
                                            slot.title.takeIf { it.isNotEmpty() }
                                                ?: slot.slotType.slotName)
                                    }
                                    Logger.d("viewed position RECEIVED ${slot.slotType}  =================")
                                }
                            }
                            SlotType.FEATURED_PROMOTIONS -> {
                                (it.slotType.view as ProductTabbedView).run {
                                    // The position is computed, but nothing is logged in this
                                    // branch.
                                    computeScrolledPosition()
                                    Logger.d("viewed position RECEIVED ${slot.slotType}  ================= ")
                                }
                            }
                            // Static, loyalty and USP icon slots are ignored.
                            SlotType.STATIC_1, SlotType.STATIC_2, SlotType.STATIC_LOYALTY_REGISTER, SlotType.STATIC_LOYALTY_COMPLETE_REGISTRATION, SlotType.USP_ICONS -> {
                            }
                            else -> {
                                (it.slotType.view as? HorizontalAssetView)?.run {
                                    computeScrolledPosition()
                                    Logger.d("viewed position RECEIVED ${slot.slotType}  ================= ")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Unlike the slot handler, this has no debounce, so every non-null asset emission is handled.
     */
    suspend fun hanldeVisibleItems(visibleAssets: StateFlow<Asset?>?) {
        homeSlots.value?.let { slots ->
            visibleAssets?.collect {
                it?.let {
                    // An asset whose slotPosition has no entry in the map is only debug-logged.
                    // The same slotPosition is also used as an index into slots, so it must be a
                    // valid index for every mapped position.
                    mapSlotPostionToSlotType[it.slotPosition]?.run {
                        val slotTitle1 = this@run.run {
                            slots[it.slotPosition].title.takeIf { it.isNotEmpty() } ?: this@run.slotName
                        }
                        logAssetToAnalytics(it, ActionPromo.VIEW, slotTitle1,it.item)
                    }
                    Logger.d("viewed position RECEIVED Asset == : $it")
                }
            }

        }
    }
    /**
     * Builds the promotion fields from the asset. For example, type "INTERNAL" with link "/offers"
     * gives the deep link "internal:/offers". Slot position 3, slot title "Deals" and asset title
     * "Summer" give "home_slot3_Deals_Summer". An image path "a/b/c.png" keeps "/c.png", because
     * the substring starts at the last slash and includes it.
     */
    private fun logAssetToAnalytics(
            asset: Asset,
            actionPromo: ActionPromo,
            slotTitle: String,
            item: Any? = null
    ) {
        val imageUrl = asset.imageUrl
        val deepLink =
                "${asset.redirectLink?.internalExternalType.safeGet().toLowerCase()}:${asset.redirectLink?.link}"
        when (actionPromo) {
            ActionPromo.VIEW -> {
                appAnalyticsLogger.viewPromo(
                        deepLink,
                        "home_slot${asset.slotPosition}_${slotTitle}_${asset.title}",
                        if (imageUrl.isNullOrEmpty()) String.getEmpty()
                        else imageUrl.substring(imageUrl.lastIndexOf("/")).safeGet(),
                        asset.title.safeGet(),
                        item
                )
            }
            ActionPromo.SELECT -> {
                appAnalyticsLogger.selectPromo(
                        deepLink,
                        "home_slot${asset.slotPosition}_${slotTitle}_${asset.title}",
                        if (imageUrl.isNullOrEmpty()) String.getEmpty()
                        else imageUrl.substring(imageUrl.lastIndexOf("/")).safeGet(),
                        asset.title.safeGet()
                )
            }
        }
    }

}
