// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * The live result of a query: a read-only list evaluated again whenever the store has changed since the last
 * access (always inside a write transaction). Iterators walk a snapshot taken when they are created, so deleting
 * the iterated objects is safe, as with Realm 3. Change listeners are called after a commit that changed the
 * results: at once when the commit runs on the thread that registered them, else posted to that thread's Looper.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    /** A registered listener and the thread it belongs to. */
    private final class Registration {
        final OrderedRealmCollectionChangeListener<RealmResults<E>> listener;
        final Thread thread = Thread.currentThread();
        final Looper looper = Looper.myLooper();

        Registration(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
            this.listener = listener;
        }

        /** Calls now on the registering thread, else posts to its Looper (or calls now if it has none). */
        void deliver(Runnable r) {
            if (Thread.currentThread() == thread || looper == null) {
                r.run();
            } else {
                new Handler(looper).post(r);
            }
        }
    }

    final Realm realm;
    private final RealmQuery<E> query;
    private final RealmQuery.Condition condition;
    private final String[] sortFields;
    private final Sort[] sortOrders;

    private List<E> cache;
    private long cacheVersion = -1;

    private final List<Registration> listeners = new CopyOnWriteArrayList<>();
    private List<E> baseline;

    RealmResults(Realm realm, RealmQuery<E> query, RealmQuery.Condition condition, String[] sortFields,
                 Sort[] sortOrders) {
        this.realm = realm;
        this.query = query;
        this.condition = condition;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
    }

    /** The current contents. */
    private List<E> list() {
        MemoryStore store = MemoryStore.INSTANCE;
        long v = store.version();
        if (cache == null || v != cacheVersion || store.isInTransaction()) {
            cache = query.run(condition, sortFields, sortOrders);
            cacheVersion = v;
        }
        return cache;
    }

    private boolean isValid() {
        return !realm.isClosed();
    }

    private void checkValid() {
        if (!isValid()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    @Override
    public E get(int location) {
        checkValid();
        return list().get(location);
    }

    @Override
    public int size() {
        checkValid();
        return list().size();
    }

    @Override
    public Iterator<E> iterator() {
        checkValid();
        return new ArrayList<>(list()).iterator();
    }

    /** The first object; throws IndexOutOfBoundsException when there is none. */
    public E first() {
        checkValid();
        List<E> l = list();
        if (l.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return l.get(0);
    }

    /** Deletes every object of the results from the store; false when there was none. In a transaction only. */
    public boolean deleteAllFromRealm() {
        checkValid();
        MemoryStore.INSTANCE.checkInTransaction();
        List<E> l = new ArrayList<>(list());
        if (l.isEmpty()) {
            return false;
        }
        MemoryStore.INSTANCE.remove(l);
        return true;
    }

    /** Queries run synchronously here, so results are always loaded. */
    public boolean isLoaded() {
        return true;
    }

    // ----------------------------------------------------------------------------------------------------------
    // change listeners

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        checkValid();
        for (Registration r : listeners) {
            if (r.listener == listener) {
                return;
            }
        }
        if (listeners.isEmpty()) {
            baseline = new ArrayList<>(list());
            MemoryStore.INSTANCE.resultsWithListeners.add(this);
        }
        listeners.add(new Registration(listener));
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        for (Registration r : listeners) {
            if (r.listener == listener) {
                listeners.remove(r);
            }
        }
        if (listeners.isEmpty()) {
            MemoryStore.INSTANCE.resultsWithListeners.removeIf(results -> results == this);
        }
    }

    void removeAllChangeListeners() {
        listeners.clear();
        MemoryStore.INSTANCE.resultsWithListeners.removeIf(results -> results == this);
    }

    /** Called after a commit: when these results differ from what the listeners last saw, tells them how. */
    void onCommit(Set<RealmModel> changed) {
        if (!isValid()) {
            removeAllChangeListeners();
            return;
        }
        List<E> now = new ArrayList<>(list());
        List<E> before = baseline == null ? new ArrayList<E>() : baseline;
        baseline = now;
        Set<E> beforeSet = RealmQuery.identitySet(before);
        Set<E> nowSet = RealmQuery.identitySet(now);
        List<Integer> deletions = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < before.size(); i++) {
            if (!nowSet.contains(before.get(i))) {
                deletions.add(i);
            }
        }
        for (int i = 0; i < now.size(); i++) {
            E e = now.get(i);
            if (!beforeSet.contains(e)) {
                insertions.add(i);
            } else if (changed.contains(e)) {
                changes.add(i);
            }
        }
        boolean moved = false;
        if (deletions.isEmpty() && insertions.isEmpty()) {
            for (int i = 0; i < now.size(); i++) {
                if (now.get(i) != before.get(i)) {
                    moved = true;
                    break;
                }
            }
        }
        if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty() && !moved) {
            return;
        }
        final ChangeSet changeSet = new ChangeSet(deletions, insertions, changes);
        for (final Registration r : listeners) {
            r.deliver(new Runnable() {
                @Override
                public void run() {
                    if (isValid() && listeners.contains(r)) {
                        r.listener.onChange(RealmResults.this, changeSet);
                    }
                }
            });
        }
    }

    /** Emits these results now and again after every commit that changes them; never completes. */
    public Observable<RealmResults<E>> asObservable() {
        return Observable.create(new Observable.OnSubscribe<RealmResults<E>>() {
            @Override
            public void call(final Subscriber<? super RealmResults<E>> subscriber) {
                final OrderedRealmCollectionChangeListener<RealmResults<E>> listener =
                        new OrderedRealmCollectionChangeListener<RealmResults<E>>() {
                            @Override
                            public void onChange(RealmResults<E> results, OrderedCollectionChangeSet changeSet) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(results);
                                }
                            }
                        };
                addChangeListener(listener);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        removeChangeListener(listener);
                    }
                }));
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(RealmResults.this);
                }
            }
        });
    }

    /** The indices of one notification. */
    private static final class ChangeSet implements OrderedCollectionChangeSet {
        private final int[] deletions;
        private final int[] insertions;
        private final int[] changes;

        ChangeSet(List<Integer> deletions, List<Integer> insertions, List<Integer> changes) {
            this.deletions = toArray(deletions);
            this.insertions = toArray(insertions);
            this.changes = toArray(changes);
        }

        private static int[] toArray(List<Integer> l) {
            int[] a = new int[l.size()];
            for (int i = 0; i < a.length; i++) {
                a[i] = l.get(i);
            }
            return a;
        }

        @Override
        public int[] getDeletions() {
            return deletions.clone();
        }

        @Override
        public int[] getInsertions() {
            return insertions.clone();
        }

        @Override
        public int[] getChanges() {
            return changes.clone();
        }
    }
}
