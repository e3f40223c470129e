/*
 * Base for presenter-backed fragments that hold off initData until the fragment is first visible.
 * onCreateView inflates the layout and calls initViews. onViewCreated then attaches the presenter,
 * binds views and runs initData only if the fragment is not hidden. If it is hidden,
 * onHiddenChanged runs initData on the first reveal instead. The initialized flag stops
 * onHiddenChanged from repeating a run that already happened.
 */
package com.zennotec.cocall.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennotec.cocall.di.module.ActivityModule;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment<T extends Presenter> extends SupportFragment implements BaseView {
	protected Activity activity;
	protected Context context;
	protected View rootView;
	private Unbinder unbinder;
	private boolean initialized = false;
	protected T presenter;

	@Override
	public void onAttach(Context context) {
		this.activity = (Activity) context;
		this.context = context;
		super.onAttach(context);
	}

	/**
	 * Builds a new module on each call around this fragment, so the activity is looked up only
	 * when the module's provideActivity runs.
	 */
	protected ActivityModule getActivityModule() {
		return new ActivityModule(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout attributes from the XML are not
		// applied against the container.
		rootView = inflater.inflate(getLayoutId(), null);
		initViews();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.attachView(this);
		unbinder = ButterKnife.bind(this, view);
		// A fresh fragment checks isHidden, while a restored one checks isSupportHidden, the
		// hidden state kept by SupportFragment.
		if (savedInstanceState == null) {
			if (!isHidden()) {
				initialized = true;
				initData(savedInstanceState);
			}
		}else {
            if (!isSupportHidden()){
                initialized = true;
                initData(savedInstanceState);
            }
        }
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Example: a fragment added hidden skips initData in onViewCreated. The first
		// onHiddenChanged(false) then runs it with a null bundle and sets the flag, so later
		// toggles do nothing.
		if (!initialized && !hidden) {
			initialized = true;
			initData(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detachView();
		}
	}

	/**
	 * 初始化数据，该方法在initViews()方法之后调用
	 *
	 * @param savedInstanceState 保存Fragment状态中的数据
	 */
	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void initViews();

	protected abstract int getLayoutId();
}
