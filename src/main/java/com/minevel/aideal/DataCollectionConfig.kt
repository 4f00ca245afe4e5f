package com.minevel.aideal

import android.app.Application
import android.content.pm.PackageManager

internal class DataCollectionConfig(application: Application) {

    private val metaDataKey = "apr_data_collection"
    /**
     * Read once at construction; later changes to the manifest metadata are not seen by this
     * instance.
     */
    private val appInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)

    fun isDataCollectionEnabled() : Boolean {
        // Collection is on unless the manifest explicitly sets apr_data_collection to false; an
        // absent metadata bundle also counts as enabled.
        return appInfo.metaData?.getBoolean(metaDataKey, true) ?: true
    }

}
