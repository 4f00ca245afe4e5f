package com.minevel.aideal

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/**
 * One shared Volley queue per process, built from the application context so no Activity is
 * retained.
 */
internal class RequestManager(private val requestQueue: RequestQueue) {
    companion object RequestManagerLookup {
        @Volatile
        private var instance: RequestManager? = null

        fun getInstance(context: Context): RequestManager {
            return instance ?: synchronized(this) {
                // A second queue may be created and thrown away when several threads get past the
                // null check together; only the first stored instance is kept.
                val requestQueue = Volley.newRequestQueue(context.applicationContext)
                instance ?: RequestManager(requestQueue).also { instance = it }
            }
        }
    }

    fun <T> addRequest(req: Request<T>) {
        requestQueue.add(req)
    }
}
