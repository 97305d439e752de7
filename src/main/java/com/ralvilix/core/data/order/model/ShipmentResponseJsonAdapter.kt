/*
 * Converts ShipmentResponse to and from JSON with Moshi. fromJson walks the object once, matches
 * each key against a fixed option table and hands each value to a nested adapter. It then builds
 * the result through the Kotlin default-argument constructor, which is found by reflection once
 * and cached. A bit mask tells that constructor whether invoiceUrl, the only defaulted property,
 * was present. toJson writes all thirteen keys in table order.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShipmentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShipmentResponse>() {
  /**
   * selectName returns a key's position in this table, so the order here must match the numbered
   * branches in fromJson. The JSON key priceInfo feeds the property priceInfoResponse.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("shipmentId",
      "fulfilmentType", "shippingMethod", "shippingAddress", "collectionCenter",
      "collectionCenterName", "storeDetails", "priceInfo", "history", "invoiceUrl",
      "requestedDeliveryDate", "deliverySlotStartTime", "deliverySlotEndTime")

  /**
   * One String adapter is shared by all nine String properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shipmentId")

  private val nullableAddressResponseAdapter: JsonAdapter<AddressResponse?> =
      moshi.adapter(AddressResponse::class.java, emptySet(), "shippingAddress")

  private val nullableStoreResponseAdapter: JsonAdapter<com.ralvilix.core.data.store.model.StoreResponse?> =
      moshi.adapter(com.ralvilix.core.data.store.model.StoreResponse::class.java, emptySet(),
      "storeDetails")

  private val nullablePriceInfoResponseAdapter: JsonAdapter<PriceInfoResponse?> =
      moshi.adapter(PriceInfoResponse::class.java, emptySet(), "priceInfoResponse")

  /**
   * A parameterized List type keeps the HistoryResponse element type that a raw List class would
   * lose.
   */
  private val nullableListOfHistoryResponseAdapter: JsonAdapter<List<HistoryResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HistoryResponse::class.java),
      emptySet(), "history")

  @Volatile
  private var constructorRef: Constructor<ShipmentResponse>? = null

  /**
   * Capacity 38 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 16 for
   * "ShipmentResponse" and 1 for ")".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ShipmentResponse").append(')') }

  override fun fromJson(reader: JsonReader): ShipmentResponse {
    var _reader = reader
    // Locals start as null, so a key absent from the JSON leaves its property null instead of
    // failing.
    var shipmentId: String? = null
    var fulfilmentType: String? = null
    var shippingMethod: String? = null
    var shippingAddress: AddressResponse? = null
    var collectionCenter: String? = null
    var collectionCenterName: String? = null
    var storeDetails: com.ralvilix.core.data.store.model.StoreResponse? = null
    var priceInfoResponse: PriceInfoResponse? = null
    var history: List<HistoryResponse>? = null
    var invoiceUrl: String? = null
    var requestedDeliveryDate: String? = null
    var deliverySlotStartTime: String? = null
    var deliverySlotEndTime: String? = null
    // All bits start set, meaning every defaulted parameter takes its default; only bit 9, for
    // invoiceUrl, is ever cleared.
    var mask0 = -1
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> shipmentId = nullableStringAdapter.fromJson(_reader)
        1 -> fulfilmentType = nullableStringAdapter.fromJson(_reader)
        2 -> shippingMethod = nullableStringAdapter.fromJson(_reader)
        3 -> shippingAddress = nullableAddressResponseAdapter.fromJson(_reader)
        4 -> collectionCenter = nullableStringAdapter.fromJson(_reader)
        5 -> collectionCenterName = nullableStringAdapter.fromJson(_reader)
        6 -> storeDetails = nullableStoreResponseAdapter.fromJson(_reader)
        7 -> priceInfoResponse = nullablePriceInfoResponseAdapter.fromJson(_reader)
        8 -> history = nullableListOfHistoryResponseAdapter.fromJson(_reader)
        9 -> {
          invoiceUrl = nullableStringAdapter.fromJson(_reader)
          // Clearing bit 9 (value 512) tells the constructor invoiceUrl was supplied, so an
          // explicit JSON null is passed instead of the default.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> requestedDeliveryDate = nullableStringAdapter.fromJson(_reader)
        11 -> deliverySlotStartTime = nullableStringAdapter.fromJson(_reader)
        12 -> deliverySlotEndTime = nullableStringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so unknown
          // keys do not break parsing.
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      // Lists the properties in declaration order, then the Int mask and the
      // DefaultConstructorMarker of Kotlin's synthetic default-argument constructor.
      // getDeclaredConstructor throws if these stop matching the class.
      constructorRef = ShipmentResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, AddressResponse::class.java, String::class.java,
          String::class.java, com.ralvilix.core.data.store.model.StoreResponse::class.java, PriceInfoResponse::class.java,
          List::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    }
    // The trailing null fills the marker slot. Example: JSON without invoiceUrl leaves mask0 at
    // -1, bit 9 stays set, and invoiceUrl takes its default null.
    return constructorRef!!.newInstance(
      shipmentId,
      fulfilmentType,
      shippingMethod,
      shippingAddress,
      collectionCenter,
      collectionCenterName,
      storeDetails,
      priceInfoResponse,
      history,
      invoiceUrl,
      requestedDeliveryDate,
      deliverySlotStartTime,
      deliverySlotEndTime,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShipmentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in option-table order through the same adapters used for reading, so
    // priceInfo round-trips under its JSON name.
    writer.beginObject()
    writer.name("shipmentId")
    nullableStringAdapter.toJson(writer, value_.shipmentId)
    writer.name("fulfilmentType")
    nullableStringAdapter.toJson(writer, value_.fulfilmentType)
    writer.name("shippingMethod")
    nullableStringAdapter.toJson(writer, value_.shippingMethod)
    writer.name("shippingAddress")
    nullableAddressResponseAdapter.toJson(writer, value_.shippingAddress)
    writer.name("collectionCenter")
    nullableStringAdapter.toJson(writer, value_.collectionCenter)
    writer.name("collectionCenterName")
    nullableStringAdapter.toJson(writer, value_.collectionCenterName)
    writer.name("storeDetails")
    nullableStoreResponseAdapter.toJson(writer, value_.storeDetails)
    writer.name("priceInfo")
    nullablePriceInfoResponseAdapter.toJson(writer, value_.priceInfoResponse)
    writer.name("history")
    nullableListOfHistoryResponseAdapter.toJson(writer, value_.history)
    writer.name("invoiceUrl")
    nullableStringAdapter.toJson(writer, value_.invoiceUrl)
    writer.name("requestedDeliveryDate")
    nullableStringAdapter.toJson(writer, value_.requestedDeliveryDate)
    writer.name("deliverySlotStartTime")
    nullableStringAdapter.toJson(writer, value_.deliverySlotStartTime)
    writer.name("deliverySlotEndTime")
    nullableStringAdapter.toJson(writer, value_.deliverySlotEndTime)
    writer.endObject()
  }
}
