package com.zennotec.android.commons.context;

import android.content.Context;

/**
 * 需要在应用启动时执行的服务接口
 */
public interface AppInitializer {

    /**
     * @param application 应用程序上下文
     */
    void initialize(Context application);
}
