package com.valnelor.home.model

import java.io.Serializable

/**
 * The home index answer: the pop-up ads ("popUps") and the text ads of the top slider ("topAd"),
 * parsed with Gson. Fields are read directly from Java, hence @JvmField.
 */
class HomeIndexModel : Serializable {
    var popUps: ArrayList<HomeLineAd>? = null
    var topAd: ArrayList<HomeTextAd>? = null

    /** A pop-up ad; type "DISCOUNT" is a discount offer whose claim request is at [api]. */
    class HomeLineAd : Serializable {
        @JvmField var id: String? = null
        @JvmField var type: String? = null
        @JvmField var image: String? = null
        @JvmField var url: String? = null
        @JvmField var api: String? = null
        @JvmField var pop_title: String? = null
        @JvmField var pop_txt: String? = null
        @JvmField var link_txt: String? = null
        @JvmField var mute_color: String? = null
        @JvmField var startTime: String? = null
        @JvmField var endTime: String? = null
    }

    /** One slide of a top banner: its picture, its text and where it leads. */
    class HomeTextAd : Serializable {
        @JvmField var id: String? = null
        @JvmField var title: String? = null
        @JvmField var image: String? = null
        @JvmField var url: String? = null
    }
}
