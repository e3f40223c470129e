package com.zennotec.cocall.model.chat;

import io.realm.ad;
import io.realm.am;
import io.realm.x;

/**
 * children holds TypedNote and documents holds UserProfile. Both start as null until they are set.
 */
public class FolderRecord implements ad, am {

    public FolderRecord() {
        if (this instanceof io.realm.internal.k) {
            ((io.realm.internal.k) this).k_();
        }
    }

    private int folderId;

    public int getFolderId() { return e(); }

    public void setFolderId(int folderId) { b(folderId); }

    public String getFolderName() { return f(); }

    public void setFolderName(String folderName) { b(folderName); }

    private String folderName;

    public x<TypedNote> getChildren() { return g(); }

    public void setChildren(x<TypedNote> children) { c(children); }

    private x<TypedNote> children;

    public x<UserProfile> getDocuments() { return h(); }

    public void setDocuments(x<UserProfile> documents) { d(documents); }

    private x<UserProfile> documents;

    @Override
    public void b(int folderId) { this.folderId = folderId; }

    @Override
    public void b(String folderName) { this.folderName = folderName; }

    /**
     * Raw parameter type, so the element type given to setChildren or setDocuments is not checked
     * here.
     */
    @Override
    public void c(x children) { this.children = children; }

    @Override
    public void d(x documents) { this.documents = documents; }

    @Override
    public int e() { return folderId; }

    @Override
    public String f() { return folderName; }

    @Override
    public x g() { return children; }

    @Override
    public x h() { return documents; }
}
