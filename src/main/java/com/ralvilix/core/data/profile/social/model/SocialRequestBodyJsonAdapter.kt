/*
 * Reads and writes SocialRequestBody by hand with Moshi, storing each matched field in a slot
 * indexed by its position in the options list. All three fields are required. Unknown names are
 * skipped, and a field that never arrived raises the shared missing exception from the profile
 * adapters.
 */
package com.ralvilix.core.data.profile.social.model

import com.ralvilix.core.data.profile.model.missing
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SocialRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SocialRequestBody>() {
    private val options = JsonReader.Options.of("externalIdentifier", "sessionType", "accessToken")

    override fun toString() = "GeneratedJsonAdapter(SocialRequestBody)"

    override fun fromJson(reader: JsonReader): SocialRequestBody {
        // Slot i holds the value for options name i, so the options order must match the
        // constructor order below.
        val v = arrayOfNulls<String>(3)
        reader.beginObject()
        // Any index other than -1 is 0, 1 or 2, so it goes straight into the array. nextString
        // throws on a JSON null.
        while (reader.hasNext()) when (val i = reader.selectName(options)) {
            -1 -> { reader.skipName(); reader.skipValue() }
            else -> v[i] = reader.nextString()
        }
        reader.endObject()
        // Checks run in field order, so a body lacking both sessionType and accessToken is
        // reported as missing sessionType.
        return SocialRequestBody(
            v[0] ?: throw missing("externalIdentifier", reader),
            v[1] ?: throw missing("sessionType", reader),
            v[2] ?: throw missing("accessToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SocialRequestBody?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject().name("externalIdentifier").value(value.externalIdentifier)
            .name("sessionType").value(value.sessionType).name("accessToken").value(value.accessToken).endObject()
    }
}
