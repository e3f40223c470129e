/*
 * Connects UserInfoFrag's annotated fields and click handler to the views of its inflated layout.
 * The constructor looks up each view by id, requires it to exist and have the expected type, and
 * stores it in the matching field. For the six clickable ids it also installs a debouncing
 * listener that forwards to target.onClick. References to those six views are kept so unbind can
 * later detach their listeners; unbind clears every field and listener and may run only once per
 * binding.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class UserInfoFrag_ViewBinding<T extends UserInfoFrag> implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * These clickable views are retained only so unbind can remove the listeners set on them,
     * after the fragment's own fields have been nulled.
     */
    private View backView;
    private View headPortraitView;
    private View editView;
    private View mobileDelView;
    private View emailDelView;
    private View telDelView;

    /**
     * Runs on the UI thread after the layout is inflated; source is the root view searched for
     * every id.
     */
    @UiThread
    public UserInfoFrag_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable id: the view is found once, cast into the field, remembered,
        // and given a listener.
        View view;
        // findRequiredView throws an exception naming the description string when the id is
        // absent, so a layout missing any of these ids cannot be bound.
        view = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack' and method 'onClick'");
        // castView checks that the found view is a LinearLayout and throws with the field
        // description otherwise.
        target.mViewBack = Utils.castView(view, R.id.view_back, "field 'mViewBack'", LinearLayout.class);
        backView = view;
        // DebouncingOnClickListener drops extra clicks that arrive before the main thread
        // re-enables it, so a fast double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Non-clickable views use findRequiredViewAsType, which combines the lookup and the type
        // check.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.view_head_portrait, "field 'mViewHeadPortrait' and method 'onClick'");
        target.mViewHeadPortrait = Utils.castView(view, R.id.view_head_portrait, "field 'mViewHeadPortrait'", LinearLayout.class);
        headPortraitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLayOrganize = Utils.findRequiredViewAsType(source, R.id.lay_organize, "field 'mLayOrganize'", LinearLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
        target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
        // The edit/save toggle; its clicks reach the same onClick, which tells the six views apart
        // by id.
        view = Utils.findRequiredView(source, R.id.ll_edit, "field 'mLlEdit' and method 'onClick'");
        target.mLlEdit = Utils.castView(view, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLlTvSex = Utils.findRequiredViewAsType(source, R.id.ll_tv_sex, "field 'mLlTvSex'", LinearLayout.class);
        target.mRgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mRgSex'", RadioGroup.class);
        target.mRbtFemale = Utils.findRequiredViewAsType(source, R.id.rbt_female, "field 'mRbtFemale'", RadioButton.class);
        target.mRbtMale = Utils.findRequiredViewAsType(source, R.id.rbt_male, "field 'mRbtMale'", RadioButton.class);
        target.mLlTvMobile = Utils.findRequiredViewAsType(source, R.id.ll_tv_mobile, "field 'mLlTvMobile'", LinearLayout.class);
        target.mEditMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mEditMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_mobile_del, "field 'mIvMobileDel' and method 'onClick'");
        target.mIvMobileDel = Utils.castView(view, R.id.iv_mobile_del, "field 'mIvMobileDel'", ImageView.class);
        mobileDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLlEditMobile = Utils.findRequiredViewAsType(source, R.id.ll_edit_mobile, "field 'mLlEditMobile'", LinearLayout.class);
        target.mLlTvEmail = Utils.findRequiredViewAsType(source, R.id.ll_tv_email, "field 'mLlTvEmail'", LinearLayout.class);
        target.mEditEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'mEditEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_email_del, "field 'mIvEmailDel' and method 'onClick'");
        target.mIvEmailDel = Utils.castView(view, R.id.iv_email_del, "field 'mIvEmailDel'", ImageView.class);
        emailDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLlEditEmail = Utils.findRequiredViewAsType(source, R.id.ll_edit_email, "field 'mLlEditEmail'", LinearLayout.class);
        target.mLlTvTel = Utils.findRequiredViewAsType(source, R.id.ll_tv_tel, "field 'mLlTvTel'", LinearLayout.class);
        target.mEditTel = Utils.findRequiredViewAsType(source, R.id.edit_tel, "field 'mEditTel'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_tel_del, "field 'mIvTelDel' and method 'onClick'");
        target.mIvTelDel = Utils.castView(view, R.id.iv_tel_del, "field 'mIvTelDel'", ImageView.class);
        telDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mLlEditTel = Utils.findRequiredViewAsType(source, R.id.ll_edit_tel, "field 'mLlEditTel'", LinearLayout.class);
    }

    /**
     * Detaches this binding: the fragment's view fields and all six click listeners are cleared,
     * so the views no longer reference the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; a second call fails here instead of acting on
        // cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this point the fragment holds no views, and fragment code touching these fields
        // sees null.
        target.mViewBack = null;
        target.mIvHead = null;
        target.mViewHeadPortrait = null;
        target.mLayOrganize = null;
        target.mTvName = null;
        target.mTvSex = null;
        target.mTvMobile = null;
        target.mTvEmail = null;
        target.mTvUserName = null;
        target.mTvTel = null;
        target.mTvEdit = null;
        target.mLlEdit = null;
        target.mLlTvSex = null;
        target.mRgSex = null;
        target.mRbtFemale = null;
        target.mRbtMale = null;
        target.mLlTvMobile = null;
        target.mEditMobile = null;
        target.mIvMobileDel = null;
        target.mLlEditMobile = null;
        target.mLlTvEmail = null;
        target.mEditEmail = null;
        target.mIvEmailDel = null;
        target.mLlEditEmail = null;
        target.mLlTvTel = null;
        target.mEditTel = null;
        target.mIvTelDel = null;
        target.mLlEditTel = null;

        // Each listener is removed from its retained view so it stops forwarding clicks to the
        // fragment, and then the reference is dropped.
        backView.setOnClickListener(null);
        backView = null;
        headPortraitView.setOnClickListener(null);
        headPortraitView = null;
        editView.setOnClickListener(null);
        editView = null;
        mobileDelView.setOnClickListener(null);
        mobileDelView = null;
        emailDelView.setOnClickListener(null);
        emailDelView = null;
        telDelView.setOnClickListener(null);
        telDelView = null;

        // Cleared last so the guard above rejects any later unbind.
        this.target = null;
    }
}
