package app.logging

import android.os.Bundle
import com.valnelor.common.ApplicationController
import com.valnelor.common.apiclient.RestApiClient
import com.rudderstack.android.sdk.core.RudderClient
import com.rudderstack.android.sdk.core.RudderProperty
import java.util.HashMap

/**
 * Each call fetches the RudderClient from ApplicationController and does not cache it.
 */
class AnalyticsTracker : BaseTracker() {
    companion object {

        @JvmStatic
        fun logViewItemList(bundle: Bundle) {
            trackEcommerce(bundle, "viewItemList")
        }

        @JvmStatic
        fun logViewItem(bundle: Bundle) {
            trackEcommerce(bundle, "viewItem")
        }

        @JvmStatic
        fun logAddToCart(bundle: Bundle) {
            trackEcommerce(bundle, "addToCart")
        }

        @JvmStatic
        fun logCheckOut(bundle: Bundle) {
            trackEcommerce(bundle, "checkOut")
        }

        @JvmStatic
        fun logAddPaymentInfo(bundle: Bundle) {
            trackEcommerce(bundle, "addPaymentInfo")
        }

        @JvmStatic
        fun logPurchase(bundle: Bundle) {
            // The event name sent is "purchased", not "purchase". Anything reading these events
            // matches on this string.
            trackEcommerce(bundle, "purchased")
        }

        /**
         * Copies every Bundle entry into a map, keeping each value's own type, so the entries can
         * be added to the property in one call.
         */
        private fun bundleToMap(bundle: Bundle): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            val ks = bundle.keySet()
            val iterator: Iterator<String> = ks.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                map[key] = bundle.get(key)
            }
            return map
        }

        @JvmStatic
        fun trackEventParams(logEvent: String, params: String) {
            val rudderClient: RudderClient = ApplicationController.getInstance().getRudderClient()
            val property = RudderProperty().putValue("log_event", logEvent)
            property.putValue("log_params", params)
            rudderClient.track("app",property)
        }

        @JvmStatic
        fun trackEvent(logEvent: String, result: String?) {
            val rudderClient: RudderClient = ApplicationController.getInstance().getRudderClient()
            val property = RudderProperty().putValue("log_event", logEvent)
            // When result is null, the key is left out instead of being sent with a null value.
            if (result != null) {
                property.putValue("result", result)
            }
            rudderClient.track("app",property)
        }

        /**
         * This is the only tracking call here that catches its own exceptions. The others let
         * failures from the client lookup or from track reach the caller.
         */
        @JvmStatic
        fun trackEventWithParams(logEvent: String, map: HashMap<String, Any?>?) {
            try {
                val rudderClient: RudderClient = ApplicationController.getInstance().getRudderClient()
                val property = RudderProperty().putValue("log_event", logEvent)
                if (map != null) {
                    property.putValue(map)
                }

                rudderClient.track("app",property)
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * This is sent under "app_ga_event", separate from "app" and "app_ecommerce". ltype may be
         * null.
         */
        @JvmStatic
        fun trackGaEvent(ltype: String?, category: String, action: String, label: String) {
            val rudderClient: RudderClient = ApplicationController.getInstance().getRudderClient()
            rudderClient.track("app_ga_event",
                RudderProperty()
                    .putValue("ltype", ltype)
                    .putValue("category", category)
                    .putValue("action", action)
                    .putValue("label", label)
            )
        }

        @JvmStatic
        fun logVisit() {
            // A visit carries only the event name and the two cookie values.
            trackEcommerce(null, "visit")
        }

        @JvmStatic
        fun logBeginSearch(bundle: Bundle) {
            trackEcommerce(bundle, "beginSearch")
        }

        /**
         * The union and meta values are read from RestApiClient at send time, not when the event
         * was built. Bundle entries are added after them.
         */
        private fun trackEcommerce(bundle: Bundle?, eventName: String) {
            val rudderClient: RudderClient = ApplicationController.getInstance().getRudderClient()
            val property = RudderProperty().putValue("log_event", eventName)
                .putValue("cookie_union", RestApiClient.getInstance().getUnionParams())
                .putValue("cookie_union_tag", RestApiClient.getInstance().getMetaParams())
            if (bundle != null) {
                property.putValue(bundleToMap(bundle))
            }
            rudderClient.track("app_ecommerce",property)
        }

    }
}
