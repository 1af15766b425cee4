// Stand-in for Firebase Crashlytics, whose service can't be reached here: it logs what the app reports.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public void setCustomKey(String key, int value) {
        Log.d(TAG, key + "=" + value);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }
}
