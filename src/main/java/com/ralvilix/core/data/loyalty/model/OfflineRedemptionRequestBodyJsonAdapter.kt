/*
 * Converts OfflineRedemptionRequestBody to and from JSON with Moshi. fromJson reads the object's
 * entries in any order into local nullable variables, matching each key by index against options,
 * and builds the body only after the object closes. toJson writes all four names in a fixed order.
 * All three string fields share one string adapter, and the mobile number uses a separate nullable
 * adapter, both built from the same Moshi instance.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OfflineRedemptionRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfflineRedemptionRequestBody>() {
    /**
     * selectName returns these positions, so their order must match the when branches in fromJson:
     * 0 is pointsRedeemed and 3 is notes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pointsRedeemed", "mobile", "storeId", "notes")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "pointsRedeemed")
    private val nullableMobileNumberAdapter: JsonAdapter<MobileNumber?> =
        moshi.adapter(MobileNumber::class.java, emptySet(), "mobile")

    override fun toString(): String = buildString(50) {
		append("GeneratedJsonAdapter(").append("OfflineRedemptionRequestBody").append(')')
	}

    override fun fromJson(reader: JsonReader): OfflineRedemptionRequestBody {
        var pointsRedeemed: String? = null
        var mobile: MobileNumber? = null
        var storeId: String? = null
        var notes: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required string throws at once, while a key that
                // never appears throws later, in the constructor call.
                0 -> pointsRedeemed = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("pointsRedeemed", "pointsRedeemed", reader)
                // A null or absent mobile is accepted and stays null.
                1 -> mobile = nullableMobileNumberAdapter.fromJson(reader)
                2 -> storeId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("storeId", "storeId", reader)
                3 -> notes = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("notes", "notes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required key that was never read throws a missing-property error here; if a key
        // repeats, the last value read wins.
        return OfflineRedemptionRequestBody(
            pointsRedeemed = pointsRedeemed ?: throw Util.missingProperty("pointsRedeemed",
                "pointsRedeemed", reader),
            mobile = mobile,
            storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
            notes = notes ?: throw Util.missingProperty("notes", "notes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OfflineRedemptionRequestBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pointsRedeemed")
        stringAdapter.toJson(writer, value.pointsRedeemed)
        writer.name("mobile")
        nullableMobileNumberAdapter.toJson(writer, value.mobile)
        writer.name("storeId")
        stringAdapter.toJson(writer, value.storeId)
        writer.name("notes")
        stringAdapter.toJson(writer, value.notes)
        writer.endObject()
    }
}
