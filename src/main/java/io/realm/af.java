package io.realm;

/**
 * Accessors of the ItemGroup model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface af {
    void b(RealmList items);
    void b(String groupName);
    String c();
    RealmList d();
}
