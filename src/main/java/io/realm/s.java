package io.realm;

/**
 * Accessors of the SimpleText model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface s {
    String b();
    void b(String text);
}
