package io.realm;

/**
 * Accessors of the TimestampedName model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface ao {
    String a();
    void a(String name);
    long b();
    void b(long timestamp);
}
