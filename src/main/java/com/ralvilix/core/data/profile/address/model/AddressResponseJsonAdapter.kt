/*
 * Converts AddressResponse to and from JSON by walking the reader and writer directly. The
 * constructor gets one delegate adapter from the supplied Moshi for each distinct property type,
 * and both directions pass every property through the delegate for its type. Reading matches keys
 * against a fixed option table, and each key's position in that table is the branch number in
 * fromJson, so the two must stay in step. Writing emits all seventeen keys in declaration order.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.store.model.AreaResponse
import com.ralvilix.core.data.store.model.CityResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressResponse>() {

    /**
     * Key table for selectName: a key's position here is the number its branch uses in fromJson,
     * so "id" is 7 and "storeId" is 16. Inserting or reordering a name shifts every later index,
     * and the when branches must be changed to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "addressLine1", "addressLine2", "areaInfo", "cityInfo", "country",
        "email", "firstName", "id", "label", "lastName", "mobile", "note",
        "prefferred", "telephone1", "telephone2", "postCode", "storeId"
    )

    /**
     * One instance serves all eleven String properties. The third argument names only the first of
     * them; it does not limit where the adapter is used.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "addressLine1")

    private val nullableAreaResponseAdapter: JsonAdapter<AreaResponse?> =
        moshi.adapter(AreaResponse::class.java, emptySet(), "areaInfo")

    private val nullableCityResponseAdapter: JsonAdapter<CityResponse?> =
        moshi.adapter(CityResponse::class.java, emptySet(), "cityInfo")

    /**
     * Shared by mobile, telephone1 and telephone2.
     */
    private val nullableMobileNumberAdapter: JsonAdapter<MobileNumber?> =
        moshi.adapter(MobileNumber::class.java, emptySet(), "mobile")

    /**
     * javaObjectType asks for the boxed Boolean rather than primitive boolean, so the adapter type
     * fits the nullable property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "prefferred")

    /**
     * Every local starts at null and changes only when its key appears. Missing keys therefore
     * give null fields, and a repeated key keeps its last value. For example,
     * {"id":"a1","foo":1,"prefferred":true} selects 7, then -1, then 12, so only id and prefferred
     * are set.
     */
    override fun fromJson(reader: JsonReader): AddressResponse? {
        var addressLine1: String? = null
        var addressLine2: String? = null
        var areaInfo: AreaResponse? = null
        var cityInfo: CityResponse? = null
        var country: String? = null
        var email: String? = null
        var firstName: String? = null
        var id: String? = null
        var label: String? = null
        var lastName: String? = null
        var mobile: MobileNumber? = null
        var note: String? = null
        var prefferred: Boolean? = null
        var telephone1: MobileNumber? = null
        var telephone2: MobileNumber? = null
        var postCode: String? = null
        var storeId: String? = null
        // A JSON object must come next: any other token, including a top-level null, makes
        // beginObject throw.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> addressLine1 = nullableStringAdapter.fromJson(reader)
                1 -> addressLine2 = nullableStringAdapter.fromJson(reader)
                2 -> areaInfo = nullableAreaResponseAdapter.fromJson(reader)
                3 -> cityInfo = nullableCityResponseAdapter.fromJson(reader)
                4 -> country = nullableStringAdapter.fromJson(reader)
                5 -> email = nullableStringAdapter.fromJson(reader)
                6 -> firstName = nullableStringAdapter.fromJson(reader)
                7 -> id = nullableStringAdapter.fromJson(reader)
                8 -> label = nullableStringAdapter.fromJson(reader)
                9 -> lastName = nullableStringAdapter.fromJson(reader)
                10 -> mobile = nullableMobileNumberAdapter.fromJson(reader)
                11 -> note = nullableStringAdapter.fromJson(reader)
                12 -> prefferred = nullableBooleanAdapter.fromJson(reader)
                13 -> telephone1 = nullableMobileNumberAdapter.fromJson(reader)
                14 -> telephone2 = nullableMobileNumberAdapter.fromJson(reader)
                15 -> postCode = nullableStringAdapter.fromJson(reader)
                16 -> storeId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after the whole JSON object has been read, so a throw in a
        // nested adapter produces no partial AddressResponse.
        return AddressResponse(
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            areaInfo = areaInfo,
            cityInfo = cityInfo,
            country = country,
            email = email,
            firstName = firstName,
            id = id,
            label = label,
            lastName = lastName,
            mobile = mobile,
            note = note,
            prefferred = prefferred,
            telephone1 = telephone1,
            telephone2 = telephone2,
            postCode = postCode,
            storeId = storeId
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null. Callers that may pass null
     * need the nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: AddressResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even when its property is null. The writer's serializeNulls
        // setting decides whether such a pair appears as null or is left out.
        writer.beginObject()
        writer.name("addressLine1")
        nullableStringAdapter.toJson(writer, value.addressLine1)
        writer.name("addressLine2")
        nullableStringAdapter.toJson(writer, value.addressLine2)
        writer.name("areaInfo")
        nullableAreaResponseAdapter.toJson(writer, value.areaInfo)
        writer.name("cityInfo")
        nullableCityResponseAdapter.toJson(writer, value.cityInfo)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("mobile")
        nullableMobileNumberAdapter.toJson(writer, value.mobile)
        writer.name("note")
        nullableStringAdapter.toJson(writer, value.note)
        writer.name("prefferred")
        nullableBooleanAdapter.toJson(writer, value.prefferred)
        writer.name("telephone1")
        nullableMobileNumberAdapter.toJson(writer, value.telephone1)
        writer.name("telephone2")
        nullableMobileNumberAdapter.toJson(writer, value.telephone2)
        writer.name("postCode")
        nullableStringAdapter.toJson(writer, value.postCode)
        writer.name("storeId")
        nullableStringAdapter.toJson(writer, value.storeId)
        writer.endObject()
    }

    /**
     * Fixed label naming the target type, shown wherever the adapter is printed.
     */
    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(").append("AddressResponse").append(')')
        return sb.toString()
    }
}
