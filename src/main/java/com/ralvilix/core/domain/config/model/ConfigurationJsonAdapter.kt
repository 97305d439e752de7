/*
 * Converts a JSON object to and from a Configuration with Moshi, using delegate adapters obtained
 * once from the Moshi instance passed in. fromJson matches each key by its position in options and
 * parses the value into a local variable. It records in a bitmask which of the two defaultable
 * flags appeared, checks that every required value is present, and then builds the object through
 * a reflective constructor that is looked up once and cached in constructorRef. toJson writes all
 * eighteen properties back under the same JSON keys in the same fixed order.
 */
package com.ralvilix.core.domain.config.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configuration>() {
    /**
     * selectName returns the position of the matched key in this list, and the when branches in
     * fromJson are numbered 0 to 17 to match. Reordering or inserting a key here without
     * renumbering those branches would put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable_barcode",
            "enable_appreview", "enable_force_update", "enable_maintenance", "social_login",
            "staticLinks", "loyaltyBurnRatio", "loyaltyEarnRatio", "salutations",
            "availableHDPayments", "availableCNCPayments", "pdpReturnsAndRefund",
            "webElementsToHide", "contactNumber", "contactEmail", "stringsEn", "maintenanceURL",
            "merchantId")

    /**
     * The boxed Boolean type lets a JSON null come through as null instead of failing. This
     * adapter is shared by enable_barcode and enable_appreview, the only two flags whose presence
     * is tracked in mask0.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isBarcodeEnabled")

    /**
     * Shared by the three required flags; fromJson treats a null result from it as an error rather
     * than storing it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "shouldForceUpdate")

    private val listOfStaticLinkAdapter: JsonAdapter<List<StaticLink>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, StaticLink::class.java),
            emptySet(), "staticLinks")

    /**
     * Shared by loyaltyBurnRatio and loyaltyEarnRatio; both are required and must be non-null.
     */
    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "loyaltyBurnRatio")

    /**
     * Shared by salutations, availableHDPayments and availableCNCPayments.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "salutations")

    /**
     * Shared by the five required string keys, so each of them rejects a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "pdpReturnsAndRefund")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "stringsEn")

    /**
     * Used only for merchantId, which accepts null and is not tracked in the mask.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "merchantId")

    @Volatile
    private var constructorRef: Constructor<Configuration>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Configuration").append(')')
    }

    /**
     * Reads one JSON object into a Configuration, or throws if a required key is missing, a
     * required value is null, or a value has the wrong shape.
     */
    override fun fromJson(reader: JsonReader): Configuration {
        var isBarcodeEnabled: Boolean? = null
        var isAppReviewAllowed: Boolean? = null
        var shouldForceUpdate: Boolean? = null
        var isMaintenanceEnabled: Boolean? = null
        var isSocialLoginEnabled: Boolean? = null
        var staticLinks: List<StaticLink>? = null
        var loyaltyBurnRatio: Double? = null
        var loyaltyEarnRatio: Double? = null
        var salutations: List<String>? = null
        var availableHDPayments: List<String>? = null
        var availableCNCPayments: List<String>? = null
        var pdpReturnsAndRefund: String? = null
        var webElementsToHide: String? = null
        var contactNumber: String? = null
        var contactEmail: String? = null
        var stringsEn: Map<String, String>? = null
        var maintenanceURL: String? = null
        var merchantId: String? = null
        // All bits start set; in Kotlin's default-argument constructor, a set bit i makes
        // parameter i take its declared default. Example: if only enable_barcode appears, mask0 =
        // -1 and 0x1.inv() = -2. Bit 1 stays set, so isAppReviewAllowed takes its default while
        // isBarcodeEnabled uses the parsed value.
        var mask0 = -1
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one. Because clearing a
        // mask bit is idempotent, the mask result is the same either way.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is stored as null and still clears the bit, so the
                    // constructor receives null rather than the property's default.
                    isBarcodeEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }

                1 -> {
                    isAppReviewAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }

                // A JSON null here throws at once, naming both the property and the JSON key. A
                // key that is absent instead leaves the local null, and that case is caught when
                // the constructor arguments are built.
                2 -> shouldForceUpdate = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("shouldForceUpdate", "enable_force_update", reader)

                3 -> isMaintenanceEnabled = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("isMaintenanceEnabled", "enable_maintenance", reader)

                4 -> isSocialLoginEnabled = booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("isSocialLoginEnabled", "social_login", reader)

                5 -> staticLinks = listOfStaticLinkAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("staticLinks", "staticLinks", reader)

                6 -> loyaltyBurnRatio = doubleAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("loyaltyBurnRatio", "loyaltyBurnRatio", reader)

                7 -> loyaltyEarnRatio = doubleAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("loyaltyEarnRatio", "loyaltyEarnRatio", reader)

                8 -> salutations = listOfStringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("salutations", "salutations", reader)

                9 -> availableHDPayments = listOfStringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("availableHDPayments", "availableHDPayments", reader)

                10 -> availableCNCPayments = listOfStringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("availableCNCPayments", "availableCNCPayments", reader)

                11 -> pdpReturnsAndRefund = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("pdpReturnsAndRefund", "pdpReturnsAndRefund", reader)

                12 -> webElementsToHide = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("webElementsToHide", "webElementsToHide", reader)

                13 -> contactNumber = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("contactNumber", "contactNumber", reader)

                14 -> contactEmail = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("contactEmail", "contactEmail", reader)

                15 -> stringsEn = mapOfStringStringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("stringsEn", "stringsEn", reader)

                16 -> maintenanceURL = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("maintenanceURL", "maintenanceURL", reader)

                // With no mask bit for this key, an absent key and a JSON null both produce a null
                // merchantId.
                17 -> merchantId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader is left positioned after this object for the
        // caller.
        reader.endObject()
        // The parameter list must match Configuration's default-argument constructor: eighteen
        // properties in declaration order, then the Int mask, then the marker type. A mismatch in
        // count, order or primitive versus boxed type makes getDeclaredConstructor fail.
        val localConstructor: Constructor<Configuration> = this.constructorRef ?:
        Configuration::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, List::class.java,
                List::class.java, List::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Map::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                    this.constructorRef = it
                }
        // The null checks run in argument order, so when several required keys are missing, the
        // first one in that order is the one reported. The final null fills the marker parameter.
        return localConstructor.newInstance(isBarcodeEnabled, isAppReviewAllowed, shouldForceUpdate
                ?: throw Util.missingProperty("shouldForceUpdate", "enable_force_update", reader),
                isMaintenanceEnabled ?: throw Util.missingProperty("isMaintenanceEnabled",
                "enable_maintenance", reader), isSocialLoginEnabled ?: throw Util
                .missingProperty("isSocialLoginEnabled", "social_login", reader),
                staticLinks ?: throw Util.missingProperty("staticLinks", "staticLinks", reader),
                loyaltyBurnRatio ?: throw Util.missingProperty("loyaltyBurnRatio",
                        "loyaltyBurnRatio",
                reader), loyaltyEarnRatio ?: throw Util.missingProperty("loyaltyEarnRatio",
                "loyaltyEarnRatio", reader), salutations ?: throw Util
                .missingProperty("salutations", "salutations", reader),
                availableHDPayments ?: throw Util.missingProperty("availableHDPayments",
                "availableHDPayments", reader), availableCNCPayments ?: throw Util
                .missingProperty("availableCNCPayments", "availableCNCPayments", reader),
                pdpReturnsAndRefund ?: throw Util.missingProperty("pdpReturnsAndRefund",
                "pdpReturnsAndRefund", reader), webElementsToHide ?: throw Util
                .missingProperty("webElementsToHide", "webElementsToHide", reader),
                contactNumber ?: throw Util.missingProperty("contactNumber", "contactNumber",
                reader), contactEmail ?: throw Util.missingProperty("contactEmail",
                "contactEmail", reader), stringsEn ?: throw Util.missingProperty("stringsEn",
                "stringsEn", reader), maintenanceURL ?: throw Util.missingProperty("maintenanceURL",
                "maintenanceURL", reader), merchantId, mask0, null)
    }

    /**
     * A null value throws instead of writing JSON null; callers that need nulls must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Configuration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        // Every property is written under its JSON key in the same order as options, with no use
        // of the mask. Nullable properties are passed to their adapters as null, and whether a
        // null pair appears in the output is up to the writer's settings.
        writer.beginObject()
        writer.name("enable_barcode")
        nullableBooleanAdapter.toJson(writer, value.isBarcodeEnabled)
        writer.name("enable_appreview")
        nullableBooleanAdapter.toJson(writer, value.isAppReviewAllowed)
        writer.name("enable_force_update")
        booleanAdapter.toJson(writer, value.shouldForceUpdate)
        writer.name("enable_maintenance")
        booleanAdapter.toJson(writer, value.isMaintenanceEnabled)
        writer.name("social_login")
        booleanAdapter.toJson(writer, value.isSocialLoginEnabled)
        writer.name("staticLinks")
        listOfStaticLinkAdapter.toJson(writer, value.staticLinks)
        writer.name("loyaltyBurnRatio")
        doubleAdapter.toJson(writer, value.loyaltyBurnRatio)
        writer.name("loyaltyEarnRatio")
        doubleAdapter.toJson(writer, value.loyaltyEarnRatio)
        writer.name("salutations")
        listOfStringAdapter.toJson(writer, value.salutations)
        writer.name("availableHDPayments")
        listOfStringAdapter.toJson(writer, value.availableHDPayments)
        writer.name("availableCNCPayments")
        listOfStringAdapter.toJson(writer, value.availableCNCPayments)
        writer.name("pdpReturnsAndRefund")
        stringAdapter.toJson(writer, value.pdpReturnsAndRefund)
        writer.name("webElementsToHide")
        stringAdapter.toJson(writer, value.webElementsToHide)
        writer.name("contactNumber")
        stringAdapter.toJson(writer, value.contactNumber)
        writer.name("contactEmail")
        stringAdapter.toJson(writer, value.contactEmail)
        writer.name("stringsEn")
        mapOfStringStringAdapter.toJson(writer, value.stringsEn)
        writer.name("maintenanceURL")
        stringAdapter.toJson(writer, value.maintenanceURL)
        writer.name("merchantId")
        nullableStringAdapter.toJson(writer, value.merchantId)
        // Closes the object opened above; the writer is left ready for the next value in whatever
        // structure the caller is writing.
        writer.endObject()
    }
}
