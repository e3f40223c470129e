/*
 * Declares the HTTP client and contact repository accessors that the generated DaggerAppComponent
 * implements.
 */
package com.zennotec.cocall.di.component;

import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;

/**
 * 应用级依赖组件：向依赖它的组件（如各 Fragment 的组件）提供网络接口和本地数据源
 */
public interface AppComponent {
    ApiClient getHttpApi();

    ContactRepository getDataSource();
}
