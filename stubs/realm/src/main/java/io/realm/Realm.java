// Part of the stand-in for Realm's io.realm API (an in-memory store for a desktop JVM).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A handle on one in-memory store. There is one store per database file path (the app's files
 * directory, as given to {@link #init}), kept for the life of the process, so a new files directory
 * starts empty like a fresh install. Every {@link #getDefaultInstance()} returns a new handle; all
 * handles of a store share the same objects.
 */
public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile File filesDir;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Store store;
    private volatile boolean closed;

    /** The body of a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Remembers the files directory and forgets the stores of directories that no longer exist. */
    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        STORES.keySet().removeIf(path -> !new File(path).getParentFile().exists());
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static File filesDir() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return filesDir;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return open(configuration);
    }

    /** Opens a handle; the first open of a new or emptied store runs the initial data transaction. */
    private static Realm open(RealmConfiguration configuration) {
        Store store = store(configuration, true);
        Realm realm = new Realm(configuration, store);
        if (store.initState == 2) {
            return realm;
        }
        store.writeLock.lock();
        try {
            if (store.initState == 0) {
                store.initState = 1; // an open from inside the initial data skips this block
                boolean done = false;
                try {
                    if (configuration.initialData != null) {
                        realm.executeTransaction(configuration.initialData);
                    }
                    done = true;
                } finally {
                    store.initState = done ? 2 : 0;
                }
            }
        } finally {
            store.writeLock.unlock();
        }
        return realm;
    }

    private static synchronized Store store(RealmConfiguration configuration, boolean create) {
        return create ? STORES.computeIfAbsent(configuration.path, path -> new Store()) : STORES.get(configuration.path);
    }

    /** Empties the store; its initial data runs again on the next open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        Store store = store(configuration, false);
        if (store != null) {
            store.writeLock.lock();
            try {
                store.clear();
            } finally {
                store.writeLock.unlock();
            }
            store.notifyWatchers();
        }
        return true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(this, store, type, null);
    }

    /**
     * Runs the transaction under the store's write lock, then notifies listeners. If it throws,
     * the inserts, deletes and updates made through the store are undone (setter calls on managed
     * objects are not) and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (store.inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        try {
            store.begin();
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                store.rollback();
                throw e;
            } catch (Throwable e) {
                store.rollback();
                throw new RealmException("Transaction failed and was cancelled.", e);
            }
            store.commit();
        } finally {
            store.writeLock.unlock();
        }
        store.notifyWatchers();
    }

    /** Runs the transaction later: posted to this thread's looper, or on a background thread. */
    public void executeTransactionAsync(Transaction transaction) {
        checkOpen();
        RealmConfiguration configuration = this.configuration;
        Runnable job = () -> {
            try (Realm realm = open(configuration)) {
                realm.executeTransaction(transaction);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(job);
        } else {
            BACKGROUND.execute(job);
        }
    }

    public void insert(RealmModel object) {
        write(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        write(objects, false);
    }

    public void insertOrUpdate(RealmModel object) {
        write(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        write(objects, true);
    }

    /** Stores a copy of the object and returns the stored (managed) object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        store.requireWrite();
        return (E) store.put(object, false, new IdentityHashMap<>());
    }

    private void write(Object objects, boolean update) {
        checkOpen();
        store.requireWrite();
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (Object object : objects instanceof Collection ? (Collection<?>) objects : List.of(objects)) {
            store.put(object, update, done);
        }
    }

    /** A deep, unmanaged copy. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        return store.copy(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(store.copy(object, done));
        }
        return copies;
    }

    /** Nothing to do: every handle sees the shared objects at once. */
    public void refresh() {
        checkOpen();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }
}
