package com.minevel.aideal

import java.util.Locale

internal enum class EventName {
    SCROLL, VISIBILITY;

    /**
     * Lowercases with the root locale so the serialized event key stays "scroll" or "visibility"
     * under any device locale.
     */
    override fun toString(): String {
        return super.toString().lowercase(Locale.ROOT)
    }
}
