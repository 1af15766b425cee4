// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the registered packages and the host activity. No JS runs, so nothing ever handles a back
 * press in JS: it goes straight to the default handler given with the host activity.
 */
public class ReactInstanceManager {

    private final List<ReactPackage> packages;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonHandler;

    ReactInstanceManager(List<ReactPackage> packages) {
        this.packages = Collections.unmodifiableList(new ArrayList<>(packages));
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * The native modules of every registered package, created for the given context in package
     * order, as they are created when JS first reaches the native side.
     */
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        return modules;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        defaultBackButtonHandler = defaultBackButtonImpl;
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            defaultBackButtonHandler = null;
        }
    }

    public void onBackPressed() {
        if (defaultBackButtonHandler != null) {
            defaultBackButtonHandler.invokeDefaultOnBackPressed();
        }
    }

    /** Developer support is never on here, so there is no developer menu to show. */
    public void showDevOptionsDialog() {
    }
}
