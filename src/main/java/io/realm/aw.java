package io.realm;

/**
 * Accessors of the ChatRecord2 model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface aw {
    void b(int type);
    void c(long createdAt);
    void d(long updatedAt);
    void d(String title);
    String e();
    void e(String sender);
    int f();
    void f(String receiver);
    long g();
    long h();
    String i();
    String j();
}
