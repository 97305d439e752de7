/*
 * Converts StaticLink values to and from JSON objects that must hold two string properties,
 * "title" and "link", using Moshi's streaming reader and writer. Reading matches each key against
 * a prebuilt options table and keeps the values in locals until the object closes, and only then
 * builds the StaticLink. Both properties go through one shared String adapter. Writing always
 * emits the two properties in a fixed order.
 */
package com.ralvilix.core.domain.config.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StaticLinkJsonAdapter(moshi: Moshi) : JsonAdapter<StaticLink>() {
    /**
     * selectName returns a key's position in this list, so the 0 and 1 branches in fromJson depend
     * on this order; swapping the entries would swap title and link.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "link",
    )

    /**
     * One String adapter is reused for both properties, since each is a plain non-null string.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("StaticLink").append(')')
    }

    /**
     * A JSON null for either property throws at once, while a property missing from the object
     * throws only after the whole object is read; a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): StaticLink {
        var title: String? = null
        var link: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader
                        )

                1 ->
                    link = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "link",
                            "link",
                            reader
                        )

                -1 -> { // Unknown name, skip it.
                    // Both the name and its value must be skipped, or the reader would be left on
                    // the value and read it as the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"title":"Help","extra":1} skips "extra", leaves link null and throws
        // missingProperty for "link".
        return StaticLink(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader),
        )
    }

    /**
     * Null is rejected here rather than written as JSON null, so callers need nullSafe() for
     * optional values.
     */
    override fun toJson(writer: JsonWriter, value: StaticLink?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.endObject()
    }
}
