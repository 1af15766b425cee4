// Stand-in for Google Play services (availability), which cannot run here.
package com.google.android.gms.common;

import android.content.Context;

/** Answers for the Play services host that these stand-ins provide, so it is always available. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
