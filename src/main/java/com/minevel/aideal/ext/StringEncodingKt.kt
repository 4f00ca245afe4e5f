package com.minevel.aideal.ext

import android.os.Build
import androidx.annotation.RequiresApi
import java.util.Base64

@RequiresApi(Build.VERSION_CODES.O)
fun String.encodeToBase64(): String {
    return Base64.getEncoder().encodeToString(this.toByteArray())
}

/**
 * Escapes quotes, backslashes and newlines so the text can sit in a quoted JS string; other
 * control characters pass through unchanged.
 */
fun String.escapeForJavascript(): String {
    return buildString {
        // The backslash is escaped here too, so input \' becomes \\\' and cannot end the string.
        for (char in this@escapeForJavascript.toCharArray()) {
            when (char) {
                '\'' -> append("\\'")
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\n' -> append("\\n")
                else -> append(char)
            }
        }
    }
}
