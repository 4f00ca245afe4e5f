package com.valnelor.game.redEnvelope.model

import com.valnelor.game.model.Prize
import java.io.Serializable

/**
 * Serializable so the model can be passed in an Intent or Bundle; prize defaults to null when the
 * response carries none.
 */
data class RedEnvelopeModel(var success: Boolean, var errorCode: String?, var alert: Alert?,
                            var shareMsg: String?, var key: String?, var name: String?,
                            var type: String?, var needRecipient: Boolean, var prize: Prize? = null) :
    Serializable {

    data class Alert(var title: String = "", var message: String = "") : Serializable

}
