/*
 * Static logging entry point that forwards every call to the single f instance held in field a.
 * Calls map c to c, d to d and e to b, and b goes to the throwable overload with a null throwable.
 */
package com.orhanobut.logger;

public final class d {

    private static f a = new e();

    private d() {
        // no instance
    }

    public static g a(String tag) {
        // Each call to a(tag) replaces the shared instance with a new e before the tag is applied.
        a = new e();
        return a.a(tag);
    }

    public static void a(String message, Object... args) {
        a.a(message, args);
    }

    public static void b(String message, Object... args) {
        a.a(null, message, args);
    }

    public static void a(Throwable throwable, String message, Object... args) {
        a.a(throwable, message, args);
    }

    public static void c(String message, Object... args) {
        a.c(message, args);
    }

    public static void d(String message, Object... args) {
        a.d(message, args);
    }

    public static void e(String message, Object... args) {
        a.b(message, args);
    }
}
