package com.dorbetia.live.base.network.client

import com.dorbetia.live.base.utils.http.ServerException
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.live.http.ListData
import java.lang.reflect.Type

/**
 * Reads the server's envelope `{"result": code, "msg": ..., "toast": ..., "data": ...}`: a result
 * other than 0 fails the call with a [ServerException]; else the call returns `data` (or, with
 * [ListData], the list under its key in `data`). A body without "result" is the value itself.
 */
class ZpConverterFactory(private val gson: Gson) : Converter.Factory() {
    private val gsonFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val listKey = annotations.filterIsInstance<ListData>().firstOrNull()?.value
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            val data = body.use { unwrap(JsonParser.parseString(it.string())) }
            adapter.fromJsonTree(if (listKey != null) data.asJsonObject.get(listKey) ?: JsonArray() else data)
        }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? = gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        /** The data of an envelope; throws [ServerException] when the server refused the call. */
        @JvmStatic
        fun unwrap(root: JsonElement): JsonElement {
            if (!root.isJsonObject || !root.asJsonObject.has("result")) return root
            val o = root.asJsonObject
            val code = o.get("result").asInt
            if (code != 0) {
                throw ServerException(code, o.string("msg"), o.string("toast"))
            }
            val data = o.get("data")
            // A call whose reply has no data still gets a value (Observables can't carry null).
            return if (data == null || data.isJsonNull) JsonObject() else data
        }

        private fun JsonObject.string(key: String): String =
            get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    }
}
