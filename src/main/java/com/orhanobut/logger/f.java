package com.orhanobut.logger;

/**
 * 打印接口
 */
public interface f {

    /**
     * 指定日志标签
     *
     * @param tag 标签
     */
    g a(String tag);

    /**
     * 打印日志信息
     *
     * @param message 信息
     * @param args 参数
     */
    void a(String message, Object... args);

    /**
     * 打印日志信息
     *
     * @param throwable 异常
     * @param message 信息
     * @param args 参数
     */
    void a(Throwable throwable, String message, Object... args);

    /**
     * 打印日志信息
     *
     * @param message 信息
     * @param args 参数
     */
    void b(String message, Object... args);

    /**
     * 打印日志信息
     *
     * @param message 信息
     * @param args 参数
     */
    void c(String message, Object... args);

    /**
     * 打印日志信息
     *
     * @param message 信息
     * @param args 参数
     */
    void d(String message, Object... args);

}
