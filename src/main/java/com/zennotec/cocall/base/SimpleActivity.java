/*
 * Base for screens without a presenter that keep a stack of fragments in one container. onCreate
 * sets the layout, registers with EventBus, binds views, adds itself to the App's activity list
 * and then calls initData. onDestroy undoes the list, binding and bus steps. The ready flag on App
 * follows onResume and onPause, and a LevelState event finishes the screen. replaceFragment
 * targets the container id from the last addFragment call.
 */
package com.zennotec.cocall.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.dto.LevelState;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SimpleActivity extends SupportActivity {
	protected Activity activity;
	private Unbinder unbinder;
	/**
	 * Zero until addFragment runs. replaceFragment uses it as its target container.
	 */
	private int containerId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
        EventBus.getDefault().register(this);

		unbinder = ButterKnife.bind(this);
		activity = this;
        App.getInstance().addActivity(this);

		initData(savedInstanceState);
	}

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().setAppReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().setAppReady(false);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        App.getInstance().removeActivity(this);
		unbinder.unbind();

        EventBus.getDefault().unregister(this);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LevelState press) {
        finish();
    }

	/**
	 * Adds the fragment into the container and onto the back stack; replaceFragment and
	 * popFragment work on the container used here last.
	 */
	protected void addFragment(int containerViewId, Fragment fragment) {
		containerId = containerViewId;
		// The class name serves as both the tag and the back-stack entry name, so two fragments of
		// one class share a tag. commitAllowingStateLoss lets this run after state is saved, but
		// the change is lost if the activity is later restored.
		getSupportFragmentManager().beginTransaction()
				.add(containerViewId, fragment, fragment.getClass().getName())
				.addToBackStack(fragment.getClass().getName())
				.commitAllowingStateLoss();
	}

	/**
	 * Empties the back stack, then shows the fragment alone, as on a fresh start.
	 */
	protected void replaceFragment(Fragment fragment) {
		// A null name with the inclusive flag pops every entry, and it does so immediately, before
		// the new transaction is built.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getSupportFragmentManager().beginTransaction()
				.replace(containerId, fragment, fragment.getClass().getName())
				.addToBackStack(fragment.getClass().getName())
				.commitAllowingStateLoss();
	}

	protected void popFragment() {
		// Pops asynchronously: the change takes effect when the fragment manager next runs its
		// pending transactions.
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * Sets the background of the layout root (the content view).
	 */
	protected void setBackgroundRes(int resId) {
		findViewById(android.R.id.content).setBackgroundResource(resId);
	}

	protected abstract int getLayoutId();

	protected abstract void initData(Bundle savedInstanceState);
}
