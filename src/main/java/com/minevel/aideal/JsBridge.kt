package com.minevel.aideal

import android.annotation.SuppressLint
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.minevel.aideal.ext.encodeToBase64
import com.minevel.aideal.ext.escapeForJavascript
import com.minevel.aideal.model.JsEvent
import io.socket.client.Ack
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Bridges a WebView page and the listener: JS calls conversion, emit and page, and replies come
 * back through socket dispatch scripts.
 */
class JsBridge(private val listener: BridgeListener) {

    companion object {
        private const val INTERFACE_NAME = "AiDealMobileSDK"
    }

    private var webView: WebView? = null

    @SuppressLint("AddJavascriptInterface")
    @RequiresApi(Build.VERSION_CODES.O)
    fun attach(webView: WebView) {
        // The bridge is attached only when both DOM storage and JavaScript are enabled; otherwise
        // webView stays null and runScript does nothing.
        if (!webView.settings.domStorageEnabled) {
            return
        }
        if (!webView.settings.javaScriptEnabled) {
            return
        }
        // Pages reach these methods through the global object named by INTERFACE_NAME.
        webView.addJavascriptInterface(this, INTERFACE_NAME)
        this.webView = webView
    }

    @JavascriptInterface
    @RequiresApi(Build.VERSION_CODES.O)
    fun conversion(json: String?) {
        if (json == null) {
            return
        }
        // A malformed JSON string or a listener JSONException is swallowed, so the page gets no
        // error back.
        try {
            val jsonObj = JSONObject(json)
            val data = jsonObj.optString("data")
            // A missing or empty "data" field means the listener is not called.
            if (data.isNotEmpty()) listener.onConversion(data)
        } catch (e: Exception) {
            e.message
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun runScript(script: String) {
        // post runs the load on the WebView's thread, since these bridge calls arrive on a
        // background thread.
        webView?.post {
            // The script is Base64-encoded so its quotes cannot break the javascript: URL
            webView?.loadUrl("javascript: eval(atob('${script.encodeToBase64()}'))")
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun dispatchToSocket(id: String, data: JSONObject?) {
        // A null payload gives a null string here, so the page receives the text 'null' as its
        // argument.
        val jsonString = data?.toString()?.escapeForJavascript()
        // The id is inserted without escaping, so an id containing a quote would break this call.
        val dispatch = "__zc.socket.dispatch('$id', '${jsonString}')"
        runScript(dispatch)
    }

    @JavascriptInterface
    @RequiresApi(Build.VERSION_CODES.O)
    fun emit(json: String?) {
        if (json == null) {
            return
        }
        JsEvent.parse(json)?.let { jsEvent ->
            val callback = jsEvent.id?.let { id ->
                object : Ack {
                    override fun call(vararg args: Any?) {
                        // Only the first ack argument is forwarded; an empty call throws, and a
                        // non-JSONObject argument throws ClassCastException.
                        dispatchToSocket(id, args[0] as JSONObject?)
                    }
                }
            }
            listener.onEmit(jsEvent.eventName, jsEvent.data, callback)
        }
    }

    @JavascriptInterface
    @RequiresApi(Build.VERSION_CODES.O)
    fun page(json: String?) {
        if (json == null) {
            return
        }
        try {
            val jsonObj = JSONObject(json)
            // Both a non-empty id and non-empty data are required before the listener is called.
            if (jsonObj.optString("id").isEmpty()) {
                return
            }
            val data = jsonObj.optString("data")
            if (data.isEmpty()) {
                return
            }

            listener.onPage(
                data,
                object : Ack {
                    override fun call(vararg args: Any?) {
                        // The id is read again from the parsed object, so the reply goes to the
                        // page that made the request.
                        dispatchToSocket(jsonObj.optString("id"), args[0] as JSONObject?)
                    }
                }
            )
        } catch (e: Exception) {
            e.message
        }
    }

    interface BridgeListener {
        @Throws(JSONException::class)
        fun onConversion(data: String)
        fun onEmit(eventName: String?, data: Any?, callback: Ack?)
        @Throws(IOException::class, JSONException::class)
        fun onPage(data: String, callback: Ack)
    }
}
