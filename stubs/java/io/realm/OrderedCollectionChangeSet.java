// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

/** The changes of an ordered collection between two commits. Deletions index the old list, the rest the new one. */
public interface OrderedCollectionChangeSet {
    int[] getDeletions();

    int[] getInsertions();

    int[] getChanges();
}
