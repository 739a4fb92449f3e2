/*
 * Checks RoomStatusHelper on a Property subclass. setField copies only the json keys that match a
 * field's serialized name, turning the string "5" into the Int field and ignoring unknown keys.
 * setValue must report changed field names through onChange.
 */
package com.dorbetia.live.bean.propertymap

import com.dorbetia.live.bean.propertymap.bean.Property
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomStatusHelperTest {
    /**
     * pk_status maps to pkStatus through SerializedName, while title is matched by its own name.
     */
    class Sample : Property() {
        @SerializedName("pk_status")
        var pkStatus: Int = 0
        var title: String = "old"
    }

    @Test
    fun partialUpdateChangesOnlyGivenKeysAndNotifies() {
        val prop = Sample()
        val changed = mutableListOf<String>()
        prop.onChange = { changed.add(it) }
        RoomStatusHelper.setField(JSONObject("""{"pk_status":"5","unknown":1}"""), prop)
        assertEquals(5, prop.pkStatus)
        assertEquals("old", prop.title)
        RoomStatusHelper.setValue("pk_status", 5, prop)
        RoomStatusHelper.setValue("title", "new", prop)
        assertEquals("new", prop.title)
        // Three updates produce only two notifications, one for each key.
        assertEquals(listOf("pk_status", "title"), changed)
    }
}
