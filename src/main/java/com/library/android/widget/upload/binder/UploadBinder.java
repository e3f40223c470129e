/*
 * A Binder that carries an upload manager, a public counter and a paused flag, each set from
 * outside through its public field or setter.
 */
package com.library.android.widget.upload.binder;

import android.os.Binder;

import com.library.android.widget.upload.service.UploadManager;

public class UploadBinder extends Binder {

    public int count = 0;

    private UploadManager manager;

    private boolean paused = false;
    private boolean started = false;
    private boolean stopped = false;

    public void setManager(UploadManager manager) {
        this.manager = manager;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }


}
