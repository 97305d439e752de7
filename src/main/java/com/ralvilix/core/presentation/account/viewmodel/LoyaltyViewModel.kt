/*
 * Exposes loyalty-account data to the UI as LiveData, and each request runs in a coroutine in
 * viewModelScope. Most requests follow one path: report PROGRESS to AppStateManager, call
 * LoyaltyRepository, hand the result's appState back to AppStateManager, then publish data only if
 * the call succeeded. A failure therefore leaves the previous value in place. getLoyalty instead
 * collects a use-case flow and posts on every emission, posting null on errors. The companion
 * flags are process-wide and shared by every instance.
 */
package com.ralvilix.core.presentation.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.loyalty.LoyaltyRepository
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.core.domain.account.loyalty.model.OfflineRedemption
import com.ralvilix.core.domain.account.loyalty.model.Redemption
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.domain.usecase.LoyaltyUserDetailUseCase
import com.ralvilix.core.utils.extension.TAG
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.event.Event
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.Locale

class LoyaltyViewModel(
    private val loyaltyRepository: LoyaltyRepository,
    private val loyaltyUserDetailUseCase: LoyaltyUserDetailUseCase,
    private val appAnalyticsLogger: AppAnalyticsLogger
) : BaseViewModel() {

    private val _loyalty = MutableLiveData<Event<Loyalty?>>()
    val loyalty: LiveData<Event<Loyalty?>> get() = _loyalty

    private val _OTPGenerated = MutableLiveData<Event<Boolean?>>()
    val isOTPGenerated: LiveData<Event<Boolean?>> get() = _OTPGenerated


    /**
     * Unlike the Event-wrapped fields, these two hold plain values and are assigned with value,
     * which works because viewModelScope resumes on the main thread.
     */
    private val _offlineRedemption = MutableLiveData<OfflineRedemption?>()
    val offlineRedemption: LiveData<OfflineRedemption?> get() = _offlineRedemption

    private val _transactions = MutableLiveData<List<Transactions>?>()
    val transactions: LiveData<List<Transactions>?> get() = _transactions

    private val _countriesList = MutableLiveData<Event<ArrayList<String>>>()
    val countries: LiveData<Event<ArrayList<String>>> get() = _countriesList

    private val _otpVerified = MutableLiveData<Event<Boolean?>>()
    val otpVerified: LiveData<Event<Boolean?>> get() = _otpVerified


    fun getLoyalty() {
        viewModelScope.launch {
            loyaltyUserDetailUseCase.execute().collect { result ->
                when (result) {
                    is Result.Success<Loyalty> -> {
                        // Reset on success so that a true set by an earlier failure does not
                        // persist in the shared companion flag.
                        LOYALTY_CUSTOMER_NOT_FOUND = false
                        _loyalty.postValue(Event(result.data))
                        // When data is null, the safe call yields null, and toString turns it into
                        // the string "null", which is what gets logged.
                        appAnalyticsLogger.setLoyaltyPoints(result.data?.points.toString())
                    }

                    is Result.Error<Loyalty> -> {
                        // Either code is treated as a missing loyalty customer
                        when(result.error.errorCode) {
                            "LOYALTY_CUSTOMER_NOT_FOUND" -> LOYALTY_CUSTOMER_NOT_FOUND = true
                            "UNKNOWN_ERROR" -> LOYALTY_CUSTOMER_NOT_FOUND = true
                        }
                        // Error codes other than the two listed leave the flag as it was. Every
                        // branch still posts an Event so that observers always get a reply.
                        _loyalty.postValue(Event(null))
                        Logger.d(TAG, "error" + result.appState.error)
                    }
                    else -> {
                        _loyalty.postValue(Event(null))
                        Logger.d(TAG, "error" + result.appState.error)
                    }
                }
            }
        }
    }

    fun getLoyaltyTransactions() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val result = loyaltyRepository.getUserTransactions()
            // Any non-Success result becomes null data, whatever its error.
            val data = if (result is Result.Success) result.data else null
            // Called before publishing, so the PROGRESS state set above is replaced whether or not
            // data arrived.
            AppStateManager.handleState(result.appState)
            data?.let {
                _transactions.value = it
            }
        }
    }


    fun generateOTP() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = loyaltyRepository.generateOTP()
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let {
                // Only null is dropped, so a successful false result is still posted.
                _OTPGenerated.postValue(Event(it))
            }
        }
    }

    fun verifyOTP(otp: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = loyaltyRepository.verifyOTP(otp)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let {
                _otpVerified.postValue(Event(it))
            }
        }
    }

    fun setOfflineRedemption(redemption: Redemption) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${OfflineRedemption::class.java}")
            val result = loyaltyRepository.getOfflineRedemption(redemption)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data?.let {
                _offlineRedemption.value = it
            }
        }
    }

    fun getCountiesList(title : String) {
        viewModelScope.launch {
            val listOfCountries = ArrayList<String>()
            // Each ISO two-letter code becomes a Locale with an empty language. Its displayCountry
            // is the country name rendered in the default locale.
            for (locale in Locale.getISOCountries()) {
                val obLocale = Locale("", locale)
                obLocale.displayCountry?.let {
                    listOfCountries.add(it)
                } ?: run {
                    // The fallback runs only if displayCountry comes back null.
                    listOfCountries.add("UnIdentified")
                }

            }
            // Sorting uses case-sensitive natural String order. Inserting the title afterwards
            // keeps it first, for example [title, then names A to Z].
            listOfCountries.sortBy { it }
            listOfCountries.add(0, title)
            _countriesList.postValue(Event(listOfCountries))
        }
    }

    /**
     * Truncates rather than rounds: 250 of 1000 gives 25, and 1 of 3 gives 33. The result is not
     * clamped, so 1500 of 1000 gives 150. A zero or negative total returns 0 instead of dividing.
     */
    fun calculatePercentageOFCashBack(availablePointsToRedeem: Long, totalPoints: Long): Int {
        return if (totalPoints > 0) {
            (availablePointsToRedeem.toDouble() / totalPoints.toDouble() * 100).toInt()
        } else {
            0
        }
    }


    companion object {
        /**
         * Written by getLoyalty and never reset here except on success. Being a plain var, changes
         * to it are not observable.
         */
        var LOYALTY_CUSTOMER_NOT_FOUND = false
        var isLoyaltyRegistrationSuccessful = false
    }
}
