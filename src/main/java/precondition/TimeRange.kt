package precondition

import app.inapp.core.rules.PreconditionException
import app.inapp.core.rules.TicketCountDialog
import org.json.JSONException
import org.json.JSONObject

data class TimeRange(
    val unit: TicketCountDialog,
    val value: Int,
) {
    companion object {
        @Throws(PreconditionException::class)
        fun fromJson(jsonObject: JSONObject): TimeRange {
            try {
                val unitString = jsonObject.getString("unit")
                val unit = TicketCountDialog.fromString(unitString)
                val value = jsonObject.getInt("value")
                // Zero and negative windows are rejected.
                if (value <= 0) {
                    throw PreconditionException("Illegal time range value: $value")
                }

                // The cap is 24 hours in either unit: at most 1440 minutes or 24 hours.
                if ((unit == TicketCountDialog.MINUTE && value > 60 * 24) || (unit == TicketCountDialog.HOUR && value > 24)) {
                    throw PreconditionException("Time range should be less than 24 hours")
                }

                return TimeRange(unit, value)
            } catch (e: JSONException) {
                throw PreconditionException(e)
            }
        }
    }

    fun toMillis(): Long {
        return when (unit) {
            // These products are computed in Int before the conversion to Long. The 24-hour cap
            // keeps them within range: 1440 * 60 * 1000 = 24 * 3600 * 1000 = 86,400,000.
            TicketCountDialog.MINUTE -> value * 60 * 1000
            TicketCountDialog.HOUR -> value * 60 * 60 * 1000
        }.toLong()
    }
}
