// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** One class of a DynamicRealm: its fields, their attributes and its primary key. */
public class RealmObjectSchema {
    /** Applied to each row by {@link #transform}. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final DynamicRealm realm;
    private final String className;
    private final Map<String, Set<FieldAttribute>> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    /**
     * The field type is ignored, so any class is accepted and existing rows get no value for the
     * new field, unlike Realm, which builds the column from that type and rejects unsupported
     * classes.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        Set<FieldAttribute> set = EnumSet.noneOf(FieldAttribute.class);
        set.addAll(Arrays.asList(attributes));
        add(fieldName, set);
        if (set.contains(FieldAttribute.PRIMARY_KEY)) {
            addPrimaryKey(fieldName);
        }
        return this;
    }

    /**
     * The target schema is ignored and only the name is recorded, unlike Realm, which makes a link
     * field to objectSchema's class.
     */
    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, EnumSet.noneOf(FieldAttribute.class));
        return this;
    }

    /**
     * As with addRealmObjectField, objectSchema is ignored here, while Realm makes a list of links
     * to its class.
     */
    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        add(fieldName, EnumSet.noneOf(FieldAttribute.class));
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        require(fieldName);
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        realm.rows(className).forEach(row -> row.values.remove(fieldName));
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        add(newFieldName, fields.get(require(currentFieldName)));
        fields.remove(currentFieldName);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        realm.rows(className).forEach(row -> row.values.put(newFieldName, row.values.remove(currentFieldName)));
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        if (!fields.get(require(fieldName)).add(FieldAttribute.INDEXED)) {
            throw new IllegalStateException("Field is already indexed: " + fieldName);
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        require(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined: " + primaryKey);
        }
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public RealmObjectSchema transform(Function function) {
        realm.rows(className).forEach(function::apply);
        return this;
    }

    private void add(String fieldName, Set<FieldAttribute> attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, attributes);
    }

    private String require(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return fieldName;
    }
}
