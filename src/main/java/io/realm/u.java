package io.realm;

/**
 * Accessors of the UserSettings model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface u {
    void b(int level);
    void b(Long updatedAt);
    void c(boolean notifyEnabled);
    void d(String nickname);
    void d(boolean darkMode);
    void e(String email);
    String h();
    String i();
    int j();
    boolean k();
    boolean l();
    Long m();
}
