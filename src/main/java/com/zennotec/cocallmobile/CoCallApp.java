package com.zennotec.cocallmobile;

import com.zennotec.cocall.App;
import com.zennotec.cocall.di.module.AppModule;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocallmobile.di.component.DaggerAppComponent;
import com.zennotec.cocallmobile.lock.AppLockManager;
import com.zennotec.cocallmobile.init.AppInitializer;

public class CoCallApp extends App {
    AppInitializer initializer;

    @Override
    public void onCreate() {
        super.onCreate();

        DaggerAppComponent.builder()
                .setAppModule(new AppModule(this))
                .build()
                .inject(this);

        AppConstants.retryCount = R.mipmap.ic_notify;

        AppLockManager.getInstance().init(this);
        initializer.start();
    }
}
