package com.minevel.aideal

enum class ConfigLang {
    /**
     * Only the constant names are declared; nothing in this enum maps them to locale codes.
     */
    ENGLISH, JAPANESE, UNIVERSAL;

    internal companion object {}
}
