package com.valnelor.home.model

import java.io.Serializable

/**
 * Fields start with fallback values used until parsed data replaces them.
 */
class UpdateModel : Serializable {
    var newest = "5.3.0"
    var msgs: Array<String>? = null
    var min = 5105
    var os = "6"
    var idx: IntArray? = null
    var except = 5105
    var always = false
}
