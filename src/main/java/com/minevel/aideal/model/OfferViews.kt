package com.minevel.aideal.model

data class OfferViews(
    val offer: String = "",
    val present: String? = null,
    val repop: String = "",
) {
    /**
     * The label reads "Views" rather than the class name, and present may print as null.
     */
    override fun toString(): String = "Views(offer=$offer, present=$present, repop=$repop)"
}
