package com.minevel.aideal.model

/**
 * The type string is the template identifier that maps to each case; UNKNOWN holds an empty one.
 */
enum class TemplateType(val type: String) {
    STANDARD("timesale_ver5_app"),
    ONE_STEP("bannar_and_link_app"),
    UNKNOWN("");

    companion object
}
