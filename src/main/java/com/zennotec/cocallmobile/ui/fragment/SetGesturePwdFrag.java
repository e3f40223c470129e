/*
 * Lets the user set a gesture password in two steps: draw a pattern of at least four cells, then
 * draw it again to confirm. pendingPattern holds the first pattern as a string and selects the
 * step; while it is null, the thumbnail mirrors the drawing. A matching second drawing enables the
 * gesture lock in AppPrefs, saves the pattern through AppLockManager and closes the activity,
 * while reset returns to the first step. Errors mark the pattern wrong and clear it one second
 * later through the handler.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.CoverView;
import com.zennotec.cocall.presenter.ChatBasePresenter;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.ToastUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.lock.AppLockManager;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.view.LockPatternThumbnailsView;
import com.zennotec.cocallmobile.ui.view.LockPatternView;

import java.util.List;

public class SetGesturePwdFrag extends ComponentHostBase<ChatBasePresenter> implements CoverView {

  public static SetGesturePwdFrag newInstance() {
    return new SetGesturePwdFrag();
  }

  @BindView(R.id.view_back)
  LinearLayout mViewBack;
  @BindView(R.id.view_reset)
  LinearLayout mViewReset;
  @BindView(R.id.view_gesture_pwd_thumb)
  LockPatternThumbnailsView mViewGesturePwdThumb;
  @BindView(R.id.tv_gesture_explain)
  TextView mTvGestureExplain;
  @BindView(R.id.view_gesture_pwd)
  LockPatternView mViewGesturePwd;

  // first pattern entered, waiting for confirmation
  private String pendingPattern;
  /**
   * Message 1 clears the drawn pattern. The thumbnail is cleared only in the first step, so after
   * a pattern is accepted it keeps showing that pattern while the user confirms.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // The null checks cover a delayed message that arrives after unbind has nulled the
          // views.
          if ( mViewGesturePwd != null) {
            mViewGesturePwd.clearPattern();
          }
          if (mViewGesturePwdThumb != null && pendingPattern == null) {
            mViewGesturePwdThumb.clearPattern();
          }
          break;
        default:
          break;
      }
    }
  };

  private LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
      if (pendingPattern == null) {
        mViewGesturePwdThumb.setPattern(pattern);
      }
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
      if (pattern != null) {
        String seq = LockPatternView.patternToString(pattern);
        if (pendingPattern == null) {
          // For example, a three-cell pattern is rejected and the screen stays in the first step;
          // four or more cells are accepted.
          if (pattern.size() < 4) {
            showError(R.string.set_gesture_pwd_size_error);
          } else {
            pendingPattern = seq;
            mViewReset.setVisibility(View.VISIBLE);

            mTvGestureExplain.setText(R.string.set_gesture_pwd_again);
            mTvGestureExplain.setTextColor(Color.parseColor("#333333"));
            // Cleared at once rather than after a delay, so the board is empty for the
            // confirmation drawing.
            handler.sendEmptyMessage(1);
          }
        } else if (pendingPattern.equals(seq)) {
          handler.sendEmptyMessage(1);
          ToastUtils.showLongToast(R.string.set_success);

          AppPrefs.setGesturePwdEnabled(true);
          // pendingPattern equals seq here, so the confirmed pattern is the one saved.
          AppLockManager.getInstance().savePassword(activity, pendingPattern);
          activity.finish();
        } else {
          // A mismatch keeps pendingPattern, so the user can retry the confirmation without
          // redrawing the first pattern.
          showError(R.string.set_gesture_pwd_again_error);
        }
      }
    }
  };

  @Override
  protected void initViews() {
    createComponent().inject(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frag_set_gesture_pwd;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    mViewGesturePwd.setDiameterFactor(0.04f);
    mViewGesturePwd.setTactileFeedbackEnabled(true);
    mViewGesturePwd.setOnPatternListener(patternListener);
  }

  private void showError(int resId) {
    // The view is redrawn in its Wrong mode and the text takes the error colour. The message 1
    // sent 1000 ms later then clears the pattern.
    mViewGesturePwd.setInStealthMode(false);
    mViewGesturePwd.setDisplayMode(LockPatternView.DisplayMode.Wrong);
    mViewGesturePwd.invalidate();

    mTvGestureExplain.setText(resId);
    mTvGestureExplain.setTextColor(Color.parseColor("#c70b1a"));

    handler.sendEmptyMessageDelayed(1, 1000);
  }

  @OnClick({R.id.view_back, R.id.view_reset})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.view_back:
        activity.finish();
        break;
      case R.id.view_reset:
        // Reset discards the first pattern and its thumbnail and hides the reset button, which
        // shows again only once a new first pattern is accepted.
        pendingPattern = null;
        mTvGestureExplain.setText(R.string.set_gesture_pwd);
        mTvGestureExplain.setTextColor(Color.parseColor("#333333"));
        mViewGesturePwdThumb.clearPattern();
        mViewReset.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }
}
