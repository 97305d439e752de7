/*
 * Gson adapter that turns either an image object or a bare string into an Image, so both response
 * shapes yield the same type.
 */
package com.ralvilix.digital.core.api.shop.product

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class ImageLinkDeserializer : JsonDeserializer<Image> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Image {

        // An object gives its link field, a primitive is itself the link, and any other element
        // such as null or an array gives an Image with an empty link.
        return when (json) {
            is JsonObject -> {
                val links = json.asJsonObject["link"].asString
                Image(links)
            }
            is JsonPrimitive -> {
                val links = json.asString
                Image(links)
            }
            else -> {
                Image("")
            }
        }
    }
}
