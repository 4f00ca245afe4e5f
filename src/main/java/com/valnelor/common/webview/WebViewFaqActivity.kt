package com.valnelor.common.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.valnelor.R
import com.valnelor.tool.common.UrlTool
import com.valnelor.tool.others.EzWebViewClient
import com.valnelor.tool.others.NetworkUtil

class WebViewFaqActivity : WebViewBaseActivity() {

    inner class FaqWebViewClient : EzWebViewClient() {
        override fun shouldOverrideUrlLoading(webview: WebView?, url: String?): Boolean {
            NetworkUtil.getConnectivityStatusCode(applicationContext)
            // A status code of 0 means no connection, so the offline view replaces the page and
            // the URL is kept in pageUrl for a retry.
            if (0 == NetworkUtil.netWorkStatusCode) {
                offlineLayout.visibility = View.VISIBLE
                webView.visibility = View.GONE
                progressBar.visibility = View.GONE
                pageUrl = url
            } else {
                if (url == null) {
                    return false
                }
                if (url.contains("//view/?link=") || url.contains("//view?link=")) {
                    url.let {
                        try {
                            url.let {
                                val urlStr = java.net.URLDecoder.decode(url, "UTF-8")
                                val arr = urlStr.split("/?link=")
                                // Throws if "/?link=" is absent after decoding; the catch turns
                                // that into an alert.
                                val plainUrlStr = arr.toTypedArray()[1]

                                val urlTool = UrlTool()
                                urlTool.openUrl(this@WebViewFaqActivity, plainUrlStr)

                                url
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showAlert2("錯誤", "發生錯誤，請重新嘗試", null)
                        }
                    }
                } else if (url.startsWith("tel:")) {
                    showCallDialog(url)
                } else if (url.startsWith("mailto:")) {
                    sendMail(url)
                } else if (url.contains("/app/view/1/mwebGetPortal") || url.contains("webhost.example/faq")) {
                    return false
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
            }
            // True tells the WebView the load was handled here, including the offline case.
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
            updateBackIcon(view.canGoBack())
        }

    }

    fun updateBackIcon(canBack: Boolean){
        if (canBack) {
            // The listener is attached only while the icon is not clickable, because
            // setOnClickListener makes it clickable again. This avoids re-registering on every
            // page finish.
            if (!toolbar.ezBackIcon!!.isClickable) {
                toolbar.ezBackIcon!!.setImageResource(R.drawable.arrow_left)
                toolbar.ezBackIcon!!.setOnClickListener {
                    handleBack()
                }
            }
        } else {
            toolbar.ezBackIcon!!.setImageResource(R.drawable.arrow_leftdisable)
            toolbar.ezBackIcon!!.isClickable = false
        }
    }

    override fun initToolbarWithTitle(title: String?, subtitle: String?) {
        super.initToolbarWithTitle(title, subtitle)
        toolbar.ezCloseIcon!!.visibility = View.VISIBLE
        // Starts disabled because no history exists before the first page.
        updateBackIcon(false)
        toolbar.inflateMenu(R.menu.menu_close)

        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_reload -> webView.reload()
            }
            // Returning false leaves the menu event unconsumed even after a reload.
            false
        }
    }

    override fun initWebView() {
        super.initWebView()
        webView.loadUrl(pageUrl)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                val pageHost = webView.url?.let { Uri.parse(it).host }
                val originHost = Uri.parse(origin).host
                // Location is granted only when the requesting origin has the same host as the
                // current page, case-insensitively. The choice is not retained.
                val allow = pageHost != null && originHost != null && pageHost.equals(originHost, ignoreCase = true)
                callback.invoke(origin, allow, false)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                var vTitle = view.title!!
                val index = vTitle.indexOf("|")
                // Keeps only the text before the first "|", so "FAQ | Site" becomes "FAQ". An
                // index of 0 is ignored so the title never becomes empty.
                if (index > 0) vTitle = vTitle.substring(0, index)
                val currentFakeTitle = vTitle.trim { it <= ' ' }
                toolbar.ezTitle!!.text = currentFakeTitle
            }
        }

        webView.webViewClient = FaqWebViewClient()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_base)
        setupPage()
    }

}
