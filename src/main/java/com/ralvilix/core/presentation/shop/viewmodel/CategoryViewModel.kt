/*
 * Loads the category list for observers and records category navigation for analytics. The record
 * works through shared fields on AnalyticsUtil, followed by a logger event. Each log method writes
 * its level's field before it fires the event. The first two methods also run a reset before
 * writing their field. The menu-item level writes PRODUCT_SUB_CAT_2 without any reset.
 */
package com.ralvilix.core.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger.AnalyticsUtil

/** The category tree, loaded once per view model, and the category navigation analytics. */
class CategoryViewModel(
    private val categoryRepository: CategoryRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger,
) : BaseViewModel() {

    val categories: LiveData<List<Category>> = liveData {
        requestData(
            call = { categoryRepository.getCategories() },
            success = {
                (it as? List<Category>)?.let { list ->
                    AnalyticsUtil.createCategoryMap(list)
                    emit(list)
                }
            },
        )
    }

    fun logCategoryForAnalytics(category: Category) {
        // The reset runs before PRODUCT_CAT is set, so the new name is not cleared by it.
        AnalyticsUtil.resetCategoryNav()
        AnalyticsUtil.PRODUCT_CAT = category.categoryName
        appAnalyticsLogger.productCategoryNavEvent()
    }

    fun logSubCategoryAnalytics(rootCategory: Category) {
        // As with the top level, the reset comes first and the sub-category name is written after
        // it.
        AnalyticsUtil.resetSubCat()
        AnalyticsUtil.PRODUCT_SUB_CAT = rootCategory.categoryName
        appAnalyticsLogger.productSubCatNavEvent()
    }

    fun logMenuItemAnalytics(category: Category) {
        // Nothing is reset here, so the fields for the higher levels keep their values, and the
        // same sub-category event fires as above.
        AnalyticsUtil.PRODUCT_SUB_CAT_2 = category.categoryName
        appAnalyticsLogger.productSubCatNavEvent()
    }
}
