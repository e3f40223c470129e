package io.realm;

/**
 * Accessors of the TypedNote model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface q {
    void b(int type);
    void c(String title);
    int d();
    void d(String body);
    String e();
    String f();
}
