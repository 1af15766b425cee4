// Stand-in for Google Play services (Cast device), which cannot run here.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * One per application, built from the OptionsProvider named in the manifest meta-data
 * {@link #OPTIONS_PROVIDER_CLASS_NAME_KEY}.
 */
public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final Context appContext;
    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(Context appContext, CastOptions castOptions) {
        this.appContext = appContext;
        this.castOptions = castOptions;
    }

    /** A new application (as each Robolectric test has) gets a new instance, with no session. */
    public static synchronized CastContext getSharedInstance(Context context) {
        // No main-thread check here, unlike the Cast library, which throws IllegalStateException
        // when called off the main thread.
        Context appContext = context.getApplicationContext();
        if (sharedInstance == null || sharedInstance.appContext != appContext) {
            sharedInstance = new CastContext(appContext, readOptions(appContext));
        }
        return sharedInstance;
    }

    private static CastOptions readOptions(Context appContext) {
        try {
            Bundle metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String className = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            if (className == null) {
                throw new IllegalStateException("The manifest has no " + OPTIONS_PROVIDER_CLASS_NAME_KEY);
            }
            OptionsProvider provider = (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
            // Only getCastOptions is called here; the Cast library also asks the provider for its
            // additional session providers.
            return provider.getCastOptions(appContext);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot read the Cast options provider", e);
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }
}
