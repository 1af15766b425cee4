// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live, read-only result of a query: it re-runs its query whenever the store has changed since
 * it last ran. Iterators walk a snapshot, so deleting or changing objects while iterating is safe.
 * Listeners are called after a commit changes the results or one of their objects.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private volatile boolean loaded;
    private List<E> rows = Collections.emptyList();
    private long evaluatedAt = -1;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private Store.Watcher watcher;
    private long fingerprint;

    RealmResults(Realm realm, RealmQuery<E> query, boolean loaded) {
        this.realm = realm;
        this.query = query;
        this.loaded = loaded;
    }

    private List<E> rows() {
        synchronized (query.store) {
            if (loaded && evaluatedAt != query.store.version) {
                evaluatedAt = query.store.version;
                rows = query.evaluate();
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public E first() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    /** A query on these results' objects, in their order. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, query.store, query.type, this::rows);
    }

    public RealmResults<E> sort(String field) {
        return new RealmResults<>(realm, query.copy().sort(field), true);
    }

    public RealmResults<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return new RealmResults<>(realm, query.copy().sort(field1, order1, field2, order2), true);
    }

    public Number sum(String field) {
        return query.sum(rows(), field);
    }

    public boolean deleteAllFromRealm() {
        query.store.requireWrite();
        List<E> rows = new ArrayList<>(rows());
        query.store.delete(rows);
        return !rows.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        synchronized (query.store) {
            if (watcher == null) {
                fingerprint = loaded ? query.store.fingerprint(rows()) : 0;
                watcher = new Store.Watcher() {
                    @Override
                    void check() {
                        deliver(false);
                    }
                };
                query.store.watchers.add(watcher);
            }
        }
        listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        if (watcher != null) {
            query.store.watchers.remove(watcher);
            watcher = null;
        }
    }

    /** The first run of a findAllAsync query. */
    void load() {
        loaded = true;
        deliver(true);
    }

    private void deliver(boolean force) {
        if (!loaded || !isValid()) {
            return;
        }
        long now = query.store.fingerprint(rows());
        if (!force && now == fingerprint) {
            return;
        }
        fingerprint = now;
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
