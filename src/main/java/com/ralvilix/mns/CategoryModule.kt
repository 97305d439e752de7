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

internal val categoryModuleDefinition: Module.() -> Unit = {
    // One CategoryApi per container, built by CategoryApiDefinition from the scope and any
    // parameters.
    single<CategoryApi> { categoryApiDefinition(it) }

    // Each resolution builds a new mapper and reads the brand name from Environment at that
    // moment.
    factory<CategoryMapper> { CategoryMapper(get<Environment>().brandName) }
    single<CategoryRepository> { CategoryRepositoryImpl(get<CategoryApi>(), get<CategoryMapper>(), get<Environment>()) }

    viewModel<CategoryViewModel> { CategoryViewModel(get<CategoryRepository>(), get<AppAnalyticsLogger>()) }

    // The click listener is passed in as the first definition parameter
    factory<CategoryAdapter> { (listener: ItemClickListener<Category>) -> CategoryAdapter(listener, get<AppAnalyticsLogger>()) }

    // As with CategoryAdapter, the listener is the first definition parameter, so resolving
    // without one fails.
    factory<ExpandableCategoryAdapter> { (listener: ItemClickListener<Category>) -> ExpandableCategoryAdapter(listener, get<AppAnalyticsLogger>()) }
}
