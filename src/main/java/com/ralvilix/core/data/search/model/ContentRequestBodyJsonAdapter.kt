/*
 * Reads and writes ContentRequestBody by hand with Moshi. The single url field is required, other
 * names are skipped, and a null value cannot be written.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ContentRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    override fun toString(): String = "GeneratedJsonAdapter(ContentRequestBody)"

    override fun fromJson(reader: JsonReader): ContentRequestBody {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // nextString throws on a JSON null, so only a present string, or a number read as
                // its text, is accepted.
                0 -> url = reader.nextString()
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The check comes after endObject, so an object holding only unknown fields is read
        // through to the end and then rejected.
        return ContentRequestBody(url ?: throw JsonDataException("Required value 'url' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: ContentRequestBody?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url").value(value.url)
        writer.endObject()
    }
}
