package com.valnelor.member.model

import java.io.Serializable

/**
 * No defaults, so every field must be passed, though each may be null.
 */
data class LikeModel(
    var status: Boolean?,
    var title: String?,
    var message: String?
):Serializable
