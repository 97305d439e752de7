/*
 * Provides the hand-written Moshi adapters of the product search response and its parts. Each one
 * is a FieldsJsonAdapter that lists its names and types and casts the read slots back in build.
 * Moshi finds the adapter of a @JsonClass(generateAdapter = true) class by the name Class plus
 * JsonAdapter, with a nested class's outer and inner names joined by an underscore. These class
 * names and their public Moshi constructors therefore carry that lookup. Where a model field is
 * non-null, build puts a default in place of a missing value, and toJson then writes that default
 * instead of leaving the field out.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.D
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.I
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.S
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.listType
import com.squareup.moshi.Moshi

/** The Moshi adapters of the search and product parts that have no generated adapter. */
@Suppress("UNCHECKED_CAST")
class ProductSearchResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<ProductSearchResponse>(moshi, listOf(
    "productsList" to listType(ProductResponse::class.java), "totalCount" to I,
    "availableSortOptions" to listType(AvailableSortOption::class.java), "selectedSortBy" to S,
    "facetResponses" to listType(FacetResponse::class.java), "selectedFilters" to listType(FacetResponse::class.java))) {
    /**
     * A missing productsList becomes an empty list and a missing totalCount becomes 0. For
     * example, {"productsList":[]} gives zero products with totalCount 0, and the other four
     * fields stay null.
     */
    override fun build(v: Array<Any?>) = ProductSearchResponse(v[0] as List<ProductResponse>? ?: emptyList(), v[1] as Int? ?: 0,
        v[2] as List<AvailableSortOption>?, v[3] as String?, v[4] as List<FacetResponse>?, v[5] as List<FacetResponse>?)
    override fun values(t: ProductSearchResponse) =
        listOf(t.productsList, t.totalCount, t.availableSortOptions, t.selectedSortBy, t.facetResponses, t.selectedFilters)
}

/**
 * Casts to List<...> check only that the value is a List, since element types are erased, hence
 * the suppression. The list adapters from listType already produce elements of the listed type.
 */
@Suppress("UNCHECKED_CAST")
class FacetResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<FacetResponse>(moshi, listOf("filterName" to S,
    "filterType" to S, "facetValues" to listType(FacetValue::class.java), "facetRange" to RangeResponse::class.java)) {
    /**
     * filterName and filterType default to an empty string, so a facet without them still builds
     * and is written back with "".
     */
    override fun build(v: Array<Any?>) =
        FacetResponse(v[0] as String? ?: "", v[1] as String? ?: "", v[2] as List<FacetValue>?, v[3] as RangeResponse?)
    override fun values(t: FacetResponse) = listOf(t.filterName, t.filterType, t.facetValues, t.facetRange)
}

class FacetValueJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<FacetValue>(moshi, listOf("id" to S, "name" to S, "count" to I)) {
    /**
     * An absent id becomes an empty string; name and count stay null.
     */
    override fun build(v: Array<Any?>) = FacetValue(v[0] as String? ?: "", v[1] as String?, v[2] as Int?)
    override fun values(t: FacetValue) = listOf(t.id, t.name, t.count)
}

class RangeResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<RangeResponse>(moshi,
    listOf("maxValue" to D, "minValue" to D, "selectedMaxValue" to D, "selectedMinValue" to D)) {
    /**
     * All four bounds stay null when absent; none is derived from another.
     */
    override fun build(v: Array<Any?>) = RangeResponse(v[0] as Double?, v[1] as Double?, v[2] as Double?, v[3] as Double?)
    override fun values(t: RangeResponse) = listOf(t.maxValue, t.minValue, t.selectedMaxValue, t.selectedMinValue)
}

/**
 * The colour part is read by the adapter Moshi resolves for ColorResponse::class.java.
 */
class VariantResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<VariantResponse>(moshi, listOf("color" to ColorResponse::class.java)) {
    override fun build(v: Array<Any?>) = VariantResponse(v[0] as ColorResponse?)
    override fun values(t: VariantResponse) = listOf(t.color)
}

@Suppress("UNCHECKED_CAST")
class ColorResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<ColorResponse>(moshi, listOf(
    "selectedVariant" to ColorResponse.SelectedVariant::class.java, "options" to listType(ColorResponse.ColorOption::class.java))) {
    override fun build(v: Array<Any?>) = ColorResponse(v[0] as ColorResponse.SelectedVariant?, v[1] as List<ColorResponse.ColorOption>?)
    override fun values(t: ColorResponse) = listOf(t.selectedVariant, t.options)
}

/**
 * The underscore joins ColorResponse and SelectedVariant to match Moshi's name for the nested
 * class's adapter.
 */
