package com.google.firebase.remoteconfig;

/** Sets what the Remote Config stand-in's service holds, through its package-private map. */
public final class RemoteConfigService {
    private RemoteConfigService() {}

    public static void set(String key, String value) {
        synchronized (FirebaseRemoteConfig.service) {
            FirebaseRemoteConfig.service.put(key, value);
        }
    }

    public static void clear() {
        synchronized (FirebaseRemoteConfig.service) {
            FirebaseRemoteConfig.service.clear();
        }
    }
}
