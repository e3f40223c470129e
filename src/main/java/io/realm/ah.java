package io.realm;

import com.zennotec.cocall.model.chat.ItemGroup;

/**
 * Accessors of the TaskRecord model (the interface the Realm annotation processor generates for it):
 * the getters and setters of its persisted fields, implemented by the model.
 */
public interface ah {
    void b(ItemGroup owner);
    void b(Integer priority);
    void c(long createdTime);
    void c(String title);
    void d(int progress);
    void d(long dueTime);
    void d(String note);
    void e(int status);
    void f(int retries);
    String j();
    Integer k();
    long l();
    int m();
    ItemGroup n();
    int o();
    String p();
    long q();
    int r();
}
