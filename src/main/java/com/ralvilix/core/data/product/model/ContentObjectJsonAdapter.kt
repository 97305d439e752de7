/*
 * Moshi adapter that converts ContentObject to and from a JSON object with the keys "contents" and
 * "title". Both field adapters come from the Moshi instance given to the constructor, so Content
 * elements are handled by whatever adapter that instance provides. Reading accepts the keys in any
 * order, skips unknown keys and leaves absent keys null. Writing always emits both keys.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ContentObjectJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentObject>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is "contents" and 1 is
     * "title".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contents", "title")

    private val nullableListOfContentAdapter: JsonAdapter<List<Content>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Content::class.java,
            ),
            emptySet(),
            "contents",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("ContentObject").append(')')
        }

    override fun fromJson(reader: JsonReader): ContentObject {
        // These stay null when the key is absent, so a missing field and an explicit JSON null
        // give the same result.
        var contents: List<Content>? = null
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options. If a key repeats, the later value
            // overwrites the earlier one.
            when (reader.selectName(this.options)) {
                0 -> contents = this.nullableListOfContentAdapter.fromJson(reader)
                1 -> title = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContentObject(
            contents = contents,
            title = title,
        )
    }

    override fun toJson(writer: JsonWriter,
            value: ContentObject?) {
        // A null value is rejected here, while null fields inside a non-null value are passed on
        // to the field adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("contents")
        this.nullableListOfContentAdapter.toJson(writer, value.contents)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
