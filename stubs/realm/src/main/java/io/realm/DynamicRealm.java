// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The untyped view a migration works on. Only RealmMigration.migrate receives one, and migrate never
 * runs here, so this just keeps a schema and untyped rows in memory.
 */
public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema(this);
    private final Map<String, List<DynamicRealmObject>> rows = new HashMap<>();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** Deletes every object of the class; the class stays in the schema. */
    public void delete(String className) {
        rows(className).clear();
    }

    public void deleteAll() {
        rows.clear();
    }

    List<DynamicRealmObject> rows(String className) {
        return rows.computeIfAbsent(className, name -> new ArrayList<>());
    }
}
