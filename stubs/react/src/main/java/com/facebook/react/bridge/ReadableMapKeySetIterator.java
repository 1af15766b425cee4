// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {

    boolean hasNextKey();

    String nextKey();
}
