/*
 * Connects ChangePwdFrag to its inflated layout. The constructor finds the three password fields
 * and routes clicks on the back and OK views to the fragment's onClick. unbind undoes every
 * assignment, so the fragment's fields are null before construction and again after unbind.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.cocallmobile.R;

public class ChangePwdFrag_ViewBinding<T extends ChangePwdFrag> implements Unbinder {

	protected T target;
	/**
	 * Kept so that unbind can detach the listeners, because the fragment has no field for these
	 * two views.
	 */
	private View viewBack;
	private View viewOk;

	@UiThread
	public ChangePwdFrag_ViewBinding(final T target, View source) {
		this.target = target;

		// Throws if the id is missing from the layout or the view is not an EditText. The quoted
		// text only names the field in that error.
		target.mEditPrePassword = Utils.findRequiredViewAsType(source,
				R.id.edit_pre_password, "field 'mEditPrePassword'",
				EditText.class);
		target.mEditNewPassword = Utils.findRequiredViewAsType(source,
				R.id.edit_new_password, "field 'mEditNewPassword'",
				EditText.class);
		target.mEditReNewPassword = Utils.findRequiredViewAsType(source,
				R.id.edit_re_new_password, "field 'mEditReNewPassword'",
				EditText.class);
		viewBack = Utils
				.findRequiredView(source, R.id.view_back, "method 'onClick'");
		// The debounced listener ignores a second tap that arrives before its posted re-enable
		// runs, so a quick double tap on back or OK calls onClick once.
		viewBack.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		viewOk = Utils
				.findRequiredView(source, R.id.view_ok, "method 'onClick'");
		viewOk.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind fails here instead of reaching the already-nulled view references below.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.mEditPrePassword = null;
		target.mEditNewPassword = null;
		target.mEditReNewPassword = null;

		viewBack.setOnClickListener(null);
		viewBack = null;
		viewOk.setOnClickListener(null);
		viewOk = null;

		// Cleared last, which arms the already-cleared check for any later call.
		this.target = null;
	}
}
