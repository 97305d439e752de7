/*
 * Reads and writes AssetResponse JSON as Moshi's generated adapters do. Moshi picks it by the
 * JsonAdapter suffix on the class name. Reading accepts the four keys in any order, skips unknown
 * ones and leaves absent fields null. Writing always emits all four keys.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AssetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AssetResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("imageUrl", "title", "subtitle", "link")
    /**
     * nullSafe reads a JSON null as null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
    private val nullableLinkResponseAdapter: JsonAdapter<LinkResponse?> = moshi.adapter(LinkResponse::class.java).nullSafe()

    override fun toString(): String = "GeneratedJsonAdapter(AssetResponse)"

    override fun fromJson(reader: JsonReader): AssetResponse {
        var imageUrl: String? = null
        var title: String? = null
        var subtitle: String? = null
        var link: LinkResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the order of the options list: 0 is imageUrl and 3 is link.
            when (reader.selectName(options)) {
                0 -> imageUrl = nullableStringAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> subtitle = nullableStringAdapter.fromJson(reader)
                3 -> link = nullableLinkResponseAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Absent keys stay null, so an empty object gives an asset with every field null.
        return AssetResponse(imageUrl = imageUrl, title = title, subtitle = subtitle, link = link)
    }

    override fun toJson(writer: JsonWriter, value: AssetResponse?) {
        // Only a non-null asset can be written, unless this adapter is wrapped in nullSafe.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // JsonWriter.value with a null string writes a JSON null, so the key is always present.
        writer.name("imageUrl").value(value.imageUrl)
        writer.name("title").value(value.title)
        writer.name("subtitle").value(value.subtitle)
        writer.name("link")
        // The link goes through the null-safe link adapter, so a null link is written as null.
        nullableLinkResponseAdapter.toJson(writer, value.link)
        writer.endObject()
    }
}
