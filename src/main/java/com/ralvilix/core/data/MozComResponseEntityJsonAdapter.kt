package com.ralvilix.core.data

import com.ralvilix.core.data.order.model.FieldsJsonAdapter
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.B
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.S
import com.ralvilix.core.data.order.model.FieldsJsonAdapter.Companion.listType
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** The envelope of every API answer; types[0] is the type of its data. */
@Suppress("UNCHECKED_CAST")
class MozComResponseEntityJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : FieldsJsonAdapter<MozComResponseEntity<T>>(moshi,
    listOf("success" to B, "messages" to listType(S), "data" to types[0], "errorCode" to S)) {
    override fun build(v: Array<Any?>) = MozComResponseEntity(v[0] as Boolean? ?: false, v[1] as List<String>?, v[2] as T, v[3] as String?)
    override fun values(t: MozComResponseEntity<T>) = listOf(t.isSuccess, t.messages, t.responseData, t.error)
}
