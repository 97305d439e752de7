/*
 * Converts ProfileOverviewResponse to and from JSON with Moshi's streaming reader and writer. The
 * constructor builds four delegate adapters once from the given Moshi, and both directions reuse
 * them. fromJson collects each known key into a nullable local and skips unknown keys. Once the
 * object closes, it enforces the three required strings and then builds the data class. toJson
 * writes all fourteen keys in one fixed order.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileOverviewResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileOverviewResponse>() {
    /**
     * selectName returns the position of a name in this list, and fromJson's when branches 0 to 13
     * depend on that order. Reordering or inserting a name here shifts every branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "dateOfBirth",
            "email",
            "firstName",
            "lastName",
            "gender",
            "loyaltyLinked",
            "mobileNumber",
            "receiveEmailNotifications",
            "receiveSMSNotifications",
            "title",
            "points",
            "nationality",
            "externalIdentifier",
            "userId"
        )

    /**
     * One String adapter serves all eleven nullable string fields. The field name argument only
     * labels errors raised while looking up the adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dateOfBirth")

    /**
     * This is typed non-null, yet the required-field reads below still check for null, because a
     * JSON null can come back from it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * javaObjectType asks for the boxed Boolean so a JSON null can be represented. The three
     * optional flags share this adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "loyaltyLinked")

    private val nullableMobileNumberAdapter: JsonAdapter<MobileNumber?> =
        moshi.adapter(MobileNumber::class.java, emptySet(), "mobileNumber")

    /**
     * The capacity of 45 matches the result exactly: 21 characters for "GeneratedJsonAdapter(", 23
     * for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ProfileOverviewResponse")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): ProfileOverviewResponse {
        // Every local starts as null, so after the loop null means the key was absent or
        // explicitly null. If a key repeats, the last value wins.
        var dateOfBirth: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var gender: String? = null
        var loyaltyLinked: Boolean? = null
        var mobileNumber: MobileNumber? = null
        var receiveEmailNotifications: Boolean? = null
        var receiveSMSNotifications: Boolean? = null
        var title: String? = null
        var points: String? = null
        var nationality: String?=null
        var externalIdentifier: String?=null
        var userId: String?=null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names must have both the name and the value consumed, otherwise the
                    // reader would be out of step for the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // Optional fields accept a JSON null and treat it the same as an absent key.
                0 -> dateOfBirth = nullableStringAdapter.fromJson(reader)
                1 -> {
                    email = stringAdapter.fromJson(reader)
                    // An explicit "email": null fails here with unexpectedNull, which is a
                    // different error from the missing-key case checked after the loop.
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }

                2 -> {
                    firstName = stringAdapter.fromJson(reader)
                    if (firstName == null) {
                        throw Util.unexpectedNull("firstName", "firstName", reader)
                    }
                }

                3 -> {
                    lastName = stringAdapter.fromJson(reader)
                    if (lastName == null) {
                        throw Util.unexpectedNull("lastName", "lastName", reader)
                    }
                }

                4 -> gender = nullableStringAdapter.fromJson(reader)
                5 -> loyaltyLinked = nullableBooleanAdapter.fromJson(reader)

                6 -> mobileNumber = nullableMobileNumberAdapter.fromJson(reader)
                7 -> receiveEmailNotifications = nullableBooleanAdapter.fromJson(reader)
                8 -> receiveSMSNotifications = nullableBooleanAdapter.fromJson(reader)
                9 -> title = nullableStringAdapter.fromJson(reader)

                10 -> points = nullableStringAdapter.fromJson(reader)
                11 -> nationality = nullableStringAdapter.fromJson(reader)
                12 -> externalIdentifier = nullableStringAdapter.fromJson(reader)
                13 -> userId = nullableStringAdapter.fromJson(reader)
            }
        }
        // endObject must run before the required-field checks so the reader has consumed the whole
        // object.
        reader.endObject()

        // A key that never appeared is reported as missing. For example,
        // {"firstName":"A","lastName":"B"} throws here for email.
        if (email == null) throw Util.missingProperty("email", "email", reader)
        if (firstName == null) throw Util.missingProperty("firstName", "firstName", reader)
        if (lastName == null) throw Util.missingProperty("lastName", "lastName", reader)

        // The three checks above guarantee that the non-null assertions on email, firstName and
        // lastName cannot fail.
        return ProfileOverviewResponse(
            dateOfBirth = dateOfBirth,
            email = email!!,
            firstName = firstName!!,
            lastName = lastName!!,
            gender = gender,
            loyaltyLinked = loyaltyLinked,
            mobileNumber = mobileNumber,
            receiveEmailNotifications = receiveEmailNotifications,
            receiveSMSNotifications = receiveSMSNotifications,
            title = title,
            points = points,
            nationality=nationality,
            externalIdentifier=externalIdentifier,
            userId=userId
        )
    }

    override fun toJson(writer: JsonWriter, value: ProfileOverviewResponse?) {
        // Only a nullSafe wrapper around this adapter can write a null top-level value. Calling
        // this directly with null throws.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Nullable fields are still handed to their adapters when null, so whether the key appears
        // with a null value depends on the writer's null settings.
        writer.beginObject()
        writer.name("dateOfBirth")
        nullableStringAdapter.toJson(writer, value.dateOfBirth)

        writer.name("email")
        stringAdapter.toJson(writer, value.email)

        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)

        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)

        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)

        writer.name("loyaltyLinked")
        nullableBooleanAdapter.toJson(writer, value.loyaltyLinked)

        writer.name("mobileNumber")
        nullableMobileNumberAdapter.toJson(writer, value.mobileNumber)

        writer.name("receiveEmailNotifications")
        nullableBooleanAdapter.toJson(writer, value.receiveEmailNotifications)

        writer.name("receiveSMSNotifications")
        nullableBooleanAdapter.toJson(writer, value.receiveSMSNotifications)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("points")
        nullableStringAdapter.toJson(writer, value.points)

        writer.name("nationality")
        nullableStringAdapter.toJson(writer, value.nationality)

        writer.name("externalIdentifier")
        nullableStringAdapter.toJson(writer, value.externalIdentifier)

        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)

        // The closing brace is written only after all fourteen name and value pairs, matching the
        // beginObject above.
        writer.endObject()
    }
}
