/*
 * Drives the payment screens: each public method launches a coroutine in viewModelScope, runs one
 * repository call through runWithLoading and, only on a non-null result, sets a LiveData value. A
 * null result leaves the matching LiveData at its previous value. The three order methods share
 * one LiveData.
 */
package com.ralvilix.core.presentation.order.payment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.SaveCardRequest
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.ralvilix.core.presentation.account.viewmodel.mapRequestParams
import kotlinx.coroutines.launch

class PaymentViewModel(
    private val paymentRepository: PaymentRepository,
) : BaseViewModel() {

    companion object {
        /**
         * Key looked up in the gateway's signedData map to fill the third SaveCardRequest
         * argument.
         */
        const val DEVICE_FINGER_PRINT_ID = "device_fingerprint_id"
    }

    /**
     * Written by submitCOD, submitLoyaltyOrder and getConfirmedOrder, so observers see whichever
     * call finished last.
     */
    private val _order = MutableLiveData<Order>()
    val order: LiveData<Order> = _order

    private val _isPayInitialized = MutableLiveData<Boolean>()
    val isPayInitialized: LiveData<Boolean> = _isPayInitialized

    private val _signedCardData = MutableLiveData<SaveCardRequest>()
    val signedCardData: LiveData<SaveCardRequest> = _signedCardData

    private val _pays = MutableLiveData<List<PaymentType>>()
    val pays: LiveData<List<PaymentType>> = _pays

    fun initPayMethod(paymentTypes: List<PaymentType>) {
        viewModelScope.launch {
            runWithLoading { paymentRepository.initPayMethod(paymentTypes) }?.let { response ->
                _isPayInitialized.value = response
            }
        }
    }

    fun submitCOD() {
        viewModelScope.launch {
            runWithLoading { paymentRepository.submitCODOrder() }?.let {
                _order.value = it
            }
        }
    }

    fun submitLoyaltyOrder() {
        viewModelScope.launch {
            runWithLoading { paymentRepository.submitLoyaltyOrder() }?.let {
                _order.value = it
            }
        }
    }


    fun getSignedCardData(card: Card) {
        viewModelScope.launch {
            runWithLoading { paymentRepository.getSignedCardData(card) }?.let {
                // A missing gateway URL or fingerprint becomes an empty string, and the
                // fingerprint goes through toString, so a numeric 42 becomes "42".
                // mapRequestParams gets signedData even when it is null.
                _signedCardData.value =
                    SaveCardRequest(
                        it.paymentGatewayUrl ?: "", mapRequestParams(it.signedData, card),
                        it.signedData?.get(DEVICE_FINGER_PRINT_ID)?.toString() ?: ""
                    )
            }
        }
    }

    fun getConfirmedOrder(id: String) {
        viewModelScope.launch {
            runWithLoading { paymentRepository.getConfirmedOrderDetails(id) }?.let {
                _order.value = it
            }
        }
    }

    fun getPayTypes() {
        viewModelScope.launch {
            // Unlike TimeSlotViewModel, a failed call posts nothing here, so pays keeps its older
            // list.
            runWithLoading { paymentRepository.getPayMethods() }?.let {
                _pays.value = it
            }
        }
    }
}
