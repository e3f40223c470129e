/*
 * Enum singleton that runs each registered AppInitializer with the application context, whether it
 * was registered before or after init.
 */
package com.zennotec.android.commons.context;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册需要在应用启动时初始化的实现
 *
 * @see AppInitializer
 */
public enum ApplicationInitRegister {
    INSTANCE;

    private List<AppInitializer> registered = new ArrayList<AppInitializer>();
    private Context applicationContext;

    public void register(AppInitializer appInitializer) {
        // The list keeps duplicates, so registering the same initializer twice runs it twice.
        registered.add(appInitializer);
        // Before init has run, the initializer is only stored and waits for the loop in init.
        // After init, it runs at once with the stored context.
        if (applicationContext != null) {
            appInitializer.initialize(applicationContext);
        }
    }

    public void init(Context context) {
        this.applicationContext = context;
        if (registered != null && !registered.isEmpty()) {
            for (AppInitializer appInitializer : registered) {
                appInitializer.initialize(context);
            }
        }
    }
}
