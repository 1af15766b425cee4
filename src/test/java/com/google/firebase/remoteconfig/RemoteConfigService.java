package com.google.firebase.remoteconfig;

/** Sets the values the Remote Config service holds for the app (stubs/firebase), as its console would. */
public final class RemoteConfigService {

    private RemoteConfigService() {}

    public static void set(String key, String value) {
        synchronized (FirebaseRemoteConfig.service) {
            FirebaseRemoteConfig.service.put(key, value);
        }
    }

    /** Empties the service and makes that current, so no value outlives the test that set it. */
    public static void clear() {
        synchronized (FirebaseRemoteConfig.service) {
            FirebaseRemoteConfig.service.clear();
        }
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }
}
