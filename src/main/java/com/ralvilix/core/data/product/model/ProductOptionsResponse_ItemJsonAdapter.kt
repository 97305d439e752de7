/*
 * Converts one option Item to and from JSON and requires every field to be present and non-null.
 * fromJson collects values into nullable locals while scanning keys in any order, then builds the
 * Item only after the object closes. toJson writes all eight fields in a fixed order. Each field
 * goes through a type-specific adapter that Moshi resolves once in the constructor.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductOptionsResponse_ItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductOptionsResponse.Item>() {
  /**
   * Positions 0–7 here are the when branches below, so adding or reordering a name means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "preferred",
      "priceInfo", "priceType", "rate", "type", "uniqueId")

  /**
   * Shared by all five String fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "preferred")

  private val priceInfoResponseAdapter: JsonAdapter<PriceInfoResponse> =
      moshi.adapter(PriceInfoResponse::class.java, emptySet(), "priceInfo")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "rate")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ProductOptionsResponse.Item").append(')') }

  /**
   * Failure comes in two stages. A key that is present with JSON null throws unexpectedNull at
   * that key, so `{"id":null}` fails at once. A key that never appears is only caught after
   * endObject, so `{"name":"x"}` reads fine and then fails with missingProperty for id, the first
   * property checked. A repeated key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): ProductOptionsResponse.Item {
    var id: String? = null
    var name: String? = null
    var preferred: Boolean? = null
    var priceInfo: PriceInfoResponse? = null
    var priceType: String? = null
    var rate: Double? = null
    var type: String? = null
    var uniqueId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> preferred = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferred",
            "preferred", reader)
        3 -> priceInfo = priceInfoResponseAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("priceInfo", "priceInfo", reader)
        4 -> priceType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("priceType", "priceType", reader)
        5 -> rate = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rate", "rate",
            reader)
        6 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        7 -> uniqueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueId",
            "uniqueId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the unmatched key and skipValue consumes its
          // whole value, including nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in constructor order, so when several fields are missing the error names the
    // first of id, name, preferred and so on.
    return ProductOptionsResponse.Item(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        preferred = preferred ?: throw Util.missingProperty("preferred", "preferred", reader),
        priceInfo = priceInfo ?: throw Util.missingProperty("priceInfo", "priceInfo", reader),
        priceType = priceType ?: throw Util.missingProperty("priceType", "priceType", reader),
        rate = rate ?: throw Util.missingProperty("rate", "rate", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        uniqueId = uniqueId ?: throw Util.missingProperty("uniqueId", "uniqueId", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductOptionsResponse.Item?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is non-null, so all eight names are written each time.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("preferred")
    booleanAdapter.toJson(writer, value.preferred)
    writer.name("priceInfo")
    priceInfoResponseAdapter.toJson(writer, value.priceInfo)
    writer.name("priceType")
    stringAdapter.toJson(writer, value.priceType)
    writer.name("rate")
    doubleAdapter.toJson(writer, value.rate)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("uniqueId")
    stringAdapter.toJson(writer, value.uniqueId)
    writer.endObject()
  }
}
