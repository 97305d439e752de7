/*
 * Converts category responses into a tree of domain Category objects, recursing through child
 * categories to any depth. Null names and images become empty strings. Leaf categories get null
 * subCategories, and parents may get a leading synthetic entry that depends on the app brand and
 * reuses the parent's id.
 */
package com.ralvilix.core.data.category.model

import com.ralvilix.core.data.AppBrand
import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.category.model.Category

class CategoryMapper(
    private val brand: AppBrand?
) : ModelMapper<List<CategoryResponse>, List<Category>> {
    override fun map(responseModel: List<CategoryResponse>): List<Category> {
        return responseModel.map {
            mapCategory(it)
        }
    }

    private fun mapCategory(model: CategoryResponse): Category {
        return Category(
            categoryId = model.id,
            categoryName = model.name.orEmpty(),
            categoryImageUrl = model.largeImage.orEmpty(),
            subCategories = mapSubCategoryList(model)
        )
    }

    private fun mapSubCategoryList(categoryResponse: CategoryResponse): List<Category>? {
        // An empty child list is treated like a null one, so a category with zero children gets
        // null rather than an empty list.
        return when (categoryResponse.childCategories.isNullOrEmpty()) {
            true -> null
            else -> {
                mutableListOf<Category>()
                    .apply {
                        // For a parent named Dairy, the WATSONS entry reads View all Dairy. With a
                        // null brand, or any other brand, neither synthetic entry is added.
                        if (brand == AppBrand.WATSONS) {
                            add(
                                Category(
                                    categoryId = categoryResponse.id,
                                    categoryName = "View all ${categoryResponse.name}"
                                )
                            )
                        }
                        if (brand == AppBrand.MNS_FOOD) {
                            add(
                                Category(
                                    categoryId = categoryResponse.id,
                                    categoryName = "All"
                                )
                            )
                        }
                    }
                    .apply {
                        // This branch runs only when childCategories was non-null and non-empty,
                        // which the !! relies on. Children are appended after any synthetic entry.
                        addAll(
                            categoryResponse.childCategories!!.map { subCategory ->
                                mapCategory(subCategory)
                            }
                        )
                    }
            }
        }
    }
}
