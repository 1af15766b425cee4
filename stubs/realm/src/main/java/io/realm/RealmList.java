// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/**
 * A plain list while unmanaged (made with {@code new RealmList<>()}, by Gson too). A managed list
 * is a field of a stored object: changing it needs a write transaction, and objects added to it are
 * stored. where(), sort() and deleteAllFromRealm() work on managed lists only, as in Realm.
 */
public class RealmList<E> extends AbstractList<E> implements RandomAccess {
    private final List<E> items = new ArrayList<>();
    final transient Store store;
    final transient RealmObject owner;
    private final transient Class<E> type;

    public RealmList() {
        this(null, null, null);
    }

    RealmList(Store store, RealmObject owner, Class<E> type) {
        this.store = store;
        this.owner = owner;
        this.type = type;
    }

    List<E> items() {
        return items;
    }

    /** Sets the contents without checks (the store's own writes). */
    @SuppressWarnings("unchecked")
    void fill(List<?> contents) {
        items.clear();
        items.addAll((List<E>) contents);
        modCount++;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, adopt(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, adopt(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        adopt(null);
        modCount++;
        return items.remove(index);
    }

    /** On a managed list: checks the transaction, keeps an undo copy and stores a new element. */
    private E adopt(E element) {
        if (store == null) {
            return element;
        }
        store.requireWrite();
        store.remember(this);
        store.changed();
        return store.adopt(element);
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    public boolean isValid() {
        return owner == null || owner.isValid();
    }

    public RealmQuery<E> where() {
        requireManaged();
        return new RealmQuery<>(null, store, type, () -> new ArrayList<>(items));
    }

    public RealmResults<E> sort(String field) {
        return where().sort(field).findAll();
    }

    public boolean deleteAllFromRealm() {
        requireManaged();
        store.requireWrite();
        List<E> all = new ArrayList<>(items);
        store.delete(all);
        return !all.isEmpty();
    }

    private void requireManaged() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }
}
