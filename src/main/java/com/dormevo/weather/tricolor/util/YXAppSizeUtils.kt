package com.dormevo.weather.tricolor.util

class YXAppSizeUtils {

    companion object {
        /**
         * Returns true if version ver2 is newer than version ver1.
         */
        fun isUpdata(ver1: String?, ver2: String?): Boolean {
            if (ver1 == null || ver2 == null) return false
            val v1 = ver1.split("\\.".toRegex()).toTypedArray()
            val v2 = ver2.split("\\.".toRegex()).toTypedArray()
            val partCount = Math.max(v1.size, v2.size)
            // Parts compare as integers, so "1.10" is newer than "1.9"; the first differing part
            // decides. A missing part counts as 0, so "1.2.1" is newer than "1.2".
            for (i in 0 until partCount) {
                val part1 = if (i < v1.size) Integer.valueOf(v1[i]) else 0
                val part2 = if (i < v2.size) Integer.valueOf(v2[i]) else 0
                if (part2 > part1)
                    return true
                else if (part2 < part1)
                    return false
            }
            // Equal versions return false.
            return false
        }
    }
}
