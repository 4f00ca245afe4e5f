package precondition

import app.inapp.core.rules.LogCategory
import app.inapp.core.rules.PreconditionException
import org.json.JSONException
import org.json.JSONObject

data class AdditionalCondition(
    val events: List<PreconditionEvent>,
    val operator: LogCategory
) {
    companion object {
        @Throws(PreconditionException::class)
        fun fromJson(jsonObject: JSONObject): AdditionalCondition {
            try {
                val operatorString = jsonObject.getString("operator")
                val operator = LogCategory.fromString(operatorString)
                // An empty events array is accepted here. Precondition.fromJson rejects the case
                // where both groups are empty.
                val eventArray = jsonObject.getJSONArray("events")
                val eventArrayList = mutableListOf<PreconditionEvent>()
                for (i in 0 until eventArray.length()) {
                    val preconditionEventJsonObject = eventArray.getJSONObject(i)
                    val preconditionEvent = PreconditionEvent.fromJson(preconditionEventJsonObject)

                    // Every event must share the group's operator. The same operator both joins
                    // the events here and joins each event's own conditions in
                    // PreconditionMatcher, so a mismatch is rejected rather than applied
                    // inconsistently.
                    if (preconditionEvent.operator != operator) {
                        throw PreconditionException("Illegal precondition event operator: ${preconditionEvent.operator}")
                    }

                    eventArrayList.add(preconditionEvent)
                }
                return AdditionalCondition(eventArrayList, operator)
            } catch (e: JSONException) {
                throw PreconditionException(e)
            }
        }
    }
}
