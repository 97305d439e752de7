/*
 * Converts ProductResponse to and from a JSON object using Moshi. The constructor asks the given
 * Moshi instance once for a delegate adapter per field type. Those delegates are then shared,
 * read-only, by both directions. fromJson matches each incoming key against a fixed name table,
 * decodes its value into a local nullable variable, and builds the response once the object ends.
 * toJson writes the same keys in table order. Three JSON keys differ from the property names they
 * fill: brandName fills brand, inWishList fills isInWishlist, and productOptions fills
 * productOptionsResponse.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Every property is nullable, so no JSON key is required. A key that is absent simply leaves its
 * property null.
 */
class ProductResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductResponse>() {
    /**
     * The position of each key here is the index that selectName returns and that fromJson's when
     * branches on. For example, "priceInfo" sits at position 8, so it lands in branch 8.
     * Inserting, removing or reordering a key shifts every later index, so the when branches must
     * be renumbered to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "productId",
            "name",
            "itemName",
            "brandName",
            "description",
            "defaultSKU",
            "skuId",
            "priceInfo",
            "media",
            "itemImageUrl",
            "medias",
            "moreVariantsAvailable",
            "newProduct",
            "onlineExclusive",
            "variants",
            "availableForHD",
            "availableForCnc",
            "retailerExtensions",
            "stockStatus",
            "landingPageBaseUrl",
            "stock",
            "quantity",
            "seqNumber",
            "inWishList",
            "parentCategories",
            "badges",
            "additionalImageBadge",
            "boxContents",
            "productOptions",
        )

    /**
     * One String adapter serves all thirteen string fields, from id through additionalImageBadge.
     * Because its type is String?, a JSON null decodes to null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi
            .adapter(
                String::class.java,
                emptySet(),
                "id",
            )
    private val nullablePriceInfoResponseAdapter: JsonAdapter<PriceInfoResponse?> =
        moshi
            .adapter(
                PriceInfoResponse::class.java,
                emptySet(),
                "priceInfo",
            )
    /**
     * Types.newParameterizedType builds the full List<MediaResponse> type, so Moshi knows the
     * element type to decode each entry with. Passing List::class alone would lose that element
     * type.
     */
    private val nullableListOfMediaResponseAdapter: JsonAdapter<List<MediaResponse>?> =
        moshi
            .adapter(
                Types.newParameterizedType(
                    List::class.java,
                    MediaResponse::class.java,
                ),
                emptySet(),
                "medias",
            )
    /**
     * javaObjectType requests the boxed Boolean, whose adapter accepts null. This one adapter is
     * shared by all six flag fields, including inWishList.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi
            .adapter(
                Boolean::class.javaObjectType,
                emptySet(),
                "moreVariantsAvailable",
            )
    private val nullableVariantResponseAdapter: JsonAdapter<VariantResponse?> =
        moshi
            .adapter(
                VariantResponse::class.java,
                emptySet(),
                "variants",
            )
    private val nullableRetailerExtensionsAdapter: JsonAdapter<RetailerExtensions?> =
        moshi
            .adapter(
                RetailerExtensions::class.java,
                emptySet(),
                "retailerExtensions",
            )
    /**
     * Boxed Int so a JSON null can be held. It is shared by stock, quantity and seqNumber.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi
            .adapter(
                Int::class.javaObjectType,
                emptySet(),
                "stock",
            )
    /**
     * Shared by parentCategories and boxContents, since both are lists of strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi
            .adapter(
                Types.newParameterizedType(
                    List::class.java,
                    String::class.java,
                ),
                emptySet(),
                "parentCategories",
            )
    private val nullableListOfBadgeResponseAdapter: JsonAdapter<List<BadgeResponse>?> =
        moshi
            .adapter(
                Types.newParameterizedType(
                    List::class.java,
                    BadgeResponse::class.java,
                ),
                emptySet(),
                "badges",
            )
    private val nullableProductOptionsResponseAdapter: JsonAdapter<ProductOptionsResponse?> =
        moshi
            .adapter(
                ProductOptionsResponse::class.java,
                emptySet(),
                "productOptionsResponse",
            )

    /**
     * Produces the fixed text GeneratedJsonAdapter(ProductResponse). The 37 only presizes the
     * builder and does not limit the length.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(")
            append("ProductResponse")
            append(')')
        }

    /**
     * Never returns null itself. A top-level JSON null makes beginObject throw, so callers needing
     * null support should use nullSafe(). If a key repeats, each occurrence overwrites the
     * variable, so the last value wins. Example: {"brandName":"X","extra":1} matches index 4,
     * setting brandName to "X". The key "extra" gets -1 and is skipped, so the result has brand
     * "X" and every other property null.
     */
    override fun fromJson(reader: JsonReader): ProductResponse? {
        var id: String? = null
        var productId: String? = null
        var name: String? = null
        var itemName: String? = null
        var brandName: String? = null
        var description: String? = null
        var defaultSKU: String? = null
        var skuId: String? = null
        var priceInfo: PriceInfoResponse? = null
        var media: String? = null
        var itemImageUrl: String? = null
        var medias: List<MediaResponse>? = null
        var moreVariantsAvailable: Boolean? = null
        var newProduct: Boolean? = null
        var onlineExclusive: Boolean? = null
        var variants: VariantResponse? = null
        var availableForHD: Boolean? = null
        var availableForCnc: Boolean? = null
        var retailerExtensions: RetailerExtensions? = null
        var stockStatus: String? = null
        var landingPageBaseUrl: String? = null
        var stock: Int? = null
        var quantity: Int? = null
        var seqNumber: Int? = null
        var inWishList: Boolean? = null
        var parentCategories: List<String>? = null
        var badges: List<BadgeResponse>? = null
        var additionalImageBadge: String? = null
        var boxContents: List<String>? = null
        var productOptions: ProductOptionsResponse? = null
        // Requires the next token to start an object; otherwise the reader throws before any field
        // is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next name with the options table and returns its index, or
            // -1 for any key not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // On -1 the name is still unread, so both the name and its value must be
                    // skipped. Without this, the reader would stay out of step with the remaining
                    // keys.
                    reader.skipName()
                    reader.skipValue()
                }

