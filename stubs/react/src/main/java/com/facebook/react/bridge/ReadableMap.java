// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react.bridge;

/** A JS object passed to a native method. */
public interface ReadableMap {

    ReadableMapKeySetIterator keySetIterator();

    ReadableType getType(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);
}
