package com.valnelor.member.esunBank

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import java.io.Serializable
import image.ImageData

class MBREsunViewModel : ViewModel(), Serializable {
    /**
     * Stays null until the first info response, so every getter falls back to a default.
     */
    var data: MBREsunModel? = null
    var isApiError: ObservableBoolean = ObservableBoolean(false)
    var imageData: ImageData = ImageData()

    init {
        // Placeholder is set to -1 once at construction.
        imageData.setPlaceholder(-1)
    }

    fun getSubTitleText(): String {
        return data?.content ?: ""
    }

    fun setImageUrl() {
        // A null cardImg leaves any previous URL in place.
        data?.cardImg?.let { url ->
            imageData.setUrl(url)
        }
    }

    fun getTitleText(): String {
        return data?.title ?: "玉山易遊卡"
    }

    fun isBind() : Boolean {
        return data?.status == "BIND"
    }

    fun isMoreUrlExist() : Boolean {
        // An empty string still counts as present here, while onMoreBtnClick only checks for null
        // as well.
        return data?.moreUrl != null
    }

    fun isSubTitleShow() : Boolean {
        // The subtitle is shown only while unbound and when content is non-null.
        return !isBind() && data?.content != null
    }
}
