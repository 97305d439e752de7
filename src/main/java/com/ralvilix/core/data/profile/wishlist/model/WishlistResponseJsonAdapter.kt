/*
 * Reads and writes WishlistResponse and its removed entries with hand-built Moshi adapters. The
 * outer adapter hands name and id to a String adapter and both lists to adapters that Moshi
 * supplies for their List types. id is the one required field, and both a null id and an absent id
 * throw JsonDataException. The removed-item adapter reads and writes by index into one names
 * array, where the first five entries are strings and the last two are Ints.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.product.model.ProductResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// The adapters Moshi's code generator would write for WishlistResponse and its removed items.

class WishlistResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WishlistResponse>() {
    private val options = JsonReader.Options.of("name", "id", "items", "removedItemsWishList")
    /**
     * Shared by name and id, and the id branch rejects a null result itself.
     */
    private val string: JsonAdapter<String?> = moshi.adapter(String::class.java)
    /**
     * The list types name their element class, so Moshi reads each entry with that class's
     * adapter.
     */
    private val items: JsonAdapter<List<ProductResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductResponse::class.java))
    private val removed: JsonAdapter<List<WishListRemovedItemsResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WishListRemovedItemsResponse::class.java))

    override fun toString() = "GeneratedJsonAdapter(WishlistResponse)"

    override fun fromJson(reader: JsonReader): WishlistResponse {
        var name: String? = null
        var id: String? = null
        var itemList: List<ProductResponse>? = null
        var removedList: List<WishListRemovedItemsResponse>? = null
        reader.beginObject()
        // Fields may come in any order, and unknown names are skipped with their values.
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> name = string.fromJson(reader)
            // An explicit null id fails as soon as it is read, while an absent id is caught only
            // after the object closes, and the two errors read differently.
            1 -> id = string.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
            // A null or absent list stays null rather than becoming empty.
            2 -> itemList = items.fromJson(reader)
            3 -> removedList = removed.fromJson(reader)
            -1 -> { reader.skipName(); reader.skipValue() }
        }
        reader.endObject()
        // For example, {"name":"x"} reads through the loop and then fails here with Required value
        // 'id' missing.
        return WishlistResponse(name, id ?: throw JsonDataException("Required value 'id' missing at ${reader.path}"),
            itemList, removedList)
    }

    /**
     * Each field goes to its delegate adapter in declaration order, even when the value is null.
     */
    override fun toJson(writer: JsonWriter, value: WishlistResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name"); string.toJson(writer, value.name)
        writer.name("id"); string.toJson(writer, value.id)
        writer.name("items"); items.toJson(writer, value.items)
        writer.name("removedItemsWishList"); removed.toJson(writer, value.removedItemsWishList)
        writer.endObject()
    }
}

class WishListRemovedItemsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WishListRemovedItemsResponse>() {
    /**
     * One array drives both reading and writing: its positions are the option indexes, the
     * constructor argument positions, and the write order.
     */
    private val names = arrayOf("productId", "skuId", "name", "imageUrl", "errorCode", "quantity", "seqNumber")
    private val options = JsonReader.Options.of(*names)
    private val string: JsonAdapter<String?> = moshi.adapter(String::class.java)
    /**
     * Int::class.javaObjectType names java.lang.Integer rather than the primitive int.
     */
    private val int: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType)

    override fun toString() = "GeneratedJsonAdapter(WishListRemovedItemsResponse)"

    override fun fromJson(reader: JsonReader): WishListRemovedItemsResponse {
        // Slot i receives the value of names[i], and fields never seen stay null, which every
        // field of the model accepts.
        val v = arrayOfNulls<Any?>(names.size)
        reader.beginObject()
        while (reader.hasNext()) when (val i = reader.selectName(options)) {
            -1 -> { reader.skipName(); reader.skipValue() }
            else -> v[i] = (if (i < 5) string else int).fromJson(reader)
        }
        reader.endObject()
        // The casts rely on the same index split, so reordering names without this call moves
        // values into the wrong fields.
        return WishListRemovedItemsResponse(v[0] as String?, v[1] as String?, v[2] as String?, v[3] as String?,
            v[4] as String?, v[5] as Int?, v[6] as Int?)
    }

    override fun toJson(writer: JsonWriter, value: WishListRemovedItemsResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // The values are listed in names order, so v[i] belongs under names[i].
        val v = with(value) { listOf(productId, skuId, name, imageUrl, errorCode, quantity, seqNumber) }
        writer.beginObject()
        names.forEachIndexed { i, n ->
            writer.name(n)
            // This uses the same split as reading: the first five values go through the String
            // adapter and the rest through the Int adapter.
            if (i < 5) string.toJson(writer, v[i] as String?) else int.toJson(writer, v[i] as Int?)
        }
        writer.endObject()
    }
}
