package app.inapp2

import android.content.Context
import com.syleza.sdk.Utility

/**
 * Thin accessors over stored preferences; each value is read and written under a fixed key.
 */
class AiquaPreferences(private val context: Context) {
    fun setUserIdCreateTime(userIdCreateTime: Long) {
        Utility.setLongPreference("userIdCreateTime", userIdCreateTime, context)
    }

    fun setSdkSubType(sdkType: String) {
        Utility.setStringPreference("aiq_sdk_sub_type", sdkType, context)
    }

    /**
     * Empty string when no sub type has been stored.
     */
    val sdkSubType: String
        get() = Utility.getStringPreference(context, "aiq_sdk_sub_type", "")

    fun setSdkSubVersion(sdkVersion: String) {
        Utility.setStringPreference("aiq_sdk_sub_version", sdkVersion, context)
    }

    val sdkSubVersion: String
        get() = Utility.getStringPreference(context, "aiq_sdk_sub_version", "")

    /**
     * 0 when no creation time has been stored.
     */
    val userIdCreateTime: Long
        get() = Utility.getLongPreference(context, "userIdCreateTime", 0L)

    val isFirstLaunchInAppMatched: Boolean
        get() = Utility.getBooleanPreference(
            context,
            "firstLaunchInAppMatched",
            false
        )

    /**
     * Only ever sets the flag to true; nothing in this class resets it.
     */
    fun markFirstLaunchInAppMatched() {
        Utility.setBooleanPreference("firstLaunchInAppMatched", true, context)
    }
}
