package com.valnelor.tool.dialog.model

import java.io.Serializable

/**
 * Serializable so instances can be passed in a Bundle or Intent; code and subTitle may be null.
 */
class ListDialogModel(
    var name: String,
    var code: String?,
    var subTitle: String?
): Serializable
