// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm.internal;

/** Implemented by no class here: plain model objects are the stored objects. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
