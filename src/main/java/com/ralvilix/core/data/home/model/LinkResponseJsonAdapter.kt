/*
 * Reads and writes LinkResponse with Moshi by hand, the way generated code would. fromJson walks
 * the object once. It matches each name against options by index and keeps the value in a local.
 * Unknown names are skipped and absent ones stay null, so every field of the result may be null.
 * toJson writes the four names in the same order and hands params to the map adapter.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LinkResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "params", "type", "title")
    /**
     * nullSafe makes a JSON null read back as null instead of reaching the string adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
    /**
     * The values of an untyped map come from Moshi's adapter for Any, so JSON numbers arrive as
     * Double and nested objects as maps.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)).nullSafe()

    override fun toString(): String = "GeneratedJsonAdapter(LinkResponse)"

    override fun fromJson(reader: JsonReader): LinkResponse {
        var url: String? = null
        var params: Map<String, Any?>? = null
        var type: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = nullableStringAdapter.fromJson(reader)
                1 -> params = nullableMapOfStringAnyAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return LinkResponse(url = url, params = params, type = type, title = title)
    }

    override fun toJson(writer: JsonWriter, value: LinkResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url").value(value.url)
        writer.name("params")
        nullableMapOfStringAnyAdapter.toJson(writer, value.params)
        writer.name("type").value(value.type)
        writer.name("title").value(value.title)
        writer.endObject()
    }
}
