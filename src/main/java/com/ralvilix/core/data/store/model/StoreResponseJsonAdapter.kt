/*
 * Reads and writes JSON for StoreResponse, its contact info and location, and the cities list.
 * Each adapter keeps a names list, an Options built from it in the same order, and a matching list
 * of value adapters. readObject passes the index of each matched key to a lambda, which stores the
 * decoded value in a slot array at that index. The constructor call then takes the slots by
 * position, and writeObject writes names and values in pairs in list order. So names, options,
 * adapters and constructor arguments must stay in the same order.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// The adapters Moshi's code generator would write for StoreResponse and the classes it holds:
// each reads its keys by position in options, skips unknown keys, and writes every field back.

private fun JsonReader.readObject(options: JsonReader.Options, field: (Int) -> Unit) {
    // selectName answers the key's index in options, or -1 for a key not listed. Such a key must
    // be consumed with skipName before skipValue, or the reader would be left on the name. A key
    // that appears twice is decoded twice, and the later value overwrites the slot.
    beginObject()
    while (hasNext()) when (val i = selectName(options)) {
        -1 -> { skipName(); skipValue() }
        else -> field(i)
    }
    endObject()
}

/**
 * Loops over names, so values and adapters must hold at least as many entries, at the same
 * indexes. The unchecked cast lets one list hold adapters of different value types.
 */
private fun JsonWriter.writeObject(names: List<String>, values: List<Any?>, adapters: List<JsonAdapter<*>>) {
    beginObject()
    names.forEachIndexed { i, n ->
        name(n)
        @Suppress("UNCHECKED_CAST")
        (adapters[i] as JsonAdapter<Any?>).toJson(this, values[i])
    }
    endObject()
}

/**
 * Nine keys, where indexes 0–4 use the string adapter, 5–6 the hours map adapter and 7–8 the
 * contact adapter. For example, "storeWorkingHours" matches index 6, is decoded by hours into
 * v[6], and becomes storeWorkingHours.
 */
class StoreResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StoreResponse>() {
    private val names = listOf("storeId", "name", "storeName", "services", "storeServices",
        "workingHours", "storeWorkingHours", "contactInfo", "storeContactInfo")
    private val options = JsonReader.Options.of(*names.toTypedArray())
    private val string: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val hours: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
    private val contact: JsonAdapter<StoreContactInfoResponse?> = moshi.adapter(StoreContactInfoResponse::class.java)
    private val adapters = listOf(string, string, string, string, string, hours, hours, contact, contact)

    override fun toString() = "GeneratedJsonAdapter(StoreResponse)"

    /**
     * Every field is optional, so a missing key just leaves its slot null. For example,
     * {"storeName":"X","extra":1} gives v[2] = "X", skips "extra" and leaves the other eight
     * fields null.
     */
    override fun fromJson(reader: JsonReader): StoreResponse {
        val v = arrayOfNulls<Any?>(names.size)
        reader.readObject(options) { v[it] = adapters[it].fromJson(reader) }
        @Suppress("UNCHECKED_CAST")
        return StoreResponse(v[0] as String?, v[1] as String?, v[2] as String?, v[3] as String?, v[4] as String?,
            v[5] as Map<String, String>?, v[6] as Map<String, String>?, v[7] as StoreContactInfoResponse?,
            v[8] as StoreContactInfoResponse?)
    }

    override fun toJson(writer: JsonWriter, value: StoreResponse?) {
        // A null value throws NullPointerException rather than writing JSON null.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        with(value) {
            // All nine keys are written, including those whose value is null.
            writer.writeObject(names, listOf(storeId, name, storeName, services, storeServices, workingHours,
                storeWorkingHours, contactInfo, storeContactInfo), adapters)
        }
    }
}

/**
 * Index 0, location, is decoded by the StoreLocationResponse adapter, and indexes 1–4 are strings.
 */
class StoreContactInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StoreContactInfoResponse>() {
    private val names = listOf("location", "addressLine1", "addressLine2", "area", "city")
    private val options = JsonReader.Options.of(*names.toTypedArray())
    private val string: JsonAdapter<String?> = moshi.adapter(String::class.java)
    private val adapters = listOf(moshi.adapter(StoreLocationResponse::class.java), string, string, string, string)

    override fun toString() = "GeneratedJsonAdapter(StoreContactInfoResponse)"

    override fun fromJson(reader: JsonReader): StoreContactInfoResponse {
        val v = arrayOfNulls<Any?>(names.size)
        reader.readObject(options) { v[it] = adapters[it].fromJson(reader) }
        return StoreContactInfoResponse(v[0] as StoreLocationResponse?, v[1] as String?, v[2] as String?,
            v[3] as String?, v[4] as String?)
    }

    override fun toJson(writer: JsonWriter, value: StoreContactInfoResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        with(value) { writer.writeObject(names, listOf(location, addressLine1, addressLine2, area, city), adapters) }
    }
}

class StoreLocationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StoreLocationResponse>() {
    private val names = listOf("lat", "lng")
    private val options = JsonReader.Options.of(*names.toTypedArray())
    /**
     * javaObjectType asks for the boxed Double adapter, which matches the Double? fields.
     */
    private val double: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType)

    override fun toString() = "GeneratedJsonAdapter(StoreLocationResponse)"

    override fun fromJson(reader: JsonReader): StoreLocationResponse {
        // A Double? array needs no casts when the slots are passed to the constructor.
        val v = arrayOfNulls<Double?>(2)
        reader.readObject(options) { v[it] = double.fromJson(reader) }
        return StoreLocationResponse(v[0], v[1])
    }

    override fun toJson(writer: JsonWriter, value: StoreLocationResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.writeObject(names, listOf(value.lat, value.lng), listOf(double, double))
    }
}

/**
 * "cities" is the only key read, and unlike the fields above it is required.
 */
class CityListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CityListResponse>() {
    private val options = JsonReader.Options.of("cities")
    private val list: JsonAdapter<List<CityResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CityResponse::class.java))

    override fun toString() = "GeneratedJsonAdapter(CityListResponse)"

    override fun fromJson(reader: JsonReader): CityListResponse {
        var cities: List<CityResponse>? = null
        reader.readObject(options) { cities = list.fromJson(reader) }
        // If "cities" is absent, or decodes to null, this throws JsonDataException with the
        // reader's path instead of building a result.
        return CityListResponse(cities ?: throw JsonDataException("Required value 'cityResponses' (JSON name 'cities') missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: CityListResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.writeObject(listOf("cities"), listOf(value.cityResponses), listOf(list))
    }
}
