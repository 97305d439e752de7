/*
 * Converts AvailableSortOption to and from JSON with Moshi: fromJson collects the four known keys
 * into local variables while skipping unknown ones, then builds the object, and toJson writes the
 * same four keys in fixed order. Only field is required; the other three are nullable strings.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A JSON adapter for [AvailableSortOption] with Moshi.
 */
public class AvailableSortOptionJsonAdapter(moshi: Moshi) :
    JsonAdapter<AvailableSortOption>() {
  /**
   * selectName returns an index into this list, which the when branches in fromJson match by
   * position, so reordering these names changes which field each value lands in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("direction", "field", "fieldType",
      "path")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "direction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "field")

  /**
   * The capacity 41 is the exact length of GeneratedJsonAdapter(AvailableSortOption): 21 + 19 + 1
   * characters.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AvailableSortOption").append(')') }

  public override fun fromJson(reader: JsonReader): AvailableSortOption {
    var direction: String? = null
    var field: String? = null
    var fieldType: String? = null
    var path: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> direction = nullableStringAdapter.fromJson(reader)
        // A JSON null under field throws here; a key that never appears is caught only when the
        // object is built below, through missingProperty. A repeated key overwrites the earlier
        // value.
        1 -> field = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field", "field",
            reader)
        2 -> fieldType = nullableStringAdapter.fromJson(reader)
        3 -> path = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AvailableSortOption(
        direction = direction,
        field = field ?: throw Util.missingProperty("field", "field", reader),
        fieldType = fieldType,
        path = path,
    )
  }

  public override fun toJson(writer: JsonWriter, value: AvailableSortOption?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("direction")
    nullableStringAdapter.toJson(writer, value.direction)
    writer.name("field")
    stringAdapter.toJson(writer, value.field)
    writer.name("fieldType")
    nullableStringAdapter.toJson(writer, value.fieldType)
    writer.name("path")
    nullableStringAdapter.toJson(writer, value.path)
    writer.endObject()
  }
}
