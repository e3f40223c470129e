package io.realm;

/**
 * Accessors of the CounterLabel model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface w {
    int b();
    void b(int counter);
    void b(String caption);
    String c();
}
