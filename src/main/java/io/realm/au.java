package io.realm;

/**
 * Accessors of the CaseRecord model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface au {
    Integer A();
    String B();
    Long C();
    Integer D();
    String E();
    String F();
    String G();
    String H();
    int I();
    int J();
    RealmList K();
    int L();
    void b(RealmList documents);
    void b(Integer judgeId);
    void b(Long amount);
    void c(Integer clerkId);
    void e(int caseType);
    void e(long filedTime);
    void f(int stage);
    void f(long closedTime);
    void g(int courtId);
    void g(long updatedTime);
    void g(String caseNumber);
    void h(int priority);
    void h(long hearingTime);
    void h(String title);
    void i(int sequence);
    void i(String partyA);
    void j(int pageCount);
    void j(String partyB);
    void k(String summary);
    void l(String remark);
    String s();
    int t();
    long u();
    long v();
    long w();
    int x();
    long y();
    int z();
}
