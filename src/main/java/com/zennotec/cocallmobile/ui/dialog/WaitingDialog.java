/*
 * Shows a message with a frame animation that starts when the dialog is created and stops when it
 * is dismissed. While cancelable is true, a back press or a touch the dialog's views do not
 * consume closes the dialog and then notifies the optional WaitingCallback. setInfo can replace
 * the message at any time after construction.
 */
package com.zennotec.cocallmobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotec.cocallmobile.R;

public class WaitingDialog extends Dialog {
    TextView          infoView;
    ImageView         imageView;
    /**
     * Set to true in init. When false, the touch and back-key overrides below do not close the
     * dialog or call the callback.
     */
    boolean           cancelable;
    private AnimationDrawable animation;
    private WaitingCallback   callback;

    public WaitingDialog(Context context, int theme, String info) {
        super(context, theme);
        init(context, info);
    }

    private void init(Context context, String info) {
        cancelable = true;
        setContentView(R.layout.dialog_waitting);
        infoView = (TextView) findViewById(R.id.tv_waiting_info);
        imageView = (ImageView) findViewById(R.id.imgv_wait_anim);
        infoView.setText(info);
        imageView.setImageResource(R.drawable.anim_sys_waitting);
        // The drawable is read back from the view after the resource is set, so the animation is
        // started on the instance the view actually displays.
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation stops on every dismiss, including the one that follows a back press.
        animation.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cancelable) {
            return super.onTouchEvent(event);
        } else {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }

            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the dialog, and the callback runs afterwards, in the same
        // order as the touch path.
        if (cancelable) {
            super.onBackPressed();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public void setCallback(WaitingCallback callback) {
        this.callback = callback;
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public interface WaitingCallback {
        public void onCancel();
    }
}
