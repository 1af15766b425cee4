// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react.uimanager;

import android.view.View;

/** Only named by ReactPackage.createViewManagers; the app registers no view managers. */
public abstract class ViewManager<T extends View, C> {
}
