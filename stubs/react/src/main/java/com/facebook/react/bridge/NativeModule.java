// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react.bridge;

/** A native object JS reaches by its name. */
public interface NativeModule {

    String getName();
}
