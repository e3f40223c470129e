// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

/** Like RealmChangeListener, with the indices that were deleted, inserted and changed. */
public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T collection, OrderedCollectionChangeSet changeSet);
}
