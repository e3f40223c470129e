package io.realm;

/**
 * Accessors of the CountLabel model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface m {
    void b(Integer count);
    void b(String label);
    Integer i_();
    String j_();
}
