/*
 * Exposes the brand list as LiveData whose block runs the repository call through requestData when
 * the LiveData first becomes active.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.domain.brand.BrandRepository
import com.ralvilix.core.domain.brand.model.Brand

class BrandViewModel(private val brandRepository: BrandRepository) : BaseViewModel() {
    val brands: LiveData<List<Brand>> = liveData {
        // The success value is cast to a List, so a value of any other type emits nothing and
        // observers keep waiting.
        requestData(call = { brandRepository.getBrands() }, success = { (it as? List<Brand>)?.let { list -> emit(list) } })
    }
}
