/*
 * Converts OfflineRedemptionResponse to and from JSON with Moshi, reading only the redemptionId
 * key and skipping every other entry. The field is nullable and has no required check, so an empty
 * object and an explicit null both give a response with a null id.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OfflineRedemptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OfflineRedemptionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("redemptionId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "redemptionId")

    override fun toString(): String = buildString(47) {
		append("GeneratedJsonAdapter(").append("OfflineRedemptionResponse").append(')')
	}

    override fun fromJson(reader: JsonReader): OfflineRedemptionResponse {
        var redemptionId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If redemptionId appears more than once, the last value read is kept.
                0 -> redemptionId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OfflineRedemptionResponse(
            redemptionId = redemptionId
        )
    }

    override fun toJson(writer: JsonWriter, value: OfflineRedemptionResponse?) {
        // A null response is rejected here rather than written as JSON null; callers must wrap the
        // adapter with nullSafe to allow that.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redemptionId")
        nullableStringAdapter.toJson(writer, value.redemptionId)
        writer.endObject()
    }
}
