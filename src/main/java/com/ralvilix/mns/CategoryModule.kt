/*
 * Registers the category feature's Koin definitions on the module passed in. The API and
 * repository are singles shared across requests, the mapper and both adapters are built anew on
 * each request, and the view model uses Koin's ViewModel definition. The repository resolves the
 * API, the mapper and Environment from the same container, so all three must be registered before
 * it is first requested.
 */
package com.ralvilix.mns

import com.ralvilix.core.data.Environment
import com.ralvilix.core.data.category.CategoryApi
import com.ralvilix.core.data.category.CategoryRepositoryImpl
import com.ralvilix.core.data.category.model.CategoryMapper
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.presentation.shop.adapters.CategoryAdapter
import com.ralvilix.core.presentation.shop.adapters.ExpandableCategoryAdapter
import com.ralvilix.core.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.digital.core.util.analytics.AppAnalyticsLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object CategoryModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<CategoryApi> { categoryApiDefinition(this, it) }

        // Each request builds a new mapper and reads the brand name from Environment again at that
        // moment.
        module.factory<CategoryMapper> { CategoryMapper(brand = get<Environment>().brandName) }
        module.single<CategoryRepository> { CategoryRepositoryImpl(get<CategoryApi>(), get<CategoryMapper>(), get<Environment>()) }

        module.viewModel<CategoryViewModel> { CategoryViewModel(get<CategoryRepository>(), get<AppAnalyticsLogger>()) }

        // The click listener is passed in as the first definition parameter
        module.factory<CategoryAdapter> { (listener: ItemClickListener<Category>) -> CategoryAdapter(listener, get<AppAnalyticsLogger>()) }

        // Like CategoryAdapter, this adapter needs the caller to pass the listener as the first
        // parameter when requesting it.
        module.factory<ExpandableCategoryAdapter> { (listener: ItemClickListener<Category>) -> ExpandableCategoryAdapter(listener, get<AppAnalyticsLogger>()) }
    }
}
