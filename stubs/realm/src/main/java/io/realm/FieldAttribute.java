// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
