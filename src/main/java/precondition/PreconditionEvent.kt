package precondition

import app.inapp.core.rules.LogCategory
import app.inapp.core.rules.PreconditionException
import app.inapp.core.rules.SdkConfig
import condition.Condition
import org.json.JSONException
import org.json.JSONObject

data class PreconditionEvent(
    val conditions: List<Condition>,
    val count: Int,
    val countOperator: SdkConfig,
    val eventName: String,
    val operator: LogCategory,
) {
    companion object {
        @Throws(PreconditionException::class)
        fun fromJson(jsonObject: JSONObject): PreconditionEvent {
            try {
                val operatorStr = jsonObject.getString("operator")
                val operator = LogCategory.fromString(operatorStr)

                val eventName = jsonObject.getString("eventName")
                // For a JSON null value, getString returns the literal text "null", so that text
                // is treated as a missing name.
                if (eventName.isNullOrEmpty() || eventName == "null") {
                    throw PreconditionException("Illegal event name")
                }

                val count = jsonObject.getInt("count")
                // A count of zero or less is rejected, even though the count operators could in
                // principle express "never logged".
                if (count <= 0) {
                    throw PreconditionException("Illegal count: $count")
                }

                val countOperatorStr = jsonObject.getString("countOperator")
                val countOperator = SdkConfig.fromString(countOperatorStr)

                // Conditions may be empty. The matcher then counts every event whose name matches,
                // regardless of its parameters.
                val conditionArray = jsonObject.getJSONArray("conditions")
                val conditions = mutableListOf<Condition>()
                for (i in 0 until conditionArray.length()) {
                    val conditionJsonObject = conditionArray.getJSONObject(i)
                    // Each condition object is parsed by Condition's constructor. Any exception it
                    // throws that isn't a JSONException passes through unwrapped.
                    conditions.add(Condition(conditionJsonObject))
                }

                return PreconditionEvent(conditions, count, countOperator, eventName, operator)
            } catch (e: JSONException) {
                throw PreconditionException(e)
            }
        }
    }
}
