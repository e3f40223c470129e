/*
 * Extends the shared app component with a method that fills a CoCallApp's fields.
 */
package com.zennotec.cocallmobile.di.component;

import com.zennotec.cocallmobile.CoCallApp;

public interface AppComponent extends com.zennotec.cocall.di.component.AppComponent {
    void inject(CoCallApp app);
}