class ColorResponse_SelectedVariantJsonAdapter(moshi: Moshi) :
    FieldsJsonAdapter<ColorResponse.SelectedVariant>(moshi, listOf("itemId" to S)) {
    override fun build(v: Array<Any?>) = ColorResponse.SelectedVariant(v[0] as String?)
    override fun values(t: ColorResponse.SelectedVariant) = listOf(t.itemId)
}

class ColorResponse_ColorOptionJsonAdapter(moshi: Moshi) :
    FieldsJsonAdapter<ColorResponse.ColorOption>(moshi, listOf("code" to S, "name" to S, "itemId" to S)) {
    /**
     * Each of the three non-null fields falls back to an empty string. For example, an option with
     * only code "R" builds with code "R", name "" and itemId "".
     */
    override fun build(v: Array<Any?>) = ColorResponse.ColorOption(v[0] as String? ?: "", v[1] as String? ?: "", v[2] as String? ?: "")
    override fun values(t: ColorResponse.ColorOption) = listOf(t.code, t.name, t.itemId)
}

@Suppress("UNCHECKED_CAST")
class ContentJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<Content>(moshi, listOf("name" to S, "value" to listType(S))) {
    /**
     * value is a list of strings; an absent list stays null rather than empty.
     */
    override fun build(v: Array<Any?>) = Content(v[0] as String?, v[1] as List<String>?)
    override fun values(t: Content) = listOf(t.name, t.value)
}

class MaxBenefitInfoJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<MaxBenefitInfo>(moshi, listOf("calloutMessage" to S, "discountPercentage" to D)) {
    /**
     * calloutMessage is the only non-null field here and defaults to an empty string.
     */
    override fun build(v: Array<Any?>) = MaxBenefitInfo(v[0] as String? ?: "", v[1] as Double?)
    override fun values(t: MaxBenefitInfo) = listOf(t.calloutMessage, t.discountPercentage)
}

/**
 * SingleQuantityPriceResponse, SubTotal and DiscountedShippingCharge share the same one-field
 * grossPrice shape and differ only in the class built.
 */
class SingleQuantityPriceResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<SingleQuantityPriceResponse>(moshi, listOf("grossPrice" to D)) {
    override fun build(v: Array<Any?>) = SingleQuantityPriceResponse(v[0] as Double?)
    override fun values(t: SingleQuantityPriceResponse) = listOf(t.grossPrice)
}

class AdjustmentResponseJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<AdjustmentResponse>(moshi, listOf("adjustmentName" to S, "grossPrice" to D)) {
    override fun build(v: Array<Any?>) = AdjustmentResponse(v[0] as String?, v[1] as Double?)
    override fun values(t: AdjustmentResponse) = listOf(t.adjustmentName, t.grossPrice)
}

class SubTotalJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<SubTotal>(moshi, listOf("grossPrice" to D)) {
    override fun build(v: Array<Any?>) = SubTotal(v[0] as Double?)
    override fun values(t: SubTotal) = listOf(t.grossPrice)
}

class DiscountedShippingChargeJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<DiscountedShippingCharge>(moshi, listOf("grossPrice" to D)) {
    override fun build(v: Array<Any?>) = DiscountedShippingCharge(v[0] as Double?)
    override fun values(t: DiscountedShippingCharge) = listOf(t.grossPrice)
}

class TaxJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<Tax>(moshi, listOf("taxPercentage" to D, "amount" to D)) {
    override fun build(v: Array<Any?>) = Tax(v[0] as Double?, v[1] as Double?)
    override fun values(t: Tax) = listOf(t.taxPercentage, t.amount)
}

class ClosenessQualifierJsonAdapter(moshi: Moshi) :
    FieldsJsonAdapter<ClosenessQualifier>(moshi, listOf("message" to S, "percentageCompleted" to D)) {
    /**
     * Both fields stay null when absent; percentageCompleted is passed on as read.
     */
    override fun build(v: Array<Any?>) = ClosenessQualifier(v[0] as String?, v[1] as Double?)
    override fun values(t: ClosenessQualifier) = listOf(t.message, t.percentageCompleted)
}

/**
 * filterBy reuses the FacetResponse adapter, so filters in a request are written in the same shape
 * as facetResponses in the response.
 */
@Suppress("UNCHECKED_CAST")
class SearchParamsJsonAdapter(moshi: Moshi) : FieldsJsonAdapter<SearchParams>(moshi, listOf("brandId" to S, "searchTerm" to S,
    "categoryId" to S, "storeId" to S, "filterBy" to listType(FacetResponse::class.java))) {
    override fun build(v: Array<Any?>) = SearchParams(v[0] as String?, v[1] as String?, v[2] as String?, v[3] as String?, v[4] as List<FacetResponse>?)
    override fun values(t: SearchParams) = listOf(t.brandId, t.searchTerm, t.categoryId, t.storeId, t.filterBy)
}
