/*
 * Holds the account screens' state: profile, addresses, saved cards, password and preference
 * changes, registration and password-reset flows. Each public method launches a coroutine in
 * viewModelScope, reports AppState.PROGRESS to AppStateManager, awaits one repository call, then
 * reports the result's own appState. Only after that does it publish the data to a LiveData that
 * the UI observes. A failed Result yields null data, and most methods then publish nothing. The
 * address and card writes re-fetch their list on success, so each write runs a second progress
 * cycle.
 */
package com.ralvilix.core.presentation.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.data.profile.card.model.SignedCardResponse
import com.ralvilix.core.data.profile.model.CommunicationPreference
import com.ralvilix.core.domain.account.ProfileRepository
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.CardRepository
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.SaveCardRequest
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.model.Profile
import com.ralvilix.core.utils.extension.empty
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.event.Event
import com.ralvilix.digital.core.util.event.SingleLiveEvent
import com.orhanobut.logger.Logger
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The three repositories do the network or storage work; this class only turns their Result values
 * into observable state and AppState changes.
 */
class AccountViewModel(
    private val profileRepository: ProfileRepository,
    private val addressRepository: AddressRepository,
    private val cardRepository: CardRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger,
) : BaseViewModel() {

    private var addressSelectionView: Boolean = false

    /**
     * Wrapped in Event and typed nullable, because getProfile posts even when the fetch fails, so
     * observers must handle a null profile.
     */
    private val _profile =  MutableLiveData<Event<Profile?>>()
    val profile: LiveData<Event<Profile?>> = _profile

    /**
     * Fired with no payload after a profile update succeeds, just before the updated profile is
     * posted.
     */
    val isProfileUpdated = SingleLiveEvent<Void>()

    private val _addressList = MutableLiveData<List<Address>>()
    val addressList: LiveData<List<Address>> = _addressList

    private val _hasChangedPassword = MutableLiveData<Boolean>()
    val hasChangedPassword: LiveData<Boolean> = _hasChangedPassword

    private val _isRegistered = MutableLiveData<Event<Boolean>>()
    val isRegistered: LiveData<Event<Boolean>> = _isRegistered

    private val _cardList = MutableLiveData<List<Card>>()
    val cardList: LiveData<List<Card>> = _cardList

    /**
     * Filled by getSignedCardData with the gateway URL and signed parameters the UI needs to
     * submit a new card.
     */
    private val _saveCardRequest = MutableLiveData<SaveCardRequest>()
    val saveCardRequest: LiveData<SaveCardRequest> = _saveCardRequest

    private val _isPreferencesUpdated = MutableLiveData<Boolean>()
    val isPreferencesUpdated: LiveData<Boolean> = _isPreferencesUpdated

    /**
     * Carries the lowercased email the reset link was sent to, so the UI can show the address
     * actually used.
     */
    val isLinkSent = SingleLiveEvent<String>()

    private val _isPasswordReset = MutableLiveData<Boolean>()
    val isPasswordReset: LiveData<Boolean> = _isPasswordReset

    /**
     * Unlike the other loaders, this posts on both success and failure. A failure publishes
     * Event(null) rather than nothing.
     */
    fun getProfile() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            // Only the class name is logged here, never the response body.
            Logger.d("ResponseType type -> ${Profile::class.java}")
            val result = profileRepository.getProfileDetails()
            val profile = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            _profile.postValue(Event(profile))
        }
    }

    /**
     * The profile is posted only when the repository returns non-null success data.
     */
    fun updateProfileDetails(profile: Profile) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Profile::class.java}")
            val result = profileRepository.updateProfileDetails(profile)
            val success = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            if (success != null) {
                isProfileUpdated.call()
                // The posted profile is rebuilt from the submitted values, not from the server
                // reply. Password is forced to null so the profile held in LiveData never carries
                // the password that was sent.
                _profile.postValue(
                    Event(
                        Profile(
                            salutation = profile.salutation,
                            contactDetails = ContactDetails(
                                firstName = profile.contactDetails.firstName,
                                lastName = profile.contactDetails.lastName,
                                email = profile.contactDetails.email,
                                phone = Phone(
                                    profile.contactDetails.phone.extension,
                                    profile.contactDetails.phone.number
                                )
                            ),
                            dob = profile.dob,
                            password = null,
                            gender = profile.gender,
                            isLoyaltyLinked = profile.isLoyaltyLinked,
                            enableEmail = profile.enableEmail,
                            enableSMS = profile.enableSMS,
                            nationality = profile.nationality
                        )
                    )
                )
            }
        }
    }

    /**
     * Runs after every successful add, edit or delete, so the list always comes from the
     * repository.
     */
    fun getAddressList() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val result = addressRepository.getAddressList()
            val addresses = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            // Same as a plain ?.let: a failed fetch leaves the previous list in place instead of
            // clearing it.
            addresses.takeIf {
                it != null
            }?.let {
                // Setting value directly works because viewModelScope resumes on the main thread
                // after the suspend call returns.
                _addressList.value = it
            }
        }
    }

    fun addAddress(address: Address) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Address::class.java}")
            val result = addressRepository.addAddress(mapAddressRequestObject(address))
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            // On success the list is re-fetched rather than patched locally. The refresh starts
            // its own coroutine and another PROGRESS/appState pair.
            data.takeIf {
                it != null
            }?.let {
                getAddressList()
            }
        }
    }

    fun editAddress(address: Address) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Address::class.java}")
            val result = addressRepository.editAddress(mapAddressRequestObject(address))
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data.takeIf {
                it != null
            }?.let {
                getAddressList()
            }
        }
    }

    /**
     * The address is mapped with isDefault = true, and editAddress maps it again using the copy's
     * own flag as the default. Example: an address with isDefault = false becomes true here and
     * stays true through editAddress.
     */
    fun makeAddressDefault(address: Address) {
        editAddress(mapAddressRequestObject(address, isDefault = true))
    }

    /**
     * Replaces the list with caller-supplied data without touching the repository. postValue lets
     * it be called from any thread, but the value lands asynchronously.
     */
    fun setAddress(list: List<Address>) {
        _addressList.postValue(list)
    }

    // Copies the address for a request; only "make default" flags it as the default one.
    private fun mapAddressRequestObject(address: Address, isDefault: Boolean = address.isDefault): Address =
        Address(
            id = address.id,
            area = address.area,
            note = address.note,
            isDefault = isDefault,
            addressLine1 = address.addressLine1,
            addressLine2 = address.addressLine2,
            contactDetails = ContactDetails(
                firstName = address.contactDetails.firstName,
                lastName = address.contactDetails.lastName,
                email = address.contactDetails.email,
                phone = Phone(
                    address.contactDetails.phone.extension,
                    address.contactDetails.phone.number
                )
            ),
            addressType = address.addressType,
            storeId = address.storeId,
            postCode = address.postCode,
            countryCode = address.countryCode
        )

    /**
     * A successful delete re-fetches the list instead of removing the id locally.
     */
    fun deleteAddress(id: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = addressRepository.deleteAddress(id)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data.takeIf {
                it != null
            }?.let {
                getAddressList()
            }
        }
    }

    /**
     * The repository's Boolean is published as is, so false reaches observers too; only a failed
     * Result (null) publishes nothing.
     */
    fun changePassword(currentPassword: String, newPassword: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = profileRepository.changePassword(currentPassword, newPassword)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data.takeIf {
                it != null
            }?.let {
                _hasChangedPassword.value = it
            }
        }
    }

    /**
     * Always posts, mapping a failed call to false, so the UI gets an answer either way.
     */
    fun registerProfile(profile: Profile) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = profileRepository.registerProfileDetails(profile)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            _isRegistered.postValue(Event(data ?: false))
            // The sign-up analytics event is logged after posting, whatever the outcome.
            appAnalyticsLogger.logSignUpMethod(SessionType.USER)
        }
    }

    /**
     * A failed fetch keeps the previously shown cards.
     */
    fun getSavedCards() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val result = cardRepository.getSavedCards()
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data.takeIf {
                it != null
            }?.let {
                _cardList.value = it
            }
        }
    }

    /**
     * Only the cardholder name is sent for signing. The signed data and the full card are then
     * combined into the request parameters for the payment gateway.
     */
    fun getSignedCardData(card: Card) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${SignedCardResponse::class.java}")
            val result = cardRepository.signCardData(card.nameOnCard)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data.takeIf {
                it != null
            }?.let {
                // A missing gateway URL becomes an empty string rather than null. The third field
                // is always empty here.
                _saveCardRequest.value = SaveCardRequest(
                    it.paymentGatewayUrl ?: String.empty,
                    mapRequestParams(
                        it.signedData, card
                    ),
                    String.empty,
                )
            }
        }
    }

    /**
     * The repository returns the id it deleted. The list is refreshed only when that id matches
     * the requested one; a different id leaves the list untouched.
     */
    fun deleteCard(cardId: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${String::class.java}")
            val result = cardRepository.deleteSavedCard(cardId)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data.takeIf {
                it != null
            }?.let {
                if (cardId == it) {
                    getSavedCards()
                }
            }
        }
    }

    /**
     * As in changePassword, a false result is still published and only a failed call is ignored.
     */
    fun updateCommunicationPreferences(communicationPreference: CommunicationPreference) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result =
                profileRepository.updateCommunicationPreferences(communicationPreference)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            data.takeIf {
                it != null
            }?.let {
                _isPreferencesUpdated.value = it
            }
        }
    }

    /**
     * Uses a root-locale lowercase so the device language cannot change how the address is cased
     * before it is sent.
     */
    fun sendResetLink(_email: String) {
        val email = _email.lowercase(Locale.ROOT)
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = profileRepository.sendResetLink(email)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            // Only an explicit true emits. A false or failed result leaves isLinkSent silent, and
            // the progress state is already cleared.
            if (data == true) {
                isLinkSent.value = email
            }
        }
    }

    /**
     * Observers of isPasswordReset only ever receive true. A false or failed reset sets nothing,
     * so failure shows up only through the appState.
     */
    fun resetPassword(token: String, password: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${Boolean::class.javaObjectType}")
            val result = profileRepository.resetPassword(token, password)
            val data = if (result is Result.Success) result.data else null
            AppStateManager.handleState(result.appState)
            if (data == true) {
                _isPasswordReset.value = data
            }
        }
    }

}
