/*
 * Converts OrderItem to and from JSON with Moshi. fromJson reads known names into locals and
 * records in a bit mask which optional fields appeared. It then calls OrderItem's defaults-aware
 * constructor through reflection, so absent fields take their declared defaults. toJson writes all
 * five fields in a fixed order.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "skuId", "quantity",
      "seqNumber", "storeId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "quantity")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "storeId")

  /**
   * Caches the reflected constructor; Volatile lets other threads see it once set, and a race at
   * worst looks it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<OrderItem>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("OrderItem").append(')')
    }

  public override fun fromJson(reader: JsonReader): OrderItem {
    var productId: String? = null
    var skuId: String? = null
    var quantity: Int? = null
    var seqNumber: Int? = null
    var storeId: String? = null
    // Set bits tell the defaults constructor which optional parameters were absent
    var mask = -1L
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        1 -> {
          skuId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skuId", "skuId",
              reader)
        }
        2 -> {
          quantity = nullableIntAdapter.fromJson(reader)
          // Clears bit 2, the third parameter. For a body with only productId, skuId and quantity,
          // mask ends as 0xfffffffb and toInt gives -5, so bits 3 and 4 stay set and seqNumber and
          // storeId use their defaults.
          mask = mask and 0xfffffffbL
        }
        3 -> {
          seqNumber = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffff7L
        }
        4 -> {
          storeId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffefL
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The defaults-aware constructor takes the five properties, then the int mask and a marker
    // argument.
    val localConstructor: Constructor<OrderItem> = this.constructorRef ?:
        OrderItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // Required ids are checked here, after the object is closed, so a missing one throws before
    // construction; null is passed for the marker.
    return localConstructor.newInstance(
        productId ?: throw Util.missingProperty("productId", "productId", reader),
        skuId ?: throw Util.missingProperty("skuId", "skuId", reader),
        quantity,
        seqNumber,
        storeId,
        mask.toInt(),
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: OrderItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value.productId)
    writer.name("skuId")
    stringAdapter.toJson(writer, value.skuId)
    writer.name("quantity")
    nullableIntAdapter.toJson(writer, value.quantity)
    writer.name("seqNumber")
    nullableIntAdapter.toJson(writer, value.seqNumber)
    writer.name("storeId")
    nullableStringAdapter.toJson(writer, value.storeId)
    writer.endObject()
  }
}
