/*
 * Base activity that, during onCreate, creates a SoftInputFragment bound to itself and registers
 * itself as that fragment's callback, so subclasses have inputHelper ready once super.onCreate
 * returns.
 */
package com.library.android.widget.view.inputMethod.activity;

import android.os.Bundle;

import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.view.inputMethod.softInput.SoftInputFragment;
import com.library.android.widget.view.inputMethod.softInput.SoftInputListener;

public abstract class SoftInputMethodActivity extends BasicActivity implements SoftInputListener {
    protected SoftInputFragment inputHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputHelper = new SoftInputFragment(this);
        inputHelper.setCallback(this);
    }
}
