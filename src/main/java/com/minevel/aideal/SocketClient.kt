package com.minevel.aideal

import com.minevel.aideal.model.CampaignAttributes
import com.minevel.aideal.model.CampaignInteractionEvent
import com.minevel.aideal.model.InitData
import com.minevel.common.json.deserialization.deserialize
import com.minevel.common.json.serialization.serialize
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.StringReader
import org.json.JSONArray
import org.json.JSONObject

/**
 * Socket.IO client for one API key; the key is the last path segment of the server URL.
 */
open class SocketClient(apikey: String) {

    val socket: Socket
    private val transports = arrayOf("websocket","polling")
    private var forceNew = false

    internal var pendingConversion: JSONObject? = null

    /**
     * Volatile because socket callbacks set it on the Socket.IO event thread while callers read it
     * from other threads.
     */
    @Volatile
    var ready = false

    init {
        val options = IO.Options()
        options.forceNew = forceNew
        options.transports = transports
        val url = com.valnelor.common.apiclient.ApiClientBase.currentDomain() + "/$apikey"
        socket = IO.socket(url, options)
    }

    interface SocketListener {
        fun onConnect()
        fun onReply(reply: JSONObject)
        fun onReceive(attributes: CampaignAttributes)
    }

    fun connect(listener: SocketListener) {
        socket.e(Socket.EVENT_CONNECT, ConnectCallback(listener))
        socket.e(Socket.EVENT_CONNECT_ERROR, NoOpEventCallback)
        // A reconnect is handled like the first connect, so the listener can resend init.
        socket.e("reconnect", ReconnectCallback(listener))
        socket.y()
    }

    fun disconnect() {
        ready = false
        socket.b()
        socket.A()
    }

    fun listenForCampaigns(listener: SocketListener) {
        socket.e("ReceiveCampaign", object: Emitter.Listener {
            override fun call(vararg args: Any?) {
                // Assumes the first argument is a JSON object; anything else throws
                // ClassCastException on the socket thread.
                val attributes = args[0] as JSONObject
                // The receipt is acknowledged to the server before the listener is called.
                this@SocketClient.sendCampaignReceive(attributes)
                listener.onReceive(
                    StringReader(attributes.toString()).deserialize(CampaignAttributes::class)
                )
            }
        })
    }

    fun sendInit(initData: InitData, listener: SocketListener) {
        // Cleared first so conversions queued during the init round trip wait for the reply.
        ready = false
        emit("init", JSONObject(initData.serialize()), object: Ack {
            override fun call(vararg args: Any?) {
                ready = true
                listener.onReply(args[0] as JSONObject)
                // Run after ready is set so a conversion queued before the reply goes out now.
                flushPendingConversion()
            }
        })
    }

    fun sendUserBehavior(behaviors: JSONArray) {
        emit("user_behavior", behaviors)
    }

    fun sendCampaignEvent(interactionEvent: CampaignInteractionEvent) {
        socket.emit("campaign_event", JSONObject(interactionEvent.serialize()))
    }

    fun sendCampaignReceive(data: JSONObject) {
        socket.emit("campaign_receive", data)
    }

    fun queueConversion(data: JSONObject) {
        // Only the latest conversion is held; queueing another before init finishes replaces the
        // earlier one.
        pendingConversion = data
        flushPendingConversion()
    }

    // A queued conversion is held back until the init reply has arrived.
    internal fun flushPendingConversion() {
        if(ready) pendingConversion?.let {
            emit("conversion", it)
            pendingConversion = null
        }
    }

    fun saveCampaign(attributes: CampaignAttributes) {
        emit("save_campaign", attributes.serialize())
    }

    fun emit(event: String, args: Any?, ack: Ack? = null) {
        socket.emit(event, args, ack)
    }

    class ConnectCallback(private val listener: SocketListener): Emitter.Listener {
        override fun call(vararg args: Any?) {
            listener.onConnect()
        }
    }

    object NoOpEventCallback: Emitter.Listener {
        override fun call(vararg args: Any?) {}
    }

    class ReconnectCallback(private val listener: SocketListener): Emitter.Listener {
        override fun call(vararg args: Any?) {
            listener.onConnect()
        }
    }
}
