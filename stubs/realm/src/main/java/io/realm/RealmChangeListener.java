// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
