package io.realm;

/**
 * Accessors of the CaseInfo model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface ac {
    void b(Integer stage);
    void b(boolean archived);
    void d(Long filedTime);
    void e(Long closedTime);
    String f();
    void f(Long updatedTime);
    Long g();
    String h();
    String i();
    String j();
    void j(String caseNumber);
    Integer k();
    void k(String caseType);
    String l();
    void l(String title);
    String m();
    void m(String judgeName);
    String n();
    void n(String clerkName);
    String o();
    void o(String hearingPlace);
    String p();
    void p(String remark);
    Long q();
    void q(String courtName);
    Long r();
    void r(String summary);
    boolean s();
}
