/*
 * Holds a version value read by Gson and a static comparator for dotted version strings.
 * compareVersion drops any suffix, parses each part as an integer and compares the parts in order.
 */
package com.dorbetia.live.bean.sys

import com.google.gson.annotations.SerializedName
import kotlin.math.max

class LiveVersion {
    @SerializedName("min_link_audience")
    val minLinkAudience: String = ""

    companion object {
        /**
         * @return
         *
         * * ver1 < ver2 return -1
         *
         * * ver1 > ver2 return 1
         *
         * * otherwise return 0
         */
        @JvmStatic
        fun compareVersion(ver1: String, ver2: String): Int {
            // Any parse failure returns 0, so malformed input compares as equal.
            return try {
                // Text from the first '-' on is ignored, so "1.2.3-beta" compares as 1.2.3, and a
                // non-numeric part makes parseInt throw.
                val left = ver1.substringBefore('-').split('.').map { Integer.parseInt(it) }
                val right = ver2.substringBefore('-').split('.').map { Integer.parseInt(it) }
                val maxSize = max(left.size, right.size)
                for (i in 0 until maxSize) {
                    // A missing part counts as 0, so "1.2" equals "1.2.0", and "1.10" is greater
                    // than "1.9" because 10 > 9.
                    val leftValue = if (i in left.indices) {
                        left[i]
                    } else {
                        0
                    }
                    val rightValue = if (i in right.indices) {
                        right[i]
                    } else {
                        0
                    }
                    if (leftValue != rightValue) {
                        return if (leftValue <= rightValue) {
                            -1
                        } else {
                            1
                        }
                    }
                }
                0
            } catch (e: Exception) {
                // 比较版本时，可能遇到非法输入
                0
            }
        }
    }

}
