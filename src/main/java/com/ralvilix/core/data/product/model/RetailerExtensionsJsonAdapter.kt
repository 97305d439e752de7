/*
 * Converts RetailerExtensions to and from JSON by sending each of its fourteen keys to one of five
 * nullable delegate adapters, which are fetched from Moshi once when the adapter is built. Reading
 * gathers values into locals while walking the object, then builds the data class in one call.
 * Writing emits every key in a fixed order under the same wire names that reading recognizes.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RetailerExtensionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RetailerExtensions>() {
  /**
   * A name's position here is the index selectName returns, so 0 is ingredients and 13 is
   * additionalImageBadge; reordering this list without renumbering the when branches would put
   * values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ingredients",
      "directions", "keyFeatures", "dimensions", "placeOfOrigin", "minimumTargetAgeTRU",
      "recommendedFor", "GIFT_WRAP", "energyValues", "allergan", "preparationAndServing",
      "otherDetails", "dietary", "additionalImageBadge")

  /**
   * Shared by all nine ContentObject properties, even though the field name passed is ingredients.
   */
  private val nullableContentObjectAdapter: JsonAdapter<ContentObject?> =
      moshi.adapter(ContentObject::class.java, emptySet(), "ingredients")

  /**
   * Serves both suitableAge and additionalImageBadge.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "suitableAge")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "recommendedFor")

  /**
   * javaObjectType gives the boxed Boolean, so the property can hold null instead of a primitive
   * boolean.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasGiftWrap")

  /**
   * With Any, Moshi hands back generic maps, lists, strings, numbers or booleans, whatever the
   * allergan value holds.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "allergens")

  /**
   * The capacity of 40 fits the result exactly: 21 characters for GeneratedJsonAdapter(, 18 for
   * RetailerExtensions and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RetailerExtensions").append(')')
    }

  /**
   * No key is required, so {} yields an instance with every property null. If a key appears twice,
   * the later value wins, because each branch overwrites its local.
   */
  override fun fromJson(reader: JsonReader): RetailerExtensions {
    var ingredients: ContentObject? = null
    var directions: ContentObject? = null
    var keyFeatures: ContentObject? = null
    var dimensions: ContentObject? = null
    var placeOfOrigin: ContentObject? = null
    var suitableAge: String? = null
    var recommendedFor: List<String>? = null
    var hasGiftWrap: Boolean? = null
    var energy: ContentObject? = null
    var allergens: Any? = null
    var preparationAndServing: ContentObject? = null
    var otherDetails: ContentObject? = null
    var dietary: ContentObject? = null
    var additionalImageBadge: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: for {"GIFT_WRAP": true, "extra": 1}, GIFT_WRAP selects 7 and sets hasGiftWrap to
      // true, while extra selects -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> ingredients = nullableContentObjectAdapter.fromJson(reader)
        1 -> directions = nullableContentObjectAdapter.fromJson(reader)
        2 -> keyFeatures = nullableContentObjectAdapter.fromJson(reader)
        3 -> dimensions = nullableContentObjectAdapter.fromJson(reader)
        4 -> placeOfOrigin = nullableContentObjectAdapter.fromJson(reader)
        5 -> suitableAge = nullableStringAdapter.fromJson(reader)
        6 -> recommendedFor = nullableListOfStringAdapter.fromJson(reader)
        7 -> hasGiftWrap = nullableBooleanAdapter.fromJson(reader)
        8 -> energy = nullableContentObjectAdapter.fromJson(reader)
        9 -> allergens = nullableAnyAdapter.fromJson(reader)
        10 -> preparationAndServing = nullableContentObjectAdapter.fromJson(reader)
        11 -> otherDetails = nullableContentObjectAdapter.fromJson(reader)
        12 -> dietary = nullableContentObjectAdapter.fromJson(reader)
        13 -> additionalImageBadge = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well, or the next selectName would land on it instead of
          // on a name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the caller's reader sits just past this object.
    reader.endObject()
    return RetailerExtensions(
        ingredients = ingredients,
        directions = directions,
        keyFeatures = keyFeatures,
        dimensions = dimensions,
        placeOfOrigin = placeOfOrigin,
        suitableAge = suitableAge,
        recommendedFor = recommendedFor,
        hasGiftWrap = hasGiftWrap,
        energy = energy,
        allergens = allergens,
        preparationAndServing = preparationAndServing,
        otherDetails = otherDetails,
        dietary = dietary,
        additionalImageBadge = additionalImageBadge
    )
  }

  /**
   * Names every key each time; whether null values reach the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: RetailerExtensions?) {
    // A null object is rejected instead of being written as JSON null; the nullSafe() wrapper
    // named in the message handles that case.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ingredients")
    nullableContentObjectAdapter.toJson(writer, value.ingredients)
    writer.name("directions")
    nullableContentObjectAdapter.toJson(writer, value.directions)
    writer.name("keyFeatures")
    nullableContentObjectAdapter.toJson(writer, value.keyFeatures)
    writer.name("dimensions")
    nullableContentObjectAdapter.toJson(writer, value.dimensions)
    writer.name("placeOfOrigin")
    nullableContentObjectAdapter.toJson(writer, value.placeOfOrigin)
    writer.name("minimumTargetAgeTRU")
    nullableStringAdapter.toJson(writer, value.suitableAge)
    writer.name("recommendedFor")
    nullableListOfStringAdapter.toJson(writer, value.recommendedFor)
    writer.name("GIFT_WRAP")
    nullableBooleanAdapter.toJson(writer, value.hasGiftWrap)
    writer.name("energyValues")
    nullableContentObjectAdapter.toJson(writer, value.energy)
    writer.name("allergan")
    nullableAnyAdapter.toJson(writer, value.allergens)
    writer.name("preparationAndServing")
    nullableContentObjectAdapter.toJson(writer, value.preparationAndServing)
    writer.name("otherDetails")
    nullableContentObjectAdapter.toJson(writer, value.otherDetails)
    writer.name("dietary")
    nullableContentObjectAdapter.toJson(writer, value.dietary)
    writer.name("additionalImageBadge")
    nullableStringAdapter.toJson(writer, value.additionalImageBadge)
    writer.endObject()
  }
}
