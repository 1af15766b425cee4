// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

/** Never invoked here: an in-memory store never holds an older schema. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
