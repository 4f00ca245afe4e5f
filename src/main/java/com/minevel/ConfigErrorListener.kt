package com.minevel

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

internal object ConfigErrorListener : Response.ErrorListener {
    /**
     * Only logged; the previously cached config stays in place.
     */
    override fun onErrorResponse(volleyError: VolleyError) {
        Log.e("AID", "Fetch config.json failed!", volleyError)
    }
}
