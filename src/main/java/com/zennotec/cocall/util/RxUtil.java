/*
 * Provides RxJava 1 helpers: transformers that move subscription work to the io scheduler and
 * delivery to the Android main thread, one that unwraps ApiResponse envelopes into results or
 * ApiException errors, and factories for error callbacks and Subscribers. Most public methods are
 * aliases that delegate to applySchedulers, errorThen or build with fixed arguments. Errors that
 * take the default path are logged. When such an error is an ApiException or IOException with a
 * non-empty message, it is also shown as a long toast through ToastUtils, which posts to the main
 * thread when needed.
 */
package com.zennotec.cocall.util;

import com.orhanobut.logger.Logger;
import com.zennotec.cocall.exception.ApiException;
import com.zennotec.cocall.model.http.ApiResponse;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * RxJava 辅助：线程切换与订阅者构造
 */
public class RxUtil {

    //---------------------------------- 线程切换 -----------------------------------------------

    /**
     * 在io线程订阅，在主线程观察
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A new Transformer is returned on each call. subscribeOn makes the upstream subscription,
        // and so the source's work, start on the io scheduler. observeOn then delivers onNext,
        // onError and onCompleted on the Android main thread.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * This method and the next four all return applySchedulers() unchanged.
     */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> schedule() {
        return applySchedulers();
    }

    /**
     * This also subscribes on io, exactly like applySchedulers; it does not only switch to the
     * main thread.
     */
    public static <T> Observable.Transformer<T, T> mainThread() {
        return applySchedulers();
    }

