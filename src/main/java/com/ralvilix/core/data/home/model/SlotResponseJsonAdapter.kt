/*
 * Reads and writes SlotResponse with Moshi, like the LinkResponse adapter but with required
 * fields. fromJson collects values into nullable locals and skips unknown names. It then builds
 * the slot and throws JsonDataException when slotId, slotType or assets never got a value.
 * slotType is taken as any string here, and this adapter does not check it. Each asset goes
 * through Moshi's list adapter, which delegates to the adapter Moshi holds for AssetResponse.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SlotResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SlotResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("slotId", "slotType", "slotTitle", "assets")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
    private val listOfAssetResponseAdapter: JsonAdapter<List<AssetResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AssetResponse::class.java))

    override fun toString(): String = "GeneratedJsonAdapter(SlotResponse)"

    override fun fromJson(reader: JsonReader): SlotResponse {
        var slotId: String? = null
        var slotType: String? = null
        var slotTitle: String? = null
        var assets: List<AssetResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> slotId = stringAdapter.fromJson(reader)
                1 -> slotType = stringAdapter.fromJson(reader)
                // slotTitle is the one optional field, so a JSON null or an absent name both leave
                // it null.
                2 -> slotTitle = stringAdapter.nullSafe().fromJson(reader)
                3 -> assets = listOfAssetResponseAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The error message carries reader.path, read after endObject, to point at where the slot
        // was read.
        return SlotResponse(
            slotId = slotId ?: throw JsonDataException("Required value 'slotId' missing at ${reader.path}"),
            slotType = slotType ?: throw JsonDataException("Required value 'slotType' missing at ${reader.path}"),
            slotTitle = slotTitle,
            assets = assets ?: throw JsonDataException("Required value 'assets' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: SlotResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("slotId").value(value.slotId)
        writer.name("slotType").value(value.slotType)
        writer.name("slotTitle").value(value.slotTitle)
        writer.name("assets")
        listOfAssetResponseAdapter.toJson(writer, value.assets)
        writer.endObject()
    }
}
