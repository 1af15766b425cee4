// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework;

public abstract class Session {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public boolean isDisconnected() {
        return !connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
