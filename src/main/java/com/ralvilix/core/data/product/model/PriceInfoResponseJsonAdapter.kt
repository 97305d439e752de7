/*
 * Converts PriceInfoResponse to and from a JSON object using Moshi's streaming JsonReader and
 * JsonWriter. The constructor asks the given Moshi instance once for one delegate adapter per
 * distinct field type. Both directions then hand each field's value to the matching delegate.
 * Reading matches each key against a prebuilt options table, stores the value in a local, skips
 * unknown keys and builds the object after the closing brace. Writing emits every property under a
 * fixed key, in the same order as that table. All twenty-three properties are nullable, so no key
 * is required on input.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PriceInfoResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PriceInfoResponse>() {
    /**
     * Key table for selectName. The position of each name is the index matched in fromJson's when,
     * so inserting, removing or reordering a name here means renumbering every branch there. The
     * JSON key extraDeliveryChargeForArea at index 13 feeds the property extraDeliveryCharge.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "maxBenefitInfo",
            "basePrice",
            "currencyCode",
            "discount",
            "discountPercentage",
            "discountPercentageWithSalePrice",
            "discountedSubTotal",
            "discountedItemSubTotal",
            "discounted",
            "listPrice",
            "grossPrice",
            "subTotal",
            "discountedShippingCharge",
            "extraDeliveryChargeForArea",
            "netPrice",
            "onSale",
            "orderDiscountShare",
            "salePrice",
            "salePriceDiscount",
            "tax",
            "singleQuantityPrice",
            "adjustments",
            "closenessQualifiers",
        )

    /**
     * Delegate adapters are fetched from Moshi once, at construction, and reused for every read
     * and write. The string argument labels the lookup with one field name and does not limit
     * which fields use the adapter.
     */
    private val nullableMaxBenefitInfoAdapter: JsonAdapter<MaxBenefitInfo?> =
        moshi.adapter(
            MaxBenefitInfo::class.java,
            emptySet(),
            "maxBenefitInfo",
        )

    /**
     * One adapter serves all ten Double fields, from basePrice through salePriceDiscount, although
     * its label names only basePrice. javaObjectType selects the boxed Double, so the value can be
     * null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "basePrice")

    /**
     * Because this is typed as Any, currencyCode, discount and orderDiscountShare accept any JSON
     * value. Each is kept in Moshi's untyped form (maps, lists, strings, numbers as Double,
     * booleans or null) rather than a fixed model type.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "currencyCode")

    /**
     * The boxed Boolean class lets discounted and onSale hold null; this single adapter is shared
     * by both.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "discounted")

    /**
     * Shared by subTotal and by the extraDeliveryChargeForArea key, so both are read and written
     * with the SubTotal shape.
     */
    private val nullableSubTotalAdapter: JsonAdapter<SubTotal?> =
        moshi.adapter(SubTotal::class.java, emptySet(), "subTotal")

    private val nullableDiscountedShippingChargeAdapter: JsonAdapter<DiscountedShippingCharge?> =
        moshi.adapter(
            DiscountedShippingCharge::class.java,
            emptySet(),
            "discountedShippingCharge",
        )

    private val nullableTaxAdapter: JsonAdapter<Tax?> =
        moshi.adapter(Tax::class.java, emptySet(), "tax")

    private val nullableSingleQuantityPriceResponseAdapter: JsonAdapter<SingleQuantityPriceResponse?> =
        moshi.adapter(
            SingleQuantityPriceResponse::class.java,
            emptySet(),
            "singleQuantityPrice",
        )

    /**
     * Types.newParameterizedType builds the List<AdjustmentResponse> type at runtime, because a
     * class literal alone cannot carry the element type. Moshi then supplies a list adapter that
     * converts each element with the AdjustmentResponse adapter.
     */
    private val nullableListOfAdjustmentResponseAdapter: JsonAdapter<List<AdjustmentResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AdjustmentResponse::class.java,
            ),
            emptySet(),
            "adjustments",
        )

    private val nullableListOfClosenessQualifierAdapter: JsonAdapter<List<ClosenessQualifier>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ClosenessQualifier::class.java,
            ),
            emptySet(),
            "closenessQualifiers",
        )

    /**
     * Returns a fixed label. The capacity 39 equals its exact length: 21 characters for the prefix
     * and opening parenthesis, 17 for PriceInfoResponse and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("PriceInfoResponse").append(')')
        }

    /**
     * Reads one JSON object. The reader must be positioned at its start, and on return it sits
     * just past the closing brace.
     */
    override fun fromJson(reader: JsonReader): PriceInfoResponse {
        // Each field starts as null, so any key absent from the input leaves its property null in
        // the result. If a key occurs twice, the later value overwrites the earlier one.
        var maxBenefitInfo: MaxBenefitInfo? = null
        var basePrice: Double? = null
        var currencyCode: Any? = null
        var discount: Any? = null
        var discountPercentage: Double? = null
        var discountPercentageWithSalePrice: Double? = null
        var discountedSubTotal: Double? = null
        var discountedItemSubTotal: Double? = null
        var discounted: Boolean? = null
        var listPrice: Double? = null
        var grossPrice: Double? = null
        var subTotal: SubTotal? = null
        var discountedShippingCharge: DiscountedShippingCharge? = null
        var extraDeliveryCharge: SubTotal? = null
        var netPrice: Double? = null
        var onSale: Boolean? = null
        var orderDiscountShare: Any? = null
        var salePrice: Double? = null
        var salePriceDiscount: Double? = null
        var tax: Tax? = null
        var singleQuantityPrice: SingleQuantityPriceResponse? = null
        var adjustments: List<AdjustmentResponse>? = null
        var closenessQualifiers: List<ClosenessQualifier>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched key in options, or -1 for a name not in
            // the table. On a match the name is consumed, and the branch reads the value that
            // follows.
            when (reader.selectName(options)) {
                0 -> maxBenefitInfo = nullableMaxBenefitInfoAdapter.fromJson(reader)
                1 -> basePrice = nullableDoubleAdapter.fromJson(reader)
                2 -> currencyCode = nullableAnyAdapter.fromJson(reader)
                3 -> discount = nullableAnyAdapter.fromJson(reader)
                4 -> discountPercentage = nullableDoubleAdapter.fromJson(reader)
                5 -> discountPercentageWithSalePrice = nullableDoubleAdapter.fromJson(reader)
                6 -> discountedSubTotal = nullableDoubleAdapter.fromJson(reader)
                7 -> discountedItemSubTotal = nullableDoubleAdapter.fromJson(reader)
                8 -> discounted = nullableBooleanAdapter.fromJson(reader)
                9 -> listPrice = nullableDoubleAdapter.fromJson(reader)
                10 -> grossPrice = nullableDoubleAdapter.fromJson(reader)
                11 -> subTotal = nullableSubTotalAdapter.fromJson(reader)
                12 -> discountedShippingCharge =
                    nullableDiscountedShippingChargeAdapter.fromJson(reader)

                // The JSON key extraDeliveryChargeForArea is stored into extraDeliveryCharge
                // through the SubTotal adapter.
                13 -> extraDeliveryCharge = nullableSubTotalAdapter.fromJson(reader)
                14 -> netPrice = nullableDoubleAdapter.fromJson(reader)
                15 -> onSale = nullableBooleanAdapter.fromJson(reader)
                16 -> orderDiscountShare = nullableAnyAdapter.fromJson(reader)
                17 -> salePrice = nullableDoubleAdapter.fromJson(reader)
                18 -> salePriceDiscount = nullableDoubleAdapter.fromJson(reader)
                19 -> tax = nullableTaxAdapter.fromJson(reader)
                20 -> singleQuantityPrice =
                    nullableSingleQuantityPriceResponseAdapter.fromJson(reader)

                21 -> adjustments = nullableListOfAdjustmentResponseAdapter.fromJson(reader)
                22 -> closenessQualifiers =
                    nullableListOfClosenessQualifierAdapter.fromJson(reader)

                -1 -> {
                    // For an unknown key the name is still pending, so it is skipped first and
                    // then its value, including any nested object or array. This keeps the reader
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop: it checks that the object is closed and moves the reader
        // past it before the result is built.
        reader.endObject()
        return PriceInfoResponse(
            maxBenefitInfo = maxBenefitInfo,
            basePrice = basePrice,
            currencyCode = currencyCode,
            discount = discount,
            discountPercentage = discountPercentage,
            discountPercentageWithSalePrice = discountPercentageWithSalePrice,
            discountedSubTotal = discountedSubTotal,
            discountedItemSubTotal = discountedItemSubTotal,
            discounted = discounted,
            listPrice = listPrice,
            grossPrice = grossPrice,
            subTotal = subTotal,
            discountedShippingCharge = discountedShippingCharge,
            extraDeliveryCharge = extraDeliveryCharge,
            netPrice = netPrice,
            onSale = onSale,
            orderDiscountShare = orderDiscountShare,
            salePrice = salePrice,
            salePriceDiscount = salePriceDiscount,
            tax = tax,
            singleQuantityPrice = singleQuantityPrice,
            adjustments = adjustments,
            closenessQualifiers = closenessQualifiers,
        )
    }

    /**
     * Writes every property under its JSON key, in the order of the options table, so output read
     * back by fromJson maps each key to the same property.
     */
    override fun toJson(
        writer: JsonWriter,
        value: PriceInfoResponse?,
    ) {
        // A null top-level value is rejected here; callers that need to write null must use the
        // nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maxBenefitInfo")
        nullableMaxBenefitInfoAdapter.toJson(writer, value.maxBenefitInfo)
        writer.name("basePrice")
        nullableDoubleAdapter.toJson(writer, value.basePrice)
        writer.name("currencyCode")
        nullableAnyAdapter.toJson(writer, value.currencyCode)
        writer.name("discount")
        nullableAnyAdapter.toJson(writer, value.discount)
        writer.name("discountPercentage")
        nullableDoubleAdapter.toJson(writer, value.discountPercentage)
        writer.name("discountPercentageWithSalePrice")
        nullableDoubleAdapter.toJson(writer, value.discountPercentageWithSalePrice)
        writer.name("discountedSubTotal")
        nullableDoubleAdapter.toJson(writer, value.discountedSubTotal)
        writer.name("discountedItemSubTotal")
        nullableDoubleAdapter.toJson(writer, value.discountedItemSubTotal)
        writer.name("discounted")
        nullableBooleanAdapter.toJson(writer, value.discounted)
        writer.name("listPrice")
        nullableDoubleAdapter.toJson(writer, value.listPrice)
        writer.name("grossPrice")
        nullableDoubleAdapter.toJson(writer, value.grossPrice)
        writer.name("subTotal")
        nullableSubTotalAdapter.toJson(writer, value.subTotal)
        writer.name("discountedShippingCharge")
        nullableDiscountedShippingChargeAdapter.toJson(writer, value.discountedShippingCharge)
        // The property extraDeliveryCharge is written under extraDeliveryChargeForArea, the same
        // key fromJson reads it from, so a round trip keeps the value.
        writer.name("extraDeliveryChargeForArea")
        nullableSubTotalAdapter.toJson(writer, value.extraDeliveryCharge)
        writer.name("netPrice")
        nullableDoubleAdapter.toJson(writer, value.netPrice)
        writer.name("onSale")
        nullableBooleanAdapter.toJson(writer, value.onSale)
        writer.name("orderDiscountShare")
        nullableAnyAdapter.toJson(writer, value.orderDiscountShare)
        writer.name("salePrice")
        nullableDoubleAdapter.toJson(writer, value.salePrice)
        writer.name("salePriceDiscount")
        nullableDoubleAdapter.toJson(writer, value.salePriceDiscount)
        writer.name("tax")
        nullableTaxAdapter.toJson(writer, value.tax)
        writer.name("singleQuantityPrice")
        nullableSingleQuantityPriceResponseAdapter.toJson(writer, value.singleQuantityPrice)
        writer.name("adjustments")
        nullableListOfAdjustmentResponseAdapter.toJson(writer, value.adjustments)
        writer.name("closenessQualifiers")
        nullableListOfClosenessQualifierAdapter.toJson(writer, value.closenessQualifiers)
        writer.endObject()
    }
}
