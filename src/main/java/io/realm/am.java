package io.realm;

/**
 * Accessors of the FolderRecord model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface am {
    void b(int folderId);
    void b(String folderName);
    void c(RealmList children);
    void d(RealmList documents);
    int e();
    String f();
    RealmList g();
    RealmList h();
}
