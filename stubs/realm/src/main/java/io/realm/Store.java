// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One database: the stored objects of each class, keyed by primary key (or by a row counter when
 * the class has none). Stored objects are the managed objects handed to callers. Write
 * transactions are serialized by {@link #writeLock}; every data access holds this object's monitor.
 */
final class Store {
    private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    /** Bumped by every change; results and the backlink index re-evaluate when it moves. */
    volatile long version;
    /** 0: new or emptied, 1: initial data running, 2: ready. Changed under writeLock. */
    volatile int initState;
    /** Objects and results that have change listeners. */
    final List<Watcher> watchers = new CopyOnWriteArrayList<>();

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private final Map<String, Map<RealmObject, List<RealmObject>>> backlinks = new HashMap<>();
    private long backlinksVersion = -1;
    private long rowCounter;
    private volatile Thread writer;
    private Deque<Runnable> undo;

    boolean inTransaction() {
        return writer == Thread.currentThread();
    }

    void requireWrite() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized void begin() {
        writer = Thread.currentThread();
        undo = new ArrayDeque<>();
    }

    synchronized void commit() {
        undo = null;
        writer = null;
        changed();
    }

    /** Undoes the inserts, deletes and updates done through the store (not plain setter calls). */
    synchronized void rollback() {
        while (!undo.isEmpty()) {
            undo.pop().run();
        }
        commit();
    }

    private void log(Runnable action) {
        if (undo != null) {
            undo.push(action);
        }
    }

    synchronized void changed() {
        version++;
    }

    /** Emptied by Realm.deleteRealm: every stored object becomes invalid. */
    synchronized void clear() {
        for (Map<Object, RealmObject> table : tables.values()) {
            for (RealmObject row : table.values()) {
                row.removed$ = true;
            }
        }
        tables.clear();
        initState = 0;
        changed();
    }

    void notifyWatchers() {
        for (Watcher watcher : watchers) {
            watcher.post();
        }
    }

    synchronized List<RealmObject> rows(Class<?> type) {
        Map<Object, RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table.values());
    }

    /**
     * Stores a deep copy of an unmanaged object (insert / insertOrUpdate / copyToRealm) and returns
     * the stored instance. Linked objects are stored too; managed ones are linked as they are. An
     * existing object with the same primary key is updated in place when {@code update} is set.
     */
    synchronized RealmObject put(Object value, boolean update, Map<RealmObject, RealmObject> done) {
        RealmObject object = model(value).real();
        if (object == null) {
            throw new IllegalStateException("The object is not loaded yet.");
        }
        if (object.store$ == this) {
            if (object.removed$) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
            }
            return object;
        }
        RealmObject stored = done.get(object);
        if (stored != null) {
            return stored;
        }
        Meta meta = meta(object.getClass());
        LinkedHashMap<Object, RealmObject> table = tables.computeIfAbsent(meta.type, k -> new LinkedHashMap<>());
        Object key = meta.primaryKey == null ? null : get(meta.primaryKey, object);
        stored = meta.primaryKey == null ? null : table.get(key);
        if (stored != null && !update) {
            // A repeated primary key without update raises a plain RealmException in this stub;
            // Realm raises its RealmPrimaryKeyConstraintException subclass there, so catch blocks
            // for RealmException see both, but ones for the subclass see neither here.
            throw new RealmException("Primary key value already exists: " + key + " in " + meta.type.getSimpleName());
        }
        boolean fresh = stored == null;
        if (fresh) {
            RealmObject row = meta.newInstance();
            Object rowKey = meta.primaryKey == null ? Long.valueOf(++rowCounter) : key;
            row.store$ = this;
            row.key$ = rowKey;
            table.put(rowKey, row);
            log(() -> {
                table.remove(rowKey);
                row.removed$ = true;
            });
            for (Map.Entry<Field, String> link : meta.linkingObjects.entrySet()) {
                Class<?> parent = meta.elementType(link.getKey());
                String field = link.getValue();
                set(link.getKey(), row, new RealmResults<>(null,
                        new RealmQuery<>(null, this, parent, () -> backlinks(row, parent, field)), true));
            }
            stored = row;
        }
        done.put(object, stored);
        for (Field field : meta.fields.values()) {
            Object v = get(field, object);
            Class<?> target = meta.links.get(field);
            if (field.getType() == RealmList.class) {
                RealmList<Object> list = managedList(stored, field, fresh);
                List<Object> items = new ArrayList<>();
                if (v != null) {
                    for (Object item : (List<?>) v) {
                        if (item != null) {
                            items.add(target != null ? put(item, update, done) : item);
                        }
                    }
                }
                replace(list, items);
                continue;
            }
            if (v != null && target != null) {
                v = put(v, update, done);
            } else if (v instanceof Date) {
                v = new Date(((Date) v).getTime());
            }
            assign(stored, field, v, fresh);
        }
        changed();
        return stored;
    }

    /** The value a managed RealmList receives: stored objects for model types. */
    @SuppressWarnings("unchecked")
    <E> E adopt(E value) {
        return value instanceof RealmModel ? (E) put(value, true, new IdentityHashMap<>()) : value;
    }

    @SuppressWarnings("unchecked")
    private RealmList<Object> managedList(RealmObject owner, Field field, boolean fresh) {
        RealmList<Object> list = (RealmList<Object>) get(field, owner);
        if (list == null || list.owner != owner) {
            list = new RealmList<>(this, owner, (Class<Object>) meta(owner.getClass()).elementType(field));
            assign(owner, field, list, fresh);
        }
        return list;
    }

    private void assign(RealmObject owner, Field field, Object value, boolean fresh) {
        if (!fresh) {
            Object old = get(field, owner);
            log(() -> set(field, owner, old));
        }
        set(field, owner, value);
    }

    /** Replaces a managed list's contents, keeping an undo copy. */
    synchronized void replace(RealmList<?> list, List<?> items) {
        remember(list);
        list.fill(items);
    }

    synchronized void remember(RealmList<?> list) {
        List<?> old = new ArrayList<>(list.items());
        log(() -> list.fill(old));
    }

    /** Deletes stored objects and removes every link to them from lists and link fields. */
    synchronized void delete(Collection<?> objects) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object value : objects) {
            RealmObject object = model(value).real();
            if (object == null || object.store$ != this) {
                throw new IllegalArgumentException("Only managed objects can be deleted.");
            }
            if (!object.removed$) {
                gone.add(object);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (RealmObject object : gone) {
            Map<Object, RealmObject> table = tables.get(object.getClass());
            table.remove(object.key$);
            object.removed$ = true;
            log(() -> {
                table.put(object.key$, object);
                object.removed$ = false;
            });
        }
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : tables.entrySet()) {
            Meta meta = meta(table.getKey());
            for (Map.Entry<Field, Class<?>> link : meta.links.entrySet()) {
                Field field = link.getKey();
                boolean touched = gone.stream().anyMatch(o -> link.getValue().isInstance(o));
                for (RealmObject row : touched ? table.getValue().values() : Collections.<RealmObject>emptyList()) {
                    Object v = get(field, row);
                    if (v instanceof RealmList) {
                        List<?> items = ((RealmList<?>) v).items();
                        if (items.stream().anyMatch(gone::contains)) {
                            List<Object> kept = new ArrayList<>(items);
                            kept.removeIf(gone::contains);
                            replace((RealmList<?>) v, kept);
                        }
                    } else if (v != null && gone.contains(v)) {
                        assign(row, field, null, false);
                    }
                }
            }
        }
        changed();
    }

    /** Deep unmanaged copy of a stored object; {@code done} maps objects already copied (cycles). */
    @SuppressWarnings("unchecked")
    synchronized <E> E copy(E value, Map<RealmObject, RealmObject> done) {
        RealmObject object = model(value).real();
        if (object == null || object.store$ != this || object.removed$) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        RealmObject copy = done.get(object);
        if (copy != null) {
            return (E) copy;
        }
        Meta meta = meta(object.getClass());
        copy = meta.newInstance();
        done.put(object, copy);
        for (Field field : meta.fields.values()) {
            Object v = get(field, object);
            boolean link = meta.links.containsKey(field);
            if (v instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) v) {
                    list.add(link ? copy(item, done) : item);
                }
                v = list;
            } else if (v != null && link) {
                v = copy(v, done);
            } else if (v instanceof Date) {
                v = new Date(((Date) v).getTime());
            }
            set(field, copy, v);
        }
        return (E) copy;
    }

    /** Gives a findFirstAsync placeholder the field values of the object it stands for. */
    synchronized void mirror(RealmObject from, RealmObject to) {
        Meta meta = meta(from.getClass());
        for (Field field : meta.fields.values()) {
            set(field, to, get(field, from));
        }
        for (Field field : meta.linkingObjects.keySet()) {
            set(field, to, get(field, from));
        }
    }

    /** The stored objects of class {@code parent} whose {@code field} links to {@code child}. */
    synchronized List<RealmObject> backlinks(RealmObject child, Class<?> parent, String field) {
        if (child.removed$) {
            return new ArrayList<>();
        }
        if (backlinksVersion != version) {
            backlinks.clear();
            backlinksVersion = version;
        }
        Map<RealmObject, List<RealmObject>> index = backlinks.computeIfAbsent(parent.getName() + '#' + field, k -> {
            Field link = meta(parent).field(field);
            Map<RealmObject, List<RealmObject>> map = new IdentityHashMap<>();
            for (RealmObject row : rows(parent)) {
                Object v = get(link, row);
                for (Object target : v instanceof List ? (List<?>) v : Collections.singletonList(v)) {
                    if (target != null) {
                        map.computeIfAbsent((RealmObject) target, t -> new ArrayList<>()).add(row);
                    }
                }
            }
            return map;
        });
        return new ArrayList<>(index.getOrDefault(child, Collections.emptyList()));
    }

    /** A value that changes when a row's stored fields change (used to skip unchanged notifications). */
    synchronized long fingerprint(RealmObject object) {
        if (object == null || object.removed$) {
            return -1;
        }
        long hash = 17;
        for (Field field : meta(object.getClass()).fields.values()) {
            Object v = get(field, object);
            if (v instanceof List) {
                for (Object item : (List<?>) v) {
                    hash = 31 * hash + identity(item);
                }
            } else {
                hash = 31 * hash + identity(v);
            }
        }
        return hash;
    }

    synchronized long fingerprint(List<?> rows) {
        long hash = 1;
        for (Object row : rows) {
            hash = 31 * hash + System.identityHashCode(row);
            hash = 31 * hash + fingerprint((RealmObject) row);
        }
        return hash;
    }

    private static long identity(Object v) {
        if (v instanceof RealmObject) {
            return System.identityHashCode(v);
        }
        return v instanceof Date ? ((Date) v).getTime() : Objects.hashCode(v);
    }

    private static RealmObject model(Object value) {
        if (!(value instanceof RealmObject)) {
            throw new IllegalArgumentException("Not a RealmObject: " + value);
        }
        return (RealmObject) value;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Meta meta(Class<?> type) {
        Meta meta = METAS.get(type);
        if (meta == null) {
            METAS.putIfAbsent(type, new Meta(type));
            meta = METAS.get(type);
        }
        return meta;
    }

    /** The persisted fields of a model class, found by reflection up to RealmObject. */
    static final class Meta {
        final Class<?> type;
        final Map<String, Field> fields = new LinkedHashMap<>();
        /** Link and link-list fields, with the model class they point at. */
        final Map<Field, Class<?>> links = new HashMap<>();
        /** Each @LinkingObjects field, with the name of the parent's field that links here. */
        final Map<Field, String> linkingObjects = new HashMap<>();
        Field primaryKey;
        private final Constructor<?> constructor;

        Meta(Class<?> type) {
            this.type = type;
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    LinkingObjects backlink = field.getAnnotation(LinkingObjects.class);
                    if (backlink != null) {
                        linkingObjects.put(field, backlink.value());
                        continue;
                    }
                    fields.putIfAbsent(field.getName(), field);
                    Class<?> target = field.getType() == RealmList.class ? elementType(field) : field.getType();
                    if (RealmModel.class.isAssignableFrom(target)) {
                        links.put(field, target);
                    }
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
            }
        }

        Field field(String name) {
            Field field = fields.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + type.getSimpleName());
            }
            return field;
        }

        Class<?> elementType(Field field) {
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
            return Object.class;
        }

        RealmObject newInstance() {
            try {
                return (RealmObject) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + type.getName(), e);
            }
        }
    }

    /** Runs on the calling thread's looper when it has one, otherwise at once. */
    static void onThisThread(Runnable action) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            action.run();
        } else {
            new Handler(looper).post(action);
        }
    }

    /** Something with change listeners; after each commit it is checked on its own thread. */
    abstract static class Watcher {
        private final Looper looper = Looper.myLooper();

        final void post() {
            // On a thread without a Looper, this stub runs the check at once on the committing
            // thread, whereas Realm refuses to register change listeners on such a thread and
            // throws IllegalStateException.
            if (looper == null) {
                check();
            } else {
                new Handler(looper).post(this::check);
            }
        }

        abstract void check();
    }
}
