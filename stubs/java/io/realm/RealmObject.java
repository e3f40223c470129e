// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

import java.util.Collections;

/** The static helpers for models that implement RealmModel. */
public abstract class RealmObject implements RealmModel {

    /** Deletes a stored object; links to it become null and lists drop it. Only inside a transaction. */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        MemoryStore store = MemoryStore.INSTANCE;
        if (store.isDeleted(object)) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate"
                    + " RealmObjects with Realm.createObject()");
        }
        if (!store.isManaged(object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.remove(Collections.singletonList(object));
    }
}
