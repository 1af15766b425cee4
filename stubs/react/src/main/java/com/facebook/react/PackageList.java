// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * What autolinking would generate: the packages of the app's React Native dependencies. The app has
 * no third-party React Native packages, and no JS runs here to need core ones, so the list is empty.
 */
public class PackageList {

    public PackageList(Application application) {
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
