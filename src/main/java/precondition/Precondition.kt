package precondition

import app.inapp.core.rules.PreconditionException
import org.json.JSONException
import org.json.JSONObject

data class Precondition(
    val timeRange: TimeRange,
    val excludes: AdditionalCondition,
    val includes: AdditionalCondition,
) {
    companion object {
        @JvmStatic
        @Throws(PreconditionException::class)
        fun fromJson(jsonObject: JSONObject): Precondition {
            try {
                // All three keys are required. A missing key throws JSONException, which becomes
                // PreconditionException below.
                val timeRangeJsonObject = jsonObject.getJSONObject("timeRange")
                val timeRange = TimeRange.fromJson(timeRangeJsonObject)

                val excludesJsonObject = jsonObject.getJSONObject("excludes")
                val excludes = AdditionalCondition.fromJson(excludesJsonObject)

                val includesJsonObject = jsonObject.getJSONObject("includes")
                val includes = AdditionalCondition.fromJson(includesJsonObject)

                // One empty group is allowed because matches() skips an empty group. With both
                // empty, nothing would be checked, so the precondition is rejected.
                if (excludes.events.isEmpty() && includes.events.isEmpty()) {
                    throw PreconditionException("Excludes and includes events are empty")
                }

                return Precondition(timeRange, excludes, includes)
            } catch (e: JSONException) {
                throw PreconditionException(e)
            }
        }
    }
}
