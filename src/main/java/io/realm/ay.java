package io.realm;

/**
 * Accessors of the UserProfile model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface ay {
    void b(long userId);
    void b(boolean enabled);
    void c(int level);
    void d(int type);
    void g(String name);
    void h(String alias);
    void i(String avatarUrl);
    void j(String remark);
    int k();
    void k(String department);
    String l();
    void l(String phone);
    String m();
    String n();
    int o();
    String p();
    String q();
    String r();
    long s();
    boolean t();
}
