package com.minevel.aideal.view

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.minevel.aideal.BadgePosition
import com.minevel.aideal.ConfigLang
import com.minevel.aideal.R
import com.minevel.aideal.ext.dpToPx

@SuppressLint("ViewConstructor")
class BadgeIcon protected constructor() :

    RelativeLayout(null) {

    /**
     * Changing the position moves the badge at once; assigning the current value does nothing.
     */
    var badgePositionOverride: BadgePosition = BadgePosition.LeftBottom
        set(value) {
            if (value == field) {
                return
            }
            field = value
            setPosition(defaultBadgeIconPosition)
        }
    lateinit var presentText: String
    lateinit var text: TextView
    var defaultX = 0f
    lateinit var language: ConfigLang

    /**
     * Computed on each read from the system display metrics, so it is always measured against the
     * full screen height.
     */
    private val defaultBadgeIconPosition: Pair<Float, Float>
        get() {
            val displayMetrics = Resources.getSystem().displayMetrics
            // The default y sits 180dp above the bottom of the screen.
            val offset = 180.dpToPx()
            return when (val position = badgePositionOverride) {
                is BadgePosition.Custom -> {
                    val xY = position.x
                    val yY = badgePositionOverride?.let { (position as? BadgePosition.Custom)?.y } ?: (displayMetrics.heightPixels - offset).toFloat()
                    // A negative custom coordinate keeps the badge's current x or y instead of
                    // moving it.
                    val modifiedX = if (xY < 0F) x else xY
                    val modifiedY = if (yY < 0F) y else yY
                    modifiedX to modifiedY
                }
                is BadgePosition.LeftBottom -> defaultX to (displayMetrics.heightPixels - offset).toFloat()
            }
        }

    /**
     * Reads the shared companion values, so every badge instance reports the same last position.
     */
    val badgeIconPosition: Pair<Float, Float>
        get() = lastX to lastY

    /**
     * Stores the default position, not where the badge currently is, so the next reset returns it
     * there.
     */
    fun savePosition() {
        val position = defaultBadgeIconPosition
        lastX = position.first
        lastY = position.second
    }

    /**
     * Also records the position in the shared last values so a later reset restores it.
     */
    fun setPosition(position: Pair<Float, Float>) {
        this.x = position.first
        this.y = position.second
        lastX = x
        lastY = y
    }

    /**
     * Animates only on a real change, so repeated calls with the same value neither restart the
     * animation nor touch the view.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility != getVisibility()) {
            when (visibility) {
                View.VISIBLE ->
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.badge_show))
                View.GONE, View.INVISIBLE ->
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.badge_hide))
            }
            super.setVisibility(visibility)
        }
    }

    fun updateCountdown(countDown: Long) {
        // The hour is taken modulo 60, so spans of 60 hours or more wrap around; 3,725,000 ms
        // gives 01:02:05.
        val second = (countDown / 1000) % 60
        val minute = ((countDown / (1000 * 60)) % 60)
        val hour = ((countDown / (1000 * 60 * 60)) % 60)

        val hourString = hour.toString().padStart(2, '0')
        val minuteString = minute.toString().padStart(2, '0')
        val secondString = second.toString().padStart(2, '0')
        // English and Japanese show whole minutes plus hours times 60, so 3,725,000 ms shows 62
        // minutes.
        val totalMinutes = minute + (hour * 60)
        val totalMinutesString = totalMinutes.toString().padStart(2, '0')

        val updatedText = when (language) {
            ConfigLang.ENGLISH -> formatEnglishCountdown(totalMinutes, totalMinutesString, secondString)
            ConfigLang.JAPANESE -> formatJapaneseCountdown(totalMinutes, totalMinutesString, secondString)
            ConfigLang.UNIVERSAL -> formatUniversalCountdown(hour, hourString, minuteString, secondString)
        }

        text.text = updatedText
    }

    fun formatEnglishCountdown(totalMinutes: Long, totalMinutesString: String, secondString: String): String {
        // Under one minute the text switches to a seconds-only format.
        return if (totalMinutes > 0) {
            context.getString(R.string.countdown_timer_eng_over_one_min, totalMinutesString)
        } else {
            context.getString(R.string.countdown_timer_eng_less_one_min, secondString)
        }
    }

    fun formatJapaneseCountdown(totalMinutes: Long, totalMinutesString: String, secondString: String): String {
        return if (totalMinutes > 0) {
            context.getString(R.string.countdown_timer_jp_over_one_min, totalMinutesString)
        } else {
            context.getString(R.string.countdown_timer_jp_less_one_min, secondString)
        }
    }

    fun formatUniversalCountdown(hour: Long, hourString: String, minuteString: String, secondString: String): String {
        // Under one hour the hour field is dropped.
        return if (hour > 0) {
            context.getString(R.string.countdown_timer_universal_over_one_hour, hourString, minuteString, secondString)
        } else {
            context.getString(R.string.countdown_timer_universal_less_one_hour, minuteString, secondString)
        }
    }

    companion object {
        /**
         * Shared by all badges in the process and kept across layouts.
         */
        var lastX: Float = 0f
        var lastY: Float = 0f
    }
}
