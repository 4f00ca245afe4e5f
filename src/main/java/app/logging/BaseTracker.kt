package app.logging

import java.util.Locale

/**
 * The converters never throw. Null, an empty string, an unsupported type and a parse failure all
 * return the same sentinel, so a real -1 cannot be told apart from a failure.
 */
open class BaseTracker {
    companion object {
        /**
         * Conversions: Int 3 gives 3.0, "2.5" gives 2.5, and "abc" gives -1.0. Types such as Float
         * or Short are unsupported and also give -1.0.
         */
        @JvmStatic
        fun toDouble(value: Any?): Double {
            try {
                if (value == null || "" == value) return -1.0
                return if (value is Int) {
                    val result = (value as Int)
                    result.toDouble()
                } else if (value is Double) {
                    (value as Double?)!!
                } else if (value is String) {
                    val result = (value as String?)!!
                    result.toDouble()
                } else if (value is Long) {
                    val result = (value as Long?)!!
                    result.toDouble()
                } else {
                    -1.0
                }
            } catch (ex: Exception) {
                // A parse failure lands here, and the method then falls through to the sentinel
                // below.
                ex.printStackTrace()
            }
            return -1.0
        }

        /**
         * A Double is truncated toward zero, so 2.9 gives 2. A Long outside the Int range keeps
         * its low 32 bits, so 4294967297L gives 1. The string "2.5" fails to parse and gives -1.
         */
        @JvmStatic
        fun toInt(value: Any?): Int {
            try {
                if (value == null || "" == value) return -1
                return if (value is Int) {
                    (value as Int)
                } else if (value is Double) {
                    val result = (value as Double?)!!
                    result.toInt()
                } else if (value is String) {
                    val result = (value as String?)!!
                    result.toInt()
                } else if (value is Long) {
                    val result = (value as Long)
                    result.toInt()
                } else {
                    -1
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return -1
        }

        /**
         * A Double is truncated, so 7.8 gives 7. The string "12.0" fails to parse and gives -1.
         */
        @JvmStatic
        fun toLong(value: Any?): Long {
            try {
                if (value == null || "" == value) {
                    return -1.toLong()
                }
                return if (value is Int) {
                    val result = (value as Int)
                    result.toLong()
                } else if (value is Double) {
                    val result = (value as Double?)!!
                    result.toLong()
                } else if (value is String) {
                    val result = (value as String?)!!
                    result.toLong()
                } else if (value is Long) {
                    (value as Long?)!!
                } else {
                    -1.toLong()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return -1.toLong()
        }

        /**
         * An Int is true only when it is positive. A String is true only when it equals "true"
         * ignoring case, so "TRUE" gives true and "yes" gives false. Other types give false.
         */
        @JvmStatic
        fun toBoolean(value: Any?): Boolean {
            try {
                if (value == null || "" == value) return false
                return if (value is Int) {
                    (value as Int) > 0
                } else if (value is String) {
                    val result = (value as String?)!!
                    result.lowercase(Locale.ROOT) == "true"
                } else if (value is Boolean) {
                    (value as Boolean?)!!
                } else {
                    false
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }
    }
}
