/*
 * Unlocks the app with a gesture pattern. initData creates a handler, shows the current user's
 * avatar and nickname, and attaches the pattern listener to the lock view. A drawn pattern is
 * turned into a string and checked by AppLockManager. A match marks the app unlocked and finishes
 * the activity. A miss shows the error state and posts a delayed message that clears the pattern.
 * The two text links open a password dialog or ask the presenter to refresh the user.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.presenter.UserDetailPresenter;
import com.zennotec.cocall.mvp.contract.Blank;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.lock.AppLockManager;
import com.zennotec.cocallmobile.ui.view.LockPatternView;
import com.zennotec.cocallmobile.ui.view.VerifyPwdDialog;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.util.List;

public class GesturePwdFrag extends ComponentHostBase<UserDetailPresenter> implements Blank.BlankView{

    @BindView(R.id.roundImg_avatars)
    ImageView imgAvatars;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_gesture_explain_text)
    TextView tvGestureExplainText;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.tv_other_account_login)
    TextView tvOtherAccountLogin;
    @BindView(R.id.gesture_pwd_view)
    LockPatternView lockPatternView;

    /**
     * Created in initHandler; onPatternDetected posts to it, so initData must run before any
     * pattern is drawn.
     */
    private Handler handler;

    public static GesturePwdFrag newInstance() {
        GesturePwdFrag gesturePwdFrag = new GesturePwdFrag();
        return gesturePwdFrag;
    }

    @Override
    protected void initViews() {
        this.createComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_gesture_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initHandler();
        initAvatarAndName();
    }

    /**
     * 自定义Handler
     */
    public void initHandler() {
        // The no-arg Handler uses the Looper of the thread that calls initHandler.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        // The null check matters because unbind sets lockPatternView to null, and
                        // the delayed message can arrive after that.
                        if(lockPatternView != null){
                            lockPatternView.clearPattern();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 初始化显示当前用户头像和昵称
     */
    public void initAvatarAndName() {
        Integer userId = AppPrefs.getCcUid();
        UserProfile userInfo = presenter.findUserById(userId);
        // Without a stored profile, the code falls back to TYPE_PERSON, a null last argument and
        // an empty nickname.
        int type = userInfo == null ? UserProfile.TYPE_PERSON : userInfo.getType();
        Long orgId = userInfo == null ? null : Long.valueOf(userInfo.getUserId());
        //载入用户头像
        AvatarLoader.loadAvatar(this, imgAvatars, userId, type, orgId);

        tvNickName.setText(userInfo == null ? "" : userInfo.getName());

        lockPatternView.setDiameterFactor(0.04f);
        lockPatternView.setTactileFeedbackEnabled(true);
        // The listener is attached after the view is configured; until then, drawn patterns are
        // not checked.
        lockPatternView.setOnPatternListener(patternListener);
    }

    /**
     * 验证当前手势是否有效
     * 监听LockPatternView每格九宫格的选中事件
     */
    private LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {

        @Override
        public void onPatternStart() {

        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            String password = LockPatternView.patternToString(pattern);
            //校验手势密码是否正确
            boolean isPasswordValid = AppLockManager.getInstance().checkPassword(activity, password);
            if (isPasswordValid) {
                // The app is marked unlocked before the activity finishes.
                AppLockManager.getInstance().markUnlocked();
                activity.finish();
            } else {
                // Turning stealth mode off makes the drawn path visible in the Wrong display mode,
                // and invalidate redraws it at once.
                lockPatternView.setInStealthMode(false);
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                lockPatternView.invalidate();
                tvGestureExplainText.setText(R.string.input_gesture_pwd_error);
                tvGestureExplainText.setTextColor(getResources().getColor(R.color.error_tips));
                // Message 1 after 1000 ms makes the handler clear the pattern one second after the
                // error shows; the error text stays.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void onPatternCleared() {

        }
    };

    @OnClick({R.id.tv_pwd_login, R.id.tv_other_account_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pwd_login:
                VerifyPwdDialog verifyDialog = new VerifyPwdDialog(activity, this, R.style.CustomDialogStyle,
                        3, presenter.getApiService());
                verifyDialog.show();
                break;
            case R.id.tv_other_account_login:
                // The other-account link only asks the presenter to refresh the user.
                presenter.refreshUser();
                break;
            default:
                break;
        }
    }
}
