package app.event

import com.syleza.sdk.LogLevel
import com.syleza.sdk.Utility
import org.json.JSONException
import org.json.JSONObject

data class LoggedEvent(
    val name: String,
    val timestamp: Long,
    val parameters: JSONObject?,
) {
    // Parses the stored JSON text; invalid JSON leaves the parameters null.
    constructor(name: String, timestamp: Long, parameters: String?): this(
        name = name,
        timestamp = timestamp,
        parameters = kotlin.run {
            // Null parameters text and unparseable text both end as null, so readers of parameters
            // cannot tell an absent value from a malformed one.
            var obj: JSONObject? = null
            if (parameters != null) {
                try {
                    obj = JSONObject(parameters)
                } catch (e: JSONException) {
                    // The parse failure is only logged at debug level and never rethrown, so
                    // building an event never fails on bad JSON.
                    Utility.logFormatted(
                        LogLevel.DEBUG,
                        "LoggedEventDbAdapter",
                        "Invalid JSON format: %s",
                        parameters,
                    )
                }
            }
            obj
        }
    )
}
