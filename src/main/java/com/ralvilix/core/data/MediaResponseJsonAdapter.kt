/*
 * Converts between a JSON object and MediaResponse. The code maps each known key to one field and
 * ignores unknown keys. fromJson reads the keys in any order and then builds the object once the
 * closing brace is consumed. toJson always writes all six keys in a fixed order through one shared
 * nullable-string adapter. The options table and the index cases in fromJson have to stay aligned.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaResponse>() {
    /**
     * The position of each name here is the index that selectName returns, so cases 0 to 5 in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mimeType", "defaultMediaUrl",
            "smallMediaUrl", "largeMediaUrl", "mediaThumbnailUrl", "mediaSwatchUrl")

    /**
     * A single adapter serves all six properties because each one is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "mimeType")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("MediaResponse").append(')') }

    override fun fromJson(reader: JsonReader): MediaResponse {
        // Every field starts as null, so a missing key or a JSON null leaves null in the result. A
        // repeated key keeps the last value read.
        var mimeType: String? = null
        var defaultMediaUrl: String? = null
        var smallMediaUrl: String? = null
        var largeMediaUrl: String? = null
        var mediaThumbnailUrl: String? = null
        var mediaSwatchUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A known key gives its index, for example "smallMediaUrl" gives 2. Any other key
            // gives -1.
            when (reader.selectName(options)) {
                0 -> mimeType = nullableStringAdapter.fromJson(reader)
                1 -> defaultMediaUrl = nullableStringAdapter.fromJson(reader)
                2 -> smallMediaUrl = nullableStringAdapter.fromJson(reader)
                3 -> largeMediaUrl = nullableStringAdapter.fromJson(reader)
                4 -> mediaThumbnailUrl = nullableStringAdapter.fromJson(reader)
                5 -> mediaSwatchUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace so the caller's reader sits just past this object.
        reader.endObject()
        return MediaResponse(
                mimeType = mimeType,
                defaultMediaUrl = defaultMediaUrl,
                smallMediaUrl = smallMediaUrl,
                largeMediaUrl = largeMediaUrl,
                mediaThumbnailUrl = mediaThumbnailUrl,
                mediaSwatchUrl = mediaSwatchUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: MediaResponse?) {
        if (value_ == null) {
            // A null top-level value is rejected here rather than written as JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mimeType")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.name("defaultMediaUrl")
        nullableStringAdapter.toJson(writer, value_.defaultMediaUrl)
        writer.name("smallMediaUrl")
        nullableStringAdapter.toJson(writer, value_.smallMediaUrl)
        writer.name("largeMediaUrl")
        nullableStringAdapter.toJson(writer, value_.largeMediaUrl)
        writer.name("mediaThumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.mediaThumbnailUrl)
        writer.name("mediaSwatchUrl")
        nullableStringAdapter.toJson(writer, value_.mediaSwatchUrl)
        writer.endObject()
    }
}
