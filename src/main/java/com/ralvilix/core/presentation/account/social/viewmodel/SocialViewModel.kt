package com.ralvilix.core.presentation.account.social.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.account.social.SocialRepository
import com.ralvilix.core.domain.account.social.model.SocialLogin

class SocialViewModel(private val socialRepository: SocialRepository) : BaseViewModel() {

    /** The linked account's user name, or null when none is linked (or the call fails). */
    fun getUser(socialLogin: SocialLogin): LiveData<String?> = liveData {
        emit((socialRepository.getUser(socialLogin) as? Result.Success)?.data)
    }
}
