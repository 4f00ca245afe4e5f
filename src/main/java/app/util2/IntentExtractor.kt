package app.util2

import android.content.Intent

class IntentExtractor {
    /**
     * Get extra string from intent or empty
     */
    fun getExtraString(intent: Intent, key: String): String {
        // A missing extra, or one not stored as a String, gives an empty string, never null.
        return intent.getStringExtra(key) ?: ""
    }
}
