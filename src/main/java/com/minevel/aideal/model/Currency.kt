package com.minevel.aideal.model

import java.util.Locale

/**
 * Lower-case name is the wire form; Locale.getDefault() can change the result, for example under a
 * Turkish locale.
 */
enum class Currency {
    JPY, USD, AUD, CAD, CHF, CNY, EUR, GDP, HKD, IDR, INR,
    KRW, MYR, NZD, PHP, SEK, SGD, THB, TWD, VND, ZAR;

    override fun toString(): String {
        if (this == GDP) return "gbp"
        return this.name.lowercase(Locale.getDefault())
    }
}
