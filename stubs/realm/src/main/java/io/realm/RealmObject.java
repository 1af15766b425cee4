// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the model classes. A managed object is the stored instance itself, so setters called on
 * it inside a transaction change the store. The fields here are transient so that neither the
 * store's reflection nor Gson sees them.
 */
public abstract class RealmObject implements RealmModel {
    private static final ObjectChangeSet CHANGES = new ObjectChangeSet() {
    };

    /** The store holding this object; null while unmanaged. */
    transient Store store$;
    /** Its row key in the store. */
    transient Object key$;
    /** Deleted from the store (or the store was emptied). */
    transient boolean removed$;
    /** For a findFirstAsync placeholder: its query, whether it ran, and the object it found. */
    transient RealmQuery<?> query$;
    transient boolean loaded$;
    transient RealmObject target$;

    private transient List<Object> listeners$;
    private transient Store.Watcher watcher$;
    private transient long fingerprint$;

    /** The stored object this stands for: itself, or a placeholder's found object (maybe null). */
    RealmObject real() {
        return query$ == null ? this : target$;
    }

    public final boolean isManaged() {
        return store$ != null;
    }

    public final boolean isValid() {
        if (store$ == null) {
            return true;
        }
        RealmObject real = real();
        return real != null && !real.removed$;
    }

    public final void deleteFromRealm() {
        if (store$ == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!isValid()) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
        store$.requireWrite();
        store$.delete(Collections.singletonList(real()));
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        listen(listener);
    }

    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        listen(listener);
    }

    public final void removeAllChangeListeners() {
        if (watcher$ != null) {
            store$.watchers.remove(watcher$);
            watcher$ = null;
            listeners$ = null;
        }
    }

    private void listen(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store$ == null) {
            throw new IllegalArgumentException("Only managed objects can have change listeners.");
        }
        if (watcher$ == null) {
            listeners$ = new CopyOnWriteArrayList<>();
            fingerprint$ = store$.fingerprint(real());
            watcher$ = new Store.Watcher() {
                @Override
                void check() {
                    deliver(false);
                }
            };
            store$.watchers.add(watcher$);
        }
        listeners$.add(listener);
    }

    /** Runs a findFirstAsync placeholder's query (on the caller's looper), then notifies. */
    void load() {
        loaded$ = true;
        deliver(true);
    }

    /** Calls the listeners if the object changed since the last call (or when forced). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(boolean force) {
        if (query$ != null) {
            if (!loaded$) {
                return;
            }
            if (target$ == null) {
                target$ = (RealmObject) query$.findFirst();
            }
            if (target$ != null) {
                store$.mirror(target$, this);
            }
        }
        long fingerprint = store$.fingerprint(real());
        if (!force && fingerprint == fingerprint$) {
            return;
        }
        fingerprint$ = fingerprint;
        List<Object> listeners = listeners$;
        for (Object listener : listeners == null ? Collections.emptyList() : listeners) {
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener) listener).onChange(this);
            } else {
                ((RealmObjectChangeListener) listener).onChange(this, CHANGES);
            }
        }
    }
}
