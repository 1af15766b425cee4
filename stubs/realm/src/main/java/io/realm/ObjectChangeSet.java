// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

/** Passed to {@link RealmObjectChangeListener}; the project reads none of its details. */
public interface ObjectChangeSet {
}
