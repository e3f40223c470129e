// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.Set;

/**
 * A handle on the process-wide in-memory store. As in Realm, getDefaultInstance returns the same instance on
 * one thread until close() has been called as many times as it was opened; a closed instance throws
 * IllegalStateException. Writes only happen inside a transaction (one writer at a time across threads).
 */
public class Realm implements Closeable {

    /** A block of writes run by executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private int referenceCount;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Sets up the default configuration, as Realm.init does. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * The instance of this thread, opened once more. Every configuration opens the one in-memory store, so a
     * missing Realm.init is not an error here.
     */
    public static Realm getDefaultInstance() {
        Realm realm = INSTANCES.get();
        if (realm == null || realm.referenceCount <= 0) {
            RealmConfiguration configuration = defaultConfiguration;
            realm = new Realm(configuration != null ? configuration : new RealmConfiguration.Builder().build());
            INSTANCES.set(realm);
        }
        realm.referenceCount++;
        return realm;
    }

    void checkIfValid() {
        if (referenceCount <= 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Counts down the opens on this thread; the last close cancels an open transaction and drops listeners. */
    @Override
    public void close() {
        if (referenceCount <= 0) {
            return;
        }
        referenceCount--;
        if (referenceCount == 0) {
            if (MemoryStore.INSTANCE.isInTransaction()) {
                MemoryStore.INSTANCE.rollback();
            }
            removeAllChangeListeners();
            if (INSTANCES.get() == this) {
                INSTANCES.remove();
            }
        }
    }

    boolean isClosed() {
        return referenceCount <= 0;
    }

    // ----------------------------------------------------------------------------------------------------------
    // transactions

    public boolean isInTransaction() {
        return referenceCount > 0 && MemoryStore.INSTANCE.isInTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        MemoryStore.INSTANCE.begin();
    }

    /** Ends the transaction, then tells the listeners of the results it changed. */
    public void commitTransaction() {
        checkIfValid();
        Set<RealmModel> changed = MemoryStore.INSTANCE.commit();
        for (RealmResults<?> results : MemoryStore.INSTANCE.resultsWithListeners) {
            results.onCommit(changed);
        }
    }

    /** Undoes every write of the transaction: objects added, deleted or changed. */
    public void cancelTransaction() {
        checkIfValid();
        MemoryStore.INSTANCE.rollback();
    }

    /** Runs the block in a transaction; if it throws, the transaction is cancelled and the exception passed on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    // ----------------------------------------------------------------------------------------------------------
    // objects

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** A new stored object of a class without primary key, its constructor's defaults kept. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        return MemoryStore.INSTANCE.create(clazz, false, null);
    }

    /** A new stored object with the given @PrimaryKey value; throws if another object already has it. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        return MemoryStore.INSTANCE.create(clazz, true, primaryKeyValue);
    }

    /** Stores a copy of an unmanaged object (and of the objects it links to) and returns the stored copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        return MemoryStore.INSTANCE.copyIn(object, false);
    }

    /** Like copyToRealm, but an object with the same primary key is overwritten. The class needs a @PrimaryKey. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object != null && MemoryStore.info(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass().toString());
        }
        return MemoryStore.INSTANCE.copyIn(object, true);
    }

    /** Stores a copy of the object; the object passed in stays unmanaged. */
    public void insert(RealmModel object) {
        checkIfValid();
        MemoryStore.INSTANCE.copyIn(object, false);
    }

    /** insert, overwriting an object with the same primary key (classes without one are simply inserted). */
    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        MemoryStore.INSTANCE.copyIn(object, true);
    }

    /** A detached copy of a stored object, with detached copies of the objects it links to. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        return MemoryStore.INSTANCE.detach(realmObject);
    }

    /** Deletes every object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        MemoryStore.INSTANCE.removeClass(clazz);
    }

    /** Deletes every object. */
    public void deleteAll() {
        checkIfValid();
        MemoryStore.INSTANCE.removeAll();
    }

    /** Drops the change listeners of the results this instance made. */
    public void removeAllChangeListeners() {
        for (RealmResults<?> results : MemoryStore.INSTANCE.resultsWithListeners) {
            if (results.realm == this) {
                results.removeAllChangeListeners();
            }
        }
    }
}
