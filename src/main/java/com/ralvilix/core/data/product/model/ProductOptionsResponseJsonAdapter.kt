/*
 * Reads and writes ProductOptionsResponse by walking the JSON object key by key, matching the
 * capitalised names through a prebuilt options table and handing each value to one shared
 * List<Item> adapter. Keys may arrive in any order, unknown keys are skipped, and an absent key
 * leaves its list null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductOptionsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductOptionsResponse>() {
  /**
   * Positions 0 and 1 here are the branches in fromJson, so the two names must stay in the same
   * order as those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Installation", "Warranty")

  private val nullableListOfItemAdapter: JsonAdapter<List<ProductOptionsResponse.Item>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductOptionsResponse.Item::class.java),
      emptySet(), "installation")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ProductOptionsResponse").append(')') }

  override fun fromJson(reader: JsonReader): ProductOptionsResponse {
    var installation: List<ProductOptionsResponse.Item>? = null
    var warranty: List<ProductOptionsResponse.Item>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> installation = nullableListOfItemAdapter.fromJson(reader)
        1 -> warranty = nullableListOfItemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There is no missing-key check because both properties are nullable, so `{}` yields two null
    // lists.
    return ProductOptionsResponse(
        installation = installation,
        warranty = warranty,
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductOptionsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are always written, whatever the list values are.
    writer.beginObject()
    writer.name("Installation")
    nullableListOfItemAdapter.toJson(writer, value.installation)
    writer.name("Warranty")
    nullableListOfItemAdapter.toJson(writer, value.warranty)
    writer.endObject()
  }
}
