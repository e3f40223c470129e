/*
 * View that only stores a strengthOfSliding value through its getter and setter; it starts at 0
 * and nothing here reads it.
 */
package com.library.android.widget.view.inputMethod.view;

import android.content.Context;
import android.view.View;

public class MediaRecorderView extends View {

    private int strengthOfSliding;

    public MediaRecorderView(Context context) {
        super(context);
    }

    public int getStrengthOfSliding() {
        return strengthOfSliding;
    }

    public void setStrengthOfSliding(int strengthOfSliding) {
        this.strengthOfSliding = strengthOfSliding;
    }
}
