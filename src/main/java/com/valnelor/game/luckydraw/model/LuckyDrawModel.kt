/*
 * Maps the draw info reply into nullable fields with defaults. The play reply's button is read
 * through the same Btn type, so both replies drive one button through showButton.
 */
package com.valnelor.game.luckydraw.model

import com.valnelor.common.ad.model.ProdImg
import com.valnelor.game.model.ActivityAlert
import java.io.Serializable

/**
 * The lucky-draw info reply: the draw's title and picture, its state (e.g. "UNVERIFIED" when the
 * member must verify the phone first, with the alert to show), a hint and the draw button.
 */
class LuckyDrawModel : Serializable {
    var title: String? = null
    /**
     * Defaults to empty when not set, so a status check against it simply does not match.
     */
    var status: String = ""
    var hint: String? = null
    var image: ProdImg? = null
    var alert: ActivityAlert? = null
    var btn: Btn? = null

    /** The draw button: its text, and whether a draw can be made now. */
    class Btn : Serializable {
        var text: String? = null
        /**
         * False by default, so a button without the flag stays disabled.
         */
        var enabled: Boolean = false
    }
}
