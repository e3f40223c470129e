/*
 * Holds a path, an origin and a type for use as a BrowserCallback. Path and origin can only be
 * set, while type can be both read and set.
 */
package com.library.android.widget.browser.download;

import com.library.android.widget.browser.callback.BrowserCallback;

public class FilePathInfo implements BrowserCallback {

    private String path;

    private String origin;

    private String type;

    public void setPath(String path) {
        this.path = path;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
