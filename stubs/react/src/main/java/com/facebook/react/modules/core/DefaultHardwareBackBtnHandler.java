// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react.modules.core;

/** Called when a back press is left unhandled by JS. */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
