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

    /** the corp id; folderId reads and writes it */
    private int corpId;
    /** the id of the department this node lists; null for the corp's top node. folderName reads and writes it */
    private String pid;
    /** the child departments; children reads and writes it */
    private RealmList<TypedNote> deptList;
    /** the users; documents reads and writes it */
    private RealmList<UserProfile> userList;

    public int getCorpId() { return e(); }

    public void setCorpId(int corpId) { b(corpId); }

    public String getPid() { return f(); }

    public void setPid(String pid) { b(pid); }

    public String getDeptId() { return f(); }

    @Override
    public void b(int folderId) { this.corpId = folderId; }

    @Override
    public void b(String folderName) { this.pid = folderName; }

    /**
     * Raw parameter type, so the element type given to setChildren or setDocuments is not checked
     * here.
     */
    @Override
    public void c(RealmList children) { this.deptList = children; }

    @Override
    public void d(RealmList documents) { this.userList = documents; }

    @Override
    public int e() { return corpId; }

    @Override
    public String f() { return pid; }

    @Override
    public RealmList g() { return deptList; }

    @Override
    public RealmList h() { return userList; }
}
