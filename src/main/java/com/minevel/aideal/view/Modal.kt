package com.minevel.aideal.view

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.minevel.aideal.R

@SuppressLint("ViewConstructor")
class Modal protected constructor() : WebView(null) {

    lateinit var listener: ModalListener

    /**
     * JavaScript bridge methods run on a WebView background thread, so each posts to the main
     * looper before calling the listener, which touches views.
     */
    @JavascriptInterface
    fun sendCampaignEvent(eventName: String) {
        Handler(context.mainLooper).post {
            listener.onCampaignEvent(eventName)
        }
    }

    @JavascriptInterface
    fun close() {
        Handler(context.mainLooper).post {
            listener.onClose()
        }
    }

    @JavascriptInterface
    fun copyCode() {
        Handler(context.mainLooper).post {
            listener.onCopyCode()
        }
    }

    @JavascriptInterface
    fun onPageLoaded() {
        Handler(context.mainLooper).post {
            listener.onModalPageLoaded()
        }
    }

    /**
     * Skips the animation when the visibility is unchanged, so repeated hide calls do not replay
     * it.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility != getVisibility()) {
            when (visibility) {
                View.VISIBLE ->
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.modal_show))
                View.GONE, View.INVISIBLE ->
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.modal_hide))
            }
            super.setVisibility(visibility)
        }
    }

    interface ModalListener {
        fun onCampaignEvent(eventName: String)
        fun onModalPageLoaded()
        fun onClose()
        fun onCopyCode()
    }

    companion object {
    }
}
