package io.realm;

/**
 * Accessors of the Profile model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface z {
    void b(int score);
    void c(Integer age);
    void c(String displayName);
    void d(Integer rank);
    void d(String address);
    String e();
    Integer f();
    Integer g();
    String h();
    int i();
}
