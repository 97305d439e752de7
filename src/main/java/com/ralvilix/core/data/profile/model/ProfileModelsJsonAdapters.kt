/*
 * Hand-written Moshi adapters for the profile models. Each reads an object field by field through
 * JsonReader.Options and writes every field in declaration order. Reads accept fields in any
 * order, skip unknown names, and let a later duplicate overwrite an earlier one. A required field
 * that never arrived is reported through missing, which builds a JsonDataException naming the
 * reader's path. Writing a null value throws, so a nullable slot needs the adapter wrapped in
 * nullSafe.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// The adapters Moshi's code generator makes for the models in ProfileModels.kt.

class MobileNumberJsonAdapter(moshi: Moshi) : JsonAdapter<MobileNumber>() {
    /**
     * selectName returns the position of the matched name in this list, or -1 for any other name,
     * so the when branches depend on this order.
     */
    private val options = JsonReader.Options.of("dialCode", "number")
    /**
     * nullSafe lets an explicit JSON null read as a null String instead of failing.
     */
    private val nullableString: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    override fun toString() = "GeneratedJsonAdapter(MobileNumber)"

    /**
     * Both parts are optional: an absent or null value leaves the part null.
     */
    override fun fromJson(reader: JsonReader): MobileNumber {
        var dialCode: String? = null
        var number: String? = null
        reader.beginObject()
        // An unknown name is skipped together with its value, so extra fields in the reply do not
        // break the read.
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> dialCode = nullableString.fromJson(reader)
            1 -> number = nullableString.fromJson(reader)
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        // endObject consumes the closing brace, which leaves the reader after this object for
        // whatever called the adapter.
        reader.endObject()
        return MobileNumber(dialCode, number)
    }

    override fun toJson(writer: JsonWriter, value: MobileNumber?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject().name("dialCode").value(value.dialCode).name("number").value(value.number).endObject()
    }
}

class CommunicationPreferenceJsonAdapter(moshi: Moshi) : JsonAdapter<CommunicationPreference>() {
    private val options = JsonReader.Options.of("enableEmail", "enableSms")

    override fun toString() = "GeneratedJsonAdapter(CommunicationPreference)"

    /**
     * Both flags are required, and nextBoolean throws on any value that is not a JSON boolean,
     * null included.
     */
    override fun fromJson(reader: JsonReader): CommunicationPreference {
        var email: Boolean? = null
        var sms: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> email = reader.nextBoolean()
            1 -> sms = reader.nextBoolean()
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        reader.endObject()
        // The checks run only after the whole object is read, so the flags may come in any order.
        // For example, {"enableSms":true} reads through and then fails on enableEmail.
        return CommunicationPreference(email ?: throw missing("enableEmail", reader), sms ?: throw missing("enableSms", reader))
    }

    override fun toJson(writer: JsonWriter, value: CommunicationPreference?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject().name("enableEmail").value(value.enableEmail).name("enableSms").value(value.enableSms).endObject()
    }
}

class EmailRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<EmailRequestBody>() {
    private val options = JsonReader.Options.of("email")

    override fun toString() = "GeneratedJsonAdapter(EmailRequestBody)"

    override fun fromJson(reader: JsonReader): EmailRequestBody {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            // nextString accepts a string, or a number read as its text, but throws on a JSON
            // null.
            0 -> email = reader.nextString()
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        reader.endObject()
        return EmailRequestBody(email ?: throw missing("email", reader))
    }

    override fun toJson(writer: JsonWriter, value: EmailRequestBody?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject().name("email").value(value.email).endObject()
    }
}

class PasswordRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordRequestBody>() {
    private val options = JsonReader.Options.of("currentPassword", "newPassword")

    override fun toString() = "GeneratedJsonAdapter(PasswordRequestBody)"

    override fun fromJson(reader: JsonReader): PasswordRequestBody {
        var current: String? = null
        var new: String? = null
        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> current = reader.nextString()
            1 -> new = reader.nextString()
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        reader.endObject()
        // Fields are checked in constructor order, so a body missing both is reported as missing
        // currentPassword.
        return PasswordRequestBody(current ?: throw missing("currentPassword", reader), new ?: throw missing("newPassword", reader))
    }

    override fun toJson(writer: JsonWriter, value: PasswordRequestBody?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject().name("currentPassword").value(value.currentPassword)
            .name("newPassword").value(value.newPassword).endObject()
    }
}

/**
 * Shared by this file's adapters and the social request adapter. It only builds the exception and
 * leaves the throw to the caller, with a message such as "Required value 'email' missing at "
 * followed by the reader's path.
 */
internal fun missing(name: String, reader: JsonReader) = JsonDataException("Required value '$name' missing at ${reader.path}")
