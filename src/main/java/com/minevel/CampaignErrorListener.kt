package com.minevel

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError

internal object CampaignErrorListener : Response.ErrorListener {
    /**
     * Only logged; the previously cached campaign stays in place.
     */
    override fun onErrorResponse(volleyError: VolleyError) {
        Log.e("AID", "Fetch campaign.json failed!", volleyError)
    }
}
