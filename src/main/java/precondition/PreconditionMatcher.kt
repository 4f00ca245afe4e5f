package precondition

import app.inapp.core.rules.LogCategory
import app.inapp.core.rules.SdkConfig
import condition.Condition
import condition.ConditionMatcher
import app.event.LoggedEvent
import org.json.JSONObject

class PreconditionMatcher(
    private val precondition: Precondition,
    private val conditionMatcher: ConditionMatcher,
) {
    fun matchesAdditionalCondition(
        condition: AdditionalCondition,
        loggedEvents: Array<LoggedEvent>,
    ): Boolean {
        return when (condition.operator) {
            LogCategory.OR -> {
                condition.events.any {
                    matchesPreconditionEvent(it, loggedEvents)
                }
            }

            LogCategory.AND -> {
                condition.events.all {
                    matchesPreconditionEvent(it, loggedEvents)
                }
            }
        }
    }

    fun matchesPreconditionEvent(
        condition: PreconditionEvent,
        loggedEvents: Array<LoggedEvent>,
    ): Boolean {
        // Counts the logged events that have the matching name and satisfy the conditions. For
        // example, with 3 matching events, GREATER_THAN_OR_EQUAL with a count of 2 passes.
        var count = 0
        loggedEvents.forEach {
            if (it.name == condition.eventName) {
                val jsonParameter = it.parameters
                val conditionMatches = matchesConditions(
                    jsonParameter,
                    condition.conditions,
                    condition.operator
                )
                if (conditionMatches) {
                    count++
                }
            }
        }
        // The when covers every SdkConfig value without an else, so adding a value breaks
        // compilation until it is handled here.
        return when (condition.countOperator) {
            SdkConfig.EQUAL -> count == condition.count
            SdkConfig.NOT_EQUAL -> count != condition.count
            SdkConfig.GREATER_THAN -> count > condition.count
            SdkConfig.LESS_THAN -> count < condition.count
            SdkConfig.GREATER_THAN_OR_EQUAL -> count >= condition.count
            SdkConfig.LESS_THAN_OR_EQUAL -> count <= condition.count
        }
    }

    fun matchesConditions(
        jsonParameter: JSONObject?,
        conditions: List<Condition>,
        operator: LogCategory
    ): Boolean {
        // No conditions means any event with the right name counts, even one whose parameters are
        // null.
        return if (conditions.isEmpty()) true
        else {
            // When conditions exist, an event without parameters can never satisfy them.
            if (jsonParameter == null) false
            else when (operator) {
                LogCategory.OR -> {
                    conditions.any { conditionMatcher.matches(it, jsonParameter) }
                }

                LogCategory.AND -> {
                    conditions.all { conditionMatcher.matches(it, jsonParameter) }
                }
            }
        }
    }

    // Fails when the excludes match; otherwise passes if there are no includes or the includes match.
    fun matches(loggedEvents: Array<LoggedEvent>): Boolean {
        return !(precondition.excludes.events.isNotEmpty() && matchesAdditionalCondition(
            precondition.excludes,
            loggedEvents
        )) && (precondition.includes.events.isEmpty() || matchesAdditionalCondition(
            precondition.includes,
            loggedEvents
        ))
    }
}
