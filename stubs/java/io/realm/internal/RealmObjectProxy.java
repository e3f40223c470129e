// Stand-in for Realm Java 3.x (io.realm), a library not served by Maven Central (the Realm Gradle plugin).
// Written from the calls the app makes; data is kept in memory, one store per process.
package io.realm.internal;

/**
 * Implemented by the proxy classes Realm generates for managed objects. This in-memory stand-in keeps
 * the model instances themselves, so no object is a proxy and the models' instanceof checks are false.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
