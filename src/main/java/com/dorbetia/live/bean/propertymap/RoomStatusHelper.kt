/*
 * Applies a JSON patch onto an existing Property by reflection and calls prop.change(key) for each
 * key whose value differs afterwards. setField has Gson parse the whole JSON into a new instance
 * of the property's class. For each JSON key, it looks up the matching field through findField and
 * copies that field's parsed value onto the live object. findField caches each resolved field per
 * class, keyed by serialized name. setValue wraps one name/value pair into JSON and takes the same
 * path.
 */
package com.dorbetia.live.bean.propertymap

import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.bean.propertymap.bean.Property
import com.dorbetia.live.base.utils.keySet
import com.blankj.utilcode.util.ReflectUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

object RoomStatusHelper {

    private val map = ConcurrentHashMap<Class<*>, ConcurrentHashMap<String, Field>>()

    fun setField(json: JSONObject, prop: Property) {
        val reflect = ReflectUtils.reflect(prop)
        val keys = json.keySet()
        // Parsing into a new object lets Gson convert each value to the field's declared type;
        // fields missing from the JSON are never copied, because only the JSON's keys are visited.
        val target = ReflectUtils.reflect(GsonHelper.getGson().fromJson(json.toString(), prop::class.java))
        keys.forEach { key ->
            val field = findField(prop::class.java, key) ?: return@forEach
            val oldValue =  reflect.field(field.name).get<Any?>()
            val newValue =  target.field(field.name).get<Any?>()
            try {
                reflect.field(field.name, newValue)
                // Kotlin != uses equals, so an equal but distinct value does not trigger change.
                if (newValue != oldValue) {
                    prop.change(key)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setValue(name: String, value: Any, prop: Property) {
        val json = JSONObject()
        json.put(name, value)
        setField(json, prop)
    }

    fun findField(clazz: Class<*>, serializedName: String): Field? {
        var field = findCacheField(clazz, serializedName)
        if (field == null) {
            // A plain-name match only counts for fields without @SerializedName, so an annotated
            // field is reached only by its annotation value.
            field = clazz.declaredFields.find {
                it.name == serializedName && it.getAnnotation(SerializedName::class.java) == null
            }
            if (field == null) {
                field = clazz.declaredFields.find { field ->
                    field.annotations.find {
                        (it is SerializedName) && it.value == serializedName
                    } != null
                }
            }
            // Misses are not cached, so an unknown key rescans the declared fields on every call.
            if (field != null) {
                cacheField(clazz, field)
            }
        }
        return field
    }

    internal fun findCacheField(propMapClazz: Class<*>, serializedName: String): Field? {
        return map[propMapClazz]?.get(serializedName)
    }

    internal fun cacheField(propMapClazz: Class<*>, field: Field) {
        val serializedName = field.annotations.find { it is SerializedName }
        // The cache key is built the same way findField matched the field, so later lookups by
        // that key hit the cache.
        val key = if (serializedName != null) {
            if (serializedName is SerializedName) {
                serializedName.value
            } else {
                field.name
            }
        } else {
            field.name
        }
        var fieldMap = map[propMapClazz]
        if (fieldMap == null) {
            fieldMap = ConcurrentHashMap()
            map[propMapClazz] = fieldMap
        }
        fieldMap[key] = field
    }
}
