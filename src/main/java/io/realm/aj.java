package io.realm;

/**
 * Accessors of the ContactCard model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface aj {
    void b(int rank);
    void e(String phone);
    int f();
    void f(String fax);
    String g();
    void g(String mobile);
    String h();
    void h(String webpage);
    String i();
    String j();
}
