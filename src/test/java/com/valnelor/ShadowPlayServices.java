/*
 * Makes the Play services availability check report SUCCESS for every context and minimum version,
 * so that code gated on that check proceeds under Robolectric.
 */
package com.valnelor;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadow: the Play services availability check (which GooglePlayServicesUtil, GoogleApiAvailability and
 * the maps SDK all ask) answers as on a device with Play services installed. Use with {@code @Config(shadows = ...)}.
 */
@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServices {
    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // Neither argument is read.
        return ConnectionResult.SUCCESS;
    }
}
