package com.valnelor.member.model

import java.io.Serializable

/**
 * Only code and actionCode are required; the other three fields may be null.
 */
class MBRLoginAccountModel(
    var code: String,
    var actionCode: String,
    var authKey: String?,
    var maskAccount: String?,
    var message: String?
) : Serializable
