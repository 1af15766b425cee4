// Stand-in for React Native, which can't run here: its JS engines are native libraries.
package com.facebook.react.bridge;

/** The JS type of a value in a ReadableMap. */
public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
