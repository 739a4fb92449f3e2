/*
 * Queues tracked events in SQLite until reported: insert appends, query reads the oldest rows by
 * id, deleteByIds removes rows.
 */
package com.dorbetia.live.base.dao

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dorbetia.live.base.bean.sa.BadamLog

/**
 * The queue of tracked events waiting to be reported (SQLite, oldest first).
 */
class BadamLogDAO(context: Context) : SQLiteOpenHelper(context, "badam_log.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT keeps ids rising, so ORDER BY id in query is insertion order.
        db.execSQL("CREATE TABLE badam_log (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, created_time INTEGER NOT NULL, properties TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Returns the new row id, or -1 on failure; the event's own id is not stored.
     */
    fun insert(log: BadamLog): Long = writableDatabase.insert("badam_log", null, ContentValues().apply {
        put("name", log.name)
        put("created_time", log.createdTime)
        put("properties", log.properties)
    })

    /** The oldest [limit] queued events. */
    fun query(limit: Int): List<BadamLog> =
        readableDatabase.rawQuery("SELECT id, name, created_time, properties FROM badam_log ORDER BY id LIMIT ?", arrayOf(limit.toString())).use { c ->
            List(c.count) {
                // The cursor starts before the first row, so each item first moves to the next
                // row.
                c.moveToNext()
                BadamLog(c.getString(1), c.getLong(2), c.getString(3), c.getLong(0))
            }
        }

    fun deleteByIds(vararg ids: Long?) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // All deletes share one transaction; an exception in any of them rolls them all back.
            ids.forEach { db.delete("badam_log", "id = ?", arrayOf(it.toString())) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
