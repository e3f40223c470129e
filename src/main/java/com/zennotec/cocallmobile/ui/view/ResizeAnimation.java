/*
 * Animates a view's layout height in a straight line from a start to an end value, rewriting the
 * layout params and requesting a new layout on every frame.
 */
package com.zennotec.cocallmobile.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private View target;
    private int startHeight;
    private int heightDelta;

    public ResizeAnimation(View target){
        this.target = target;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        target.getLayoutParams().height = (int) (startHeight + heightDelta * interpolatedTime);
        target.requestLayout();
    }

    public void setHeightRange(int startHeight,int endHeight){
        this.startHeight = startHeight;
        // Call this before starting, or both values stay 0. Each frame sets start + delta × t, so
        // for 100 to 40 the delta is −60 and t = 0.5 gives 70.
        this.heightDelta = endHeight-this.startHeight;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
