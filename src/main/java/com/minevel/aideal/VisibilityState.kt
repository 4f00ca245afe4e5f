package com.minevel.aideal

import java.util.Locale

internal enum class VisibilityState {
    VISIBLE, HIDDEN;

    /**
     * Root locale keeps "visible" and "hidden" stable where a device locale would change letter
     * case mapping.
     */
    override fun toString(): String {
        return super.toString().lowercase(Locale.ROOT)
    }
}
