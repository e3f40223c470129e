// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm;

/** Sort order of queries and results. */
public enum Sort {
    ASCENDING(true),
    DESCENDING(false);

    private final boolean value;

    Sort(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
