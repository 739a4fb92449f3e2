/*
 * Supplies an auth byte array from a caller-given string or from a private app file, and seeds
 * that file from a fallback the first time nothing is found. Both sources use one text form:
 * decimal byte values separated by commas and newlines. write produces that form and read parses
 * it, so a saved array reads back unchanged.
 */
package com.dorbetia.live.push

import android.content.Context
import com.blankj.utilcode.util.Utils
import java.io.BufferedReader
import java.io.InputStreamReader

object AuthpackUtil {
    private const val TAG = "AuthpackUtil"

    fun onRegisterCallback(success: Boolean) {
        if (!success) {
            PushNetworkLogger.log("faceunity auth fail")
        }
    }

    private const val fileName = "authpack.txt"

    @JvmStatic
    fun read(sign: String = "", ifNotExist: () -> ByteArray): ByteArray {
        val data = if (sign.isNotEmpty()) {
            sign
        } else {
            readStore()
        }
        // Empty means no sign and no readable file; the fallback bytes are saved so that later
        // calls find them in storage.
        if (data.isEmpty()) {
            val byteArray = ifNotExist()
            write(byteArray)
            return byteArray
        }

        // A non-empty sign wins over the file and is never saved; e.g. "1, 2\n3" becomes "1,2,3"
        // and then bytes [1, 2, 3], and a token outside -128..127 makes toByte throw
        // NumberFormatException.
        return data.replace("\n", ",")
            .replace(" ", "")
            .split(",")
            .filter { it.isNotEmpty() }
            .map { it.toByte() }
            .toByteArray()
    }

    private fun readStore(): String {
        val sb = StringBuilder()
        // Any failure, such as the file not existing yet, is swallowed and yields what was read so
        // far, which sends read to its fallback when that is empty.
        try {
            BufferedReader(
                InputStreamReader(Utils.getApp().openFileInput(fileName))
            ).use { bf ->
                bf.forEachLine {
                    sb.append(it).append("\n")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    // Stores the bytes as comma separated values, 10000 per line
    @JvmStatic
    private fun write(bytes: ByteArray) {
        val size = bytes.size
        val lines = mutableListOf<String>()
        // The range includes size, so a size that is a multiple of 10000 adds an empty last line,
        // which read drops; an empty array gives "" and writeStore then skips the write.
        for (start in 0..size step 10000) {
            val end = (start + 10000).coerceAtMost(size)
            lines.add(bytes.slice(start until end).joinToString(separator = ","))
        }
        val data = lines.joinToString("\n")
        writeStore(data)
    }

    fun writeStore(data: String) {
        if (data.isEmpty()) return
        Utils.getApp().openFileOutput(fileName, Context.MODE_PRIVATE)
            .use { output ->
                output.write(data.toByteArray(Charsets.UTF_8))
            }
    }
}
