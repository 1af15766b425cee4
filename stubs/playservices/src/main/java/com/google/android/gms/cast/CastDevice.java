// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast;

/** A receiver a test connects with SessionManager.startSession, as if picked from the cast button. */
public class CastDevice {
    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
