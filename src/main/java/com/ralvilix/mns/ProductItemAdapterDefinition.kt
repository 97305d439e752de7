package com.ralvilix.mns

import com.ralvilix.core.utils.view.ItemClickListener
import com.ralvilix.mns.adapter.ProductItemAdapter
import org.koin.core.parameter.DefinitionParameters
import com.ralvilix.core.domain.product.model.Product
import org.koin.core.scope.Scope

/**
 * Adapter definitions
 */
val ProductItemAdapterDefinition: Scope.(DefinitionParameters) -> ProductItemAdapter = { params ->
    val listener: ItemClickListener<Product> = params.component1()
    ProductItemAdapter(listener, get())
}
