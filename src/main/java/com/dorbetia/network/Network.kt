/*
 * Builds Retrofit proxies for the API interfaces on the current server host. proxy hands the
 * interface to ZvodRetrofit. proxyKt builds its own Retrofit and caches it per host and interface;
 * that Retrofit uses the API OkHttp client, an RxJava2 adapter that subscribes on the IO
 * scheduler, and KtConverterFactory over the shared json. Each of its responses goes through
 * unwrap before decoding: a non-zero result throws, otherwise data, or the array under a @ListData
 * key, becomes the method's return value.
 */
package com.dorbetia.network

import com.dorbetia.common.network.provider.NetClientType
import com.dorbetia.common.network.provider.OkHttpClientProviders
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.utils.http.DomainHelper
import com.dorbetia.live.base.utils.http.ServerException
import io.reactivex.schedulers.Schedulers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.live.http.ListData
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * The API proxies of the network/api interfaces on the server host: [proxy] reads the beans with
 * Gson (as ZvodRetrofit does), [proxyKt] with kotlinx serialization.
 */
object Network {
    /**
     * Keyed by host and interface, and the host is read on every proxyKt call, so a host change
     * builds a fresh proxy while those of earlier hosts stay in the map.
     */
    private val ktApis = ConcurrentHashMap<Pair<String, Class<*>>, Any>()

    /**
     * ignoreUnknownKeys skips fields the beans lack; coerceInputValues turns a null or unknown
     * enum value into the property's default; with explicitNulls off, null properties are left out
     * on encode and absent nullable ones read as null.
     */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }

    @JvmStatic
    fun <T> proxy(clazz: Class<T>): T = ZvodRetrofit.proxy2(clazz)

    /** One proxy per interface and host, built on the host of the moment. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> proxyKt(clazz: Class<T>): T {
        val host = DomainHelper.getServerHost()
        return ktApis.getOrPut(host to clazz) {
            Retrofit.Builder().baseUrl(host)
                .client(OkHttpClientProviders.getClient(NetClientType.API))
                .addConverterFactory(KtConverterFactory(json))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build().create(clazz)
        } as T
    }

    /**
     * The server's envelope read with kotlinx serialization, with the same rules as
     * ZpConverterFactory: a result other than 0 is a [ServerException]; else `data` is decoded.
     */
    class KtConverterFactory(private val json: Json) : Converter.Factory() {
        /**
         * The list key and serializer are resolved once per method here, and the returned
         * converter reuses them for every response.
         */
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
            val listKey = annotations.filterIsInstance<ListData>().firstOrNull()?.value
            val serializer = json.serializersModule.serializer(type)
            return Converter<ResponseBody, Any?> { body ->
                val data = unwrap(body.use { json.parseToJsonElement(it.string()) })
                // With @ListData("list"), {"result":0,"data":{"list":[1,2]}} decodes [1,2]; a data
                // object without that key decodes as an empty array.
                json.decodeFromJsonElement(serializer, if (listKey != null) data.jsonObject[listKey] ?: JsonArray(emptyList()) else data)
            }
        }

        override fun requestBodyConverter(
            type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit
        ): Converter<*, RequestBody> {
            val serializer = json.serializersModule.serializer(type)
            return Converter<Any?, RequestBody> { json.encodeToString(serializer, it).toRequestBody("application/json; charset=UTF-8".toMediaType()) }
        }

        private fun unwrap(root: JsonElement): JsonElement {
            // A body that is not an object, or has no result key, is taken as bare data and
            // decoded as it is.
            if (root !is JsonObject || "result" !in root) return root
            // A missing, non-primitive or non-integer result counts as success: "result":"ok"
            // gives 0, while "result":3 throws ServerException(3, msg, toast).
            val code = (root["result"] as? JsonPrimitive)?.intOrNull ?: 0
            if (code != 0) {
                throw ServerException(code, root.text("msg"), root.text("toast"))
            }
            val data = root["data"]
            // {"result":0} or "data":null becomes {}, so a bean whose fields all have defaults
            // still decodes.
            return if (data == null || data is JsonNull) JsonObject(emptyMap()) else data
        }

        /**
         * A missing or non-string value gives "", so "msg":5 reads as empty.
         */
        private fun JsonObject.text(key: String): String = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content ?: ""
    }
}
