/*
 * Wires a ChooseFileFrag to its inflated layout. The constructor looks up nine views by id, stores
 * them in the fragment's fields, and attaches debounced click listeners to three layout rows that
 * all forward to the fragment's single onClick. The three clicked views are also kept in this
 * object so unbind can detach their listeners. Construction needs the layout to exist and must run
 * on the UI thread. unbind may run only once: a second call throws, because target is already
 * null.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ChooseFileFrag_ViewBinding<T extends ChooseFileFrag> implements Unbinder
{
    /**
     * The bound fragment; unbind sets it to null, which is also how a repeated unbind is detected.
     */
    protected T target;

    /**
     * These three views are kept only so unbind can remove their listeners, since the fragment has
     * no fields for the clickable rows.
     */
    private View viewTitleBack;

    private View viewCheckSelect;

    private View viewFileAdd;

    @UiThread
    public ChooseFileFrag_ViewBinding(final T target, View source)
    {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw IllegalStateException naming the
        // quoted field or method when the id is absent or, for the typed form, the view has the
        // wrong class, so a layout change fails here rather than as a later null.
        View view;
        target.mTvFragTitle = Utils.findRequiredViewAsType(source, R.id.tv_frag_title, "field 'mTvFragTitle'", TextView.class);
        target.mRbtText = Utils.findRequiredViewAsType(source, R.id.rbt_text, "field 'mRbtText'", RadioButton.class);
        target.mRbtPic = Utils.findRequiredViewAsType(source, R.id.rbt_pic, "field 'mRbtPic'", RadioButton.class);
        target.mRbtMusic = Utils.findRequiredViewAsType(source, R.id.rbt_music, "field 'mRbtMusic'", RadioButton.class);
        target.mRbtVideo = Utils.findRequiredViewAsType(source, R.id.rbt_video, "field 'mRbtVideo'", RadioButton.class);
        target.mRbtOther = Utils.findRequiredViewAsType(source, R.id.rbt_other, "field 'mRbtOther'", RadioButton.class);
        target.mRgNav = Utils.findRequiredViewAsType(source, R.id.rg_nav, "field 'mRgNav'", RadioGroup.class);
        target.mRlSelector = Utils.findRequiredViewAsType(source, R.id.rl_selector, "field 'mRlSelector'", RelativeLayout.class);
        target.mTvFileAdd = Utils.findRequiredViewAsType(source, R.id.tv_file_add, "field 'mTvFileAdd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_title_back, "method 'onClick'");
        viewTitleBack = view;
        // All three listeners call the same onClick, so the fragment must tell the rows apart by
        // v's id; DebouncingOnClickListener drops clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_select, "method 'onClick'");
        viewCheckSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_file_add, "method 'onClick'");
        viewFileAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        // Reading target into a local and checking it first makes a second unbind fail fast
        // instead of calling into already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvFragTitle = null;
        target.mRbtText = null;
        target.mRbtPic = null;
        target.mRbtMusic = null;
        target.mRbtVideo = null;
        target.mRbtOther = null;
        target.mRgNav = null;
        target.mRlSelector = null;
        target.mTvFileAdd = null;

        // Removing the listeners drops the anonymous classes' captured reference to target, so the
        // views no longer keep the fragment reachable.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewCheckSelect.setOnClickListener(null);
        viewCheckSelect = null;
        viewFileAdd.setOnClickListener(null);
        viewFileAdd = null;

        this.target = null;
    }
}
