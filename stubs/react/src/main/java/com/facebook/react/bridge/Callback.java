// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react.bridge;

/** A JS function passed to a native method, called back with its arguments. */
public interface Callback {

    void invoke(Object... args);
}