                // Each branch passes the reader to a delegate, which consumes exactly one value,
                // whether scalar, object or array.
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> productId = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> itemName = nullableStringAdapter.fromJson(reader)
                4 -> brandName = nullableStringAdapter.fromJson(reader)
                5 -> description = nullableStringAdapter.fromJson(reader)
                6 -> defaultSKU = nullableStringAdapter.fromJson(reader)
                7 -> skuId = nullableStringAdapter.fromJson(reader)
                8 -> priceInfo = nullablePriceInfoResponseAdapter.fromJson(reader)
                // "media" is read as a single string and kept apart from "medias", which is a list
                // of MediaResponse. The two never fill each other.
                9 -> media = nullableStringAdapter.fromJson(reader)
                10 -> itemImageUrl = nullableStringAdapter.fromJson(reader)
                11 -> medias = nullableListOfMediaResponseAdapter.fromJson(reader)
                12 -> moreVariantsAvailable = nullableBooleanAdapter.fromJson(reader)
                13 -> newProduct = nullableBooleanAdapter.fromJson(reader)
                14 -> onlineExclusive = nullableBooleanAdapter.fromJson(reader)
                15 -> variants = nullableVariantResponseAdapter.fromJson(reader)
                16 -> availableForHD = nullableBooleanAdapter.fromJson(reader)
                17 -> availableForCnc = nullableBooleanAdapter.fromJson(reader)
                18 -> retailerExtensions = nullableRetailerExtensionsAdapter.fromJson(reader)
                19 -> stockStatus = nullableStringAdapter.fromJson(reader)
                20 -> landingPageBaseUrl = nullableStringAdapter.fromJson(reader)
                21 -> stock = nullableIntAdapter.fromJson(reader)
                22 -> quantity = nullableIntAdapter.fromJson(reader)
                23 -> seqNumber = nullableIntAdapter.fromJson(reader)
                24 -> inWishList = nullableBooleanAdapter.fromJson(reader)
                25 -> parentCategories = nullableListOfStringAdapter.fromJson(reader)
                26 -> badges = nullableListOfBadgeResponseAdapter.fromJson(reader)
                27 -> additionalImageBadge = nullableStringAdapter.fromJson(reader)
                28 -> boxContents = nullableListOfStringAdapter.fromJson(reader)
                29 -> productOptions = nullableProductOptionsResponseAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace. After this the reader is positioned after the object, ready
        // for whatever the enclosing adapter reads next.
        reader.endObject()
        // This is where the key renames take effect: brandName goes to brand, inWishList goes to
        // isInWishlist, and productOptions goes to productOptionsResponse.
        return ProductResponse(
            id = id,
            productId = productId,
            name = name,
            itemName = itemName,
            brand = brandName,
            description = description,
            defaultSKU = defaultSKU,
            skuId = skuId,
            priceInfo = priceInfo,
            media = media,
            itemImageUrl = itemImageUrl,
            medias = medias,
            moreVariantsAvailable = moreVariantsAvailable,
            newProduct = newProduct,
            onlineExclusive = onlineExclusive,
            variants = variants,
            availableForHD = availableForHD,
            availableForCnc = availableForCnc,
            retailerExtensions = retailerExtensions,
            stockStatus = stockStatus,
            landingPageBaseUrl = landingPageBaseUrl,
            stock = stock,
            quantity = quantity,
            seqNumber = seqNumber,
            isInWishlist = inWishList,
            parentCategories = parentCategories,
            badges = badges,
            additionalImageBadge = additionalImageBadge,
            boxContents = boxContents,
            productOptionsResponse = productOptions,
        )
    }

    /**
     * Writes all thirty keys in table order, even for properties that are null. Whether those null
     * entries actually appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: ProductResponse?,
    ) {
        // A null value is rejected with the message pointing to nullSafe(), matching the way
        // fromJson never yields null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name must be written immediately before its value. The delegate call that follows
        // supplies that value.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value.productId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("itemName")
        nullableStringAdapter.toJson(writer, value.itemName)
        // The property is brand, but it is written under the key brandName so that fromJson can
        // read it back.
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value.brand)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("defaultSKU")
        nullableStringAdapter.toJson(writer, value.defaultSKU)
        writer.name("skuId")
        nullableStringAdapter.toJson(writer, value.skuId)
        writer.name("priceInfo")
        nullablePriceInfoResponseAdapter.toJson(writer, value.priceInfo)
        writer.name("media")
        nullableStringAdapter.toJson(writer, value.media)
        writer.name("itemImageUrl")
        nullableStringAdapter.toJson(writer, value.itemImageUrl)
        writer.name("medias")
        nullableListOfMediaResponseAdapter.toJson(writer, value.medias)
        writer.name("moreVariantsAvailable")
        nullableBooleanAdapter.toJson(writer, value.moreVariantsAvailable)
        writer.name("newProduct")
        nullableBooleanAdapter.toJson(writer, value.newProduct)
        writer.name("onlineExclusive")
        nullableBooleanAdapter.toJson(writer, value.onlineExclusive)
        writer.name("variants")
        nullableVariantResponseAdapter.toJson(writer, value.variants)
        writer.name("availableForHD")
        nullableBooleanAdapter.toJson(writer, value.availableForHD)
        writer.name("availableForCnc")
        nullableBooleanAdapter.toJson(writer, value.availableForCnc)
        writer.name("retailerExtensions")
        nullableRetailerExtensionsAdapter.toJson(writer, value.retailerExtensions)
        writer.name("stockStatus")
        nullableStringAdapter.toJson(writer, value.stockStatus)
        writer.name("landingPageBaseUrl")
        nullableStringAdapter.toJson(writer, value.landingPageBaseUrl)
        writer.name("stock")
        nullableIntAdapter.toJson(writer, value.stock)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value.quantity)
        writer.name("seqNumber")
        nullableIntAdapter.toJson(writer, value.seqNumber)
        // isInWishlist is written under inWishList, the spelling listed in options, so a round
        // trip keeps the flag.
        writer.name("inWishList")
        nullableBooleanAdapter.toJson(writer, value.isInWishlist)
        writer.name("parentCategories")
        nullableListOfStringAdapter.toJson(writer, value.parentCategories)
        writer.name("badges")
        nullableListOfBadgeResponseAdapter.toJson(writer, value.badges)
        writer.name("additionalImageBadge")
        nullableStringAdapter.toJson(writer, value.additionalImageBadge)
        writer.name("boxContents")
        nullableListOfStringAdapter.toJson(writer, value.boxContents)
        // productOptionsResponse is written back under the key productOptions, matching index 29
        // in options.
        writer.name("productOptions")
        nullableProductOptionsResponseAdapter.toJson(writer, value.productOptionsResponse)
        // Closes the object opened by beginObject above. The writer needs this to balance its
        // nesting.
        writer.endObject()
    }
}
