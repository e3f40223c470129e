package io.realm;

/**
 * Accessors of the SessionRecord model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface ar {
    void c(String token);
    void c(int platform);
    void d(long loginTime);
    void d(String userId);
    void e(long expireTime);
    void e(String deviceId);
    void f(long refreshTime);
    String j();
    String k();
    String l();
    int m();
    long n();
    long o();
    long p();
}
