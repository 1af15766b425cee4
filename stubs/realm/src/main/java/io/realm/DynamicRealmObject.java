// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import java.util.HashMap;
import java.util.Map;

/** One untyped row of a DynamicRealm: field values by name. */
public class DynamicRealmObject {
    final Map<String, Object> values = new HashMap<>();

    DynamicRealmObject() {
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) values.get(fieldName);
    }

    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }
}
