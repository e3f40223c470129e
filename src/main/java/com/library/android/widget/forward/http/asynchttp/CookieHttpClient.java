/*
 * AsyncHttpClient subclass that also keeps the PersistentCookieStore it was given, so
 * getCookieStore can return that store.
 */
package com.library.android.widget.forward.http.asynchttp;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * cookie处理
 *
 */
public class CookieHttpClient extends AsyncHttpClient {

    private PersistentCookieStore cookieStore;

    public CookieHttpClient(boolean isSocketFactoryRetryEnabled, int httpPort, int httpsPort) {
        super(isSocketFactoryRetryEnabled, httpPort, httpsPort);
    }

    /**
     * super.setCookieStore installs the store in the underlying client. this.setCookieStore only
     * records it in the field, so calling setCookieStore alone does not change the client's store.
     */
    public void applyCookieStore(PersistentCookieStore additionalCookies) {
        super.setCookieStore(additionalCookies);
        this.setCookieStore(additionalCookies);
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }

    public void setCookieStore(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

}
