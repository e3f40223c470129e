package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.am;
import io.realm.RealmList;

/**
 * children holds TypedNote and documents holds UserProfile. Both start as null until they are set.
 */
public class FolderRecord implements RealmModel, am {

    public FolderRecord() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private int folderId;

    public int getFolderId() { return e(); }

    public void setFolderId(int folderId) { b(folderId); }

    public String getFolderName() { return f(); }

    public void setFolderName(String folderName) { b(folderName); }

    private String folderName;

    public RealmList<TypedNote> getChildren() { return g(); }

    public void setChildren(RealmList<TypedNote> children) { c(children); }

    private RealmList<TypedNote> children;

    public RealmList<UserProfile> getDocuments() { return h(); }

    public void setDocuments(RealmList<UserProfile> documents) { d(documents); }

    private RealmList<UserProfile> documents;

    @Override
    public void b(int folderId) { this.folderId = folderId; }

    @Override
    public void b(String folderName) { this.folderName = folderName; }

    /**
     * Raw parameter type, so the element type given to setChildren or setDocuments is not checked
     * here.
     */
    @Override
    public void c(RealmList children) { this.children = children; }

    @Override
    public void d(RealmList documents) { this.documents = documents; }

    @Override
    public int e() { return folderId; }

    @Override
    public String f() { return folderName; }

    @Override
    public RealmList g() { return children; }

    @Override
    public RealmList h() { return documents; }
}