    /**
     * 之后的操作转到io线程
     */
    public static <T> Observable.Transformer<T, T> ioScheduler() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Only observeOn is applied, so the thread the source subscribes on is left to the
                // caller. Only the operators and subscribers after this point run on io.
                return observable.observeOn(Schedulers.io());
            }
        };
    }

    /**
     * 解开服务端的统一应答：success 为 false 时以 errMsg 抛出 ApiException，否则发出 result；
     * 并在io线程订阅，在主线程观察
     */
    public static <T> Observable.Transformer<ApiResponse<T>, T> handleResult() {
        return new Observable.Transformer<ApiResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<ApiResponse<T>> observable) {
                // flatMap turns each envelope into a one-item Observable or an error. A failed
                // envelope therefore ends the stream with onError, and later envelopes are not
                // processed.
                return observable.flatMap(new Func1<ApiResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(ApiResponse<T> response) {
                        // Example: success false with errMsg set produces ApiException(errMsg).
                        // onDefaultError later shows that message as a long toast if it is not
                        // empty.
                        if (!response.getSuccess()) {
                            return Observable.error(new ApiException(response.getErrMsg()));
                        }
                        // A null result is still emitted as a null item, since Observable.just in
                        // RxJava 1 accepts null.
                        return Observable.just(response.getResult());
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    //---------------------------------- 错误处理 -----------------------------------------------

    /**
     * 默认的错误处理：记录日志，服务端拒绝或网络不可用时提示其消息
     */
    private static void onDefaultError(Throwable e) {
        // Every error is logged first, whatever its type.
        Logger.e(e, "rx error");
        // Only ApiException and IOException errors with a non-empty message reach the user. For
        // example, an IllegalStateException, or an IOException with a null message, is only
        // logged.
        if ((e instanceof ApiException || e instanceof IOException) && StringUtils.isNotEmpty(e.getMessage())) {
            ToastUtils.showLongToast(e.getMessage());
        }
    }

    /**
     * 出错时按默认方式处理（记录日志，提示服务端拒绝或网络不可用的消息）后执行 action
     */
    public static Action1<Throwable> errorCallback(final Action0 action) {
        // With silent false, the error goes through onDefaultError, so it may also show a toast.
        return errorThen(action, false);
    }

    /**
     * With silent true, errorAction and safeAction only log the error and never toast before
     * running action.
     */
    public static Action1<Throwable> errorAction(Action0 action) {
        return errorThen(action, true);
    }

    public static Action1<Throwable> safeAction(Action0 action) {
        return errorThen(action, true);
    }

    /**
     * 出错时记录日志（silent 为 false 时按默认方式处理）后执行 action
     */
    private static Action1<Throwable> errorThen(final Action0 action, final boolean silent) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // This branch matches the one in build: silent skips the toast path but still
                // logs.
                if (silent) {
                    Logger.e(e, "rx error");
                } else {
                    onDefaultError(e);
                }
                // action may be null, in which case the callback only handles the error. Otherwise
                // action runs after the logging or toasting.
                if (action != null) {
                    action.call();
                }
            }
        };
    }

    //---------------------------------- 订阅者 -----------------------------------------------

    /**
     * @param onNext     每个数据
     * @param onFinally  完成或出错后执行，可为 null
     * @param onError    出错时执行，返回 true 表示已处理；为 null 或返回 false 时按默认方式处理
     * @param silent     未处理的错误只记录日志
     */
    private static <T> Subscriber<T> build(final Action1<? super T> onNext, final Action0 onFinally,
                                           final Func1<Throwable, Boolean> onError, final boolean silent) {
        // Shared body of all the Subscriber factories except createFullSubscriber and its observe
        // alias. Every callback argument here may be null.
        return new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                if (onNext != null) {
                    onNext.call(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The result is checked for null before unboxing, so a null return counts as not
                // handled instead of throwing. Only a TRUE return suppresses the default logging
                // and toast path.
                Boolean handled = onError == null ? null : onError.call(e);
                if (handled == null || !handled) {
                    if (silent) {
                        Logger.e(e, "rx error");
                    } else {
                        onDefaultError(e);
                    }
                }
                // onFinally runs after the error handling, and onCompleted calls it too. It
                // therefore fires once for whichever terminal event arrives.
                if (onFinally != null) {
                    onFinally.call();
                }
            }

            @Override
            public void onCompleted() {
                if (onFinally != null) {
                    onFinally.call();
                }
            }
        };
    }

    /**
     * This and the following build-based factories up to wrapAction differ only in name and in
     * whether onFinally and onError are passed. All of them use the non-silent path.
     */
    public static <T> Subscriber<T> safeAction(Action1<? super T> onNext) {
        return build(onNext, null, null, false);
    }

    public static <T> Subscriber<T> safeAction(Action1<? super T> onNext, Action0 onFinally) {
        return build(onNext, onFinally, null, false);
    }

    public static <T> Subscriber<T> safeAction(Action1<? super T> onNext, Action0 onFinally,
                                               Func1<Throwable, Boolean> onError) {
        return build(onNext, onFinally, onError, false);
    }

    public static <T> Subscriber<T> handlingSubscriber(Action1<? super T> onNext, Action0 onFinally,
                                                       Func1<Throwable, Boolean> onError) {
        return build(onNext, onFinally, onError, false);
    }

    public static <T> Subscriber<T> observe(Action1<? super T> onNext, Action0 onFinally,
                                            Func1<Throwable, Boolean> onError) {
        return build(onNext, onFinally, onError, false);
    }

    public static <T> Subscriber<T> subscribeSafely(Action1<? super T> onNext, Action0 onFinally,
                                                    Func1<Throwable, Boolean> onError) {
        return build(onNext, onFinally, onError, false);
    }

    /**
     * onError 与 onCompleted 分别处理
     */
    public static <T> Subscriber<T> createFullSubscriber(final Action1<? super T> onNext,
                                                         final Action1<Throwable> onError,
                                                         final Action0 onCompleted) {
        // All three callbacks are called without null checks, so each must be non-null. Errors get
        // no logging or toast here.
        return new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                onNext.call(t);
            }

            @Override
            public void onError(Throwable e) {
                onError.call(e);
            }

            @Override
            public void onCompleted() {
                onCompleted.call();
            }
        };
    }

    public static <T> Subscriber<T> observe(Action1<? super T> onNext, Action1<Throwable> onError,
                                            Action0 onCompleted) {
        return createFullSubscriber(onNext, onError, onCompleted);
    }

    public static <T> Subscriber<T> subscriber(Action1<? super T> onNext) {
        return build(onNext, null, null, false);
    }

    public static <T> Subscriber<T> subscriber(Action1<? super T> onNext, Action0 onFinally) {
        return build(onNext, onFinally, null, false);
    }

    public static <T> Subscriber<T> finishingSubscriber(Action1<? super T> onNext, Action0 onFinally) {
        return build(onNext, onFinally, null, false);
    }

    public static <T> Subscriber<T> subscribeSafe(Action1<? super T> onNext) {
        return build(onNext, null, null, false);
    }

    public static <T> Subscriber<T> subscribeSafe(Action1<? super T> onNext, Action0 onFinally) {
        return build(onNext, onFinally, null, false);
    }

    public static <T> Subscriber<T> action(Action1<? super T> onNext) {
        return build(onNext, null, null, false);
    }

    public static <T> Subscriber<T> createSubscriber(Action1<? super T> onNext) {
        return build(onNext, null, null, false);
    }

    public static <T> Subscriber<T> createSimpleSubscriber(Action1<? super T> onNext) {
        return build(onNext, null, null, false);
    }

    public static <T> Subscriber<T> toSubscriber(Action1<? super T> onNext) {
        return build(onNext, null, null, false);
    }

    public static <T> Subscriber<T> wrapAction(Action1<? super T> onNext) {
        return build(onNext, null, null, false);
    }

    /**
     * 错误只记录日志，不提示
     */
    public static <T> Subscriber<T> silentSubscriber(Action1<? super T> onNext) {
        // With silent true, an error is logged but never shown. The next three methods are
        // identical.
        return build(onNext, null, null, true);
    }

    public static <T> Subscriber<T> ignoreErrors(Action1<? super T> onNext) {
        return build(onNext, null, null, true);
    }

    public static <T> Subscriber<T> ignoreErrorAction(Action1<? super T> onNext) {
        return build(onNext, null, null, true);
    }

    public static <T> Subscriber<T> errorHandler(Action1<? super T> onNext) {
        return build(onNext, null, null, true);
    }
}
