package com.valnelor.game.lottery.model

import com.valnelor.game.model.ActivityAlert
import com.valnelor.game.model.Prize
import java.io.Serializable

/**
 * Status defaults to "FAILED", so a model built without one reads as failed.
 */
data class LotteryPlayModel(
    var prize: Prize?,
    var alert: ActivityAlert?,
    var type: String?,
    var status: String = "FAILED",
) : Serializable
