package com.minevel.aideal

import java.util.Timer
import org.json.JSONArray
import org.json.JSONObject

internal class BehaviorLogger(private val systemTimer: SystemTimer, private val socket: SocketClient) {

    /**
     * Each entry is a stringified JSON array, not a nested array, because logVisibility puts
     * entry.toString().
     */
    var pendingEvents = JSONArray()
    private var lastVisibilityTime: Long = 0
    private val loggerTag = "behaviorLogger"
    private var pageScrollCount: Int = 0
    private var pageScrollDepth: Int = 0
    private var flushTimer: Timer? = null

    private var visibleTop: Int = 0
    private var visibleLeft: Int = 0
    private var visibleWidth: Int = 0

    fun logVisibility(visibilityState: VisibilityState) {
        lastVisibilityTime = systemTimer.currentTime
        val entry = buildEventArray(
            lastVisibilityTime,
            EventName.VISIBILITY,
            visibilityState,
            visibleTop,
            visibleLeft,
            visibleWidth,
            0
        )
        pendingEvents.put(entry.toString())
    }

    /**
     * Field order is timestamp, event flag object, state, top, left, scroll count, width, scroll
     * depth, depth; the receiver reads by position.
     */
    private fun buildEventArray(
        timestamp: Long,
        eventName: EventName,
        visibilityState: VisibilityState,
        top: Int,
        left: Int,
        width: Int,
        depth: Int
    ): JSONArray {
        val jsonArray = JSONArray()
        jsonArray.put(timestamp)
        jsonArray.put(JSONObject().apply {
            put(eventName.toString(), true)
        })
        jsonArray.put(visibilityState.toString())
        jsonArray.put(top)
        jsonArray.put(left)
        jsonArray.put(pageScrollCount)
        jsonArray.put(width)
        jsonArray.put(pageScrollDepth)
        jsonArray.put(depth)
        return jsonArray
    }

    fun flush() {
        // Skips the socket call when nothing is queued.
        if (pendingEvents.length() == 0) {
            return
        }

        socket.sendUserBehavior(pendingEvents)
        // Replaces the batch only after handing it to the socket, so the sent array is never
        // mutated later.
        pendingEvents = JSONArray()
    }

    fun cancelTimer() {
        flushTimer?.cancel()
        flushTimer = null
    }
}
