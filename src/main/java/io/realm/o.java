package io.realm;

/**
 * Accessors of the ScoredTag model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface o {
    void a(int score);
    void b(Integer weight);
    void b(String name);
    int d();
    String e();
    Integer f();
}
