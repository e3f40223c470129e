/*
 * Application subclass that keeps a static handle to itself, sets up the platform manager, the
 * default Realm configuration and the screen side lengths in onCreate, and builds the dependency
 * component lazily on first request. It also holds a synchronized activity list edited by
 * addActivity and removeActivity, plus a foreground flag and the current organisation node as
 * plain fields that other code reads and writes.
 */
package com.zennotec.cocall;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.zennotec.cocall.di.component.AppComponent;
import com.zennotec.cocall.di.module.AppModule;
import com.zennotec.cocall.model.pojo.ParamItem;
import com.zennotec.cocallmobile.di.component.DaggerAppComponent;
import com.zennotec.mobileplatform.PlatformManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序基类：全局实例、Realm 初始化、屏幕尺寸、打开的界面列表、当前选中的组织节点
 */
public class App extends WidgetApplication {
    private static App instance;

    // 屏幕长边、短边（像素）
    public static int longSide;
    public static int shortSide;

    private AppComponent appComponent;
    private final List<Activity> activities = new ArrayList<>();
    // 是否有界面处于前台
    private boolean appReady = false;
    // 组织架构中当前所在的节点
    private ParamItem currentUser;

    public static App getInstance() {
        return instance;
    }

    /**
     * 应用级依赖组件，首次调用时创建，之后返回同一个
     */
    public static synchronized AppComponent buildAppComponent() {
        // Precondition: onCreate must already have set instance, otherwise this dereference throws
        // NullPointerException; the method is synchronized so concurrent first calls build only
        // one component.
        if (instance.appComponent == null) {
            instance.appComponent = DaggerAppComponent.builder()
                    .setAppModule(new AppModule(instance))
                    .build();
        }
        return instance.appComponent;
    }

    @Override
    public void onCreate() {
        // 父类初始化过程中可能已用到 getInstance()
        instance = this;
        super.onCreate();
        // 移动平台（WebMainActivity、closeAll 广播）
        PlatformManager.initialize(this);

        initRealm();
        initScreenSize();
    }

    private void initRealm() {
        Realm.init(this);
        // Realm.init must run before this builder; with schema version 1 and
        // deleteRealmIfMigrationNeeded, a stored database whose schema differs is deleted rather
        // than migrated, so its local data is lost.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
    }

    private void initScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Orientation-independent: a 1080x1920 screen gives longSide 1920 and shortSide 1080
        // whether it is measured in portrait or landscape.
        longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setAppReady(boolean appReady) {
        this.appReady = appReady;
    }

    /**
     * 是否有界面处于前台（由界面的 onResume/onPause 维护）
     */
    public boolean isAppReady() {
        return appReady;
    }

    public ParamItem getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(ParamItem currentUser) {
        this.currentUser = currentUser;
    }
}
