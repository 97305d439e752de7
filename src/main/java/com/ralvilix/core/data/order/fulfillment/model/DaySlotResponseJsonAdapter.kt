/*
 * Reads and writes DaySlotResponse as a JSON object through Moshi's streaming reader and writer.
 * The field adapters are built once from the given Moshi and reused on every call. fromJson
 * matches each key by its index in options, hands the value to the matching adapter and builds the
 * object after endObject. toJson writes all five keys in a fixed order.
 */
package com.ralvilix.core.data.order.fulfillment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class DaySlotResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DaySlotResponse>() {
  /**
   * selectName returns the position in this list, so indexes 0 to 4 must stay aligned with the
   * when branches in fromJson; reordering one without the other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date",
      "orderCutOffTime", "holiday", "shippingMethod", "slots")

  /**
   * This one String adapter serves date, orderCutOffTime and shippingMethod, not only date.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "date")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
      emptySet(), "holiday")

  /**
   * Built as a parameterized List type, so Moshi decodes each element with whatever
   * TimeSlotResponse adapter it resolves.
   */
  private val nullableListOfTimeSlotResponseAdapter:
      JsonAdapter<List<TimeSlotResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TimeSlotResponse::class.java),
      emptySet(), "slotResponses")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DaySlotResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): DaySlotResponse {
    var date: String? = null
    var orderCutOffTime: String? = null
    var holiday: Boolean? = null
    var shippingMethod: String? = null
    var slotResponses: List<TimeSlotResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, and a key that never appears leaves
      // its variable null.
      when (reader.selectName(options)) {
        0 -> date = nullableStringAdapter.fromJson(reader)
        1 -> orderCutOffTime = nullableStringAdapter.fromJson(reader)
        2 -> holiday = nullableBooleanAdapter.fromJson(reader)
        3 -> shippingMethod = nullableStringAdapter.fromJson(reader)
        4 -> slotResponses = nullableListOfTimeSlotResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, nested objects or arrays included, so reading resumes
          // at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DaySlotResponse(
        date = date,
        orderCutOffTime = orderCutOffTime,
        holiday = holiday,
        shippingMethod = shippingMethod,
        slotResponses = slotResponses
    )
  }

  override fun toJson(writer: JsonWriter, value: DaySlotResponse?) {
    // A null object is refused rather than written; callers that need a nullable top-level value
    // must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    nullableStringAdapter.toJson(writer, value.date)
    writer.name("orderCutOffTime")
    nullableStringAdapter.toJson(writer, value.orderCutOffTime)
    writer.name("holiday")
    nullableBooleanAdapter.toJson(writer, value.holiday)
    writer.name("shippingMethod")
    nullableStringAdapter.toJson(writer, value.shippingMethod)
    writer.name("slots")
    nullableListOfTimeSlotResponseAdapter.toJson(writer, value.slotResponses)
    writer.endObject()
  }
}
