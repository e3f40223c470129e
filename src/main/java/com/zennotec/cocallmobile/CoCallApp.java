/*
 * Application entry point that, on creation, builds the app-level component, injects the
 * initializer into itself, starts the activity lock manager and then starts the initializer.
 */
package com.zennotec.cocallmobile;

import com.zennotec.cocall.App;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocallmobile.di.component.AppComponent;
import com.zennotec.cocallmobile.lock.AppLockManager;
import com.zennotec.cocallmobile.init.AppInitializer;

public class CoCallApp extends App {
    AppInitializer initializer;

    @Override
    public void onCreate() {
        super.onCreate();

        // 与各 Fragment 组件共用同一个应用级组件
        ((AppComponent) buildAppComponent()).inject(this);

        AppConstants.retryCount = R.mipmap.ic_notify;

        AppLockManager.getInstance().init(this);
        // initializer stays null until the inject call above fills it, so start must come after
        // injection.
        initializer.start();
    }
}
