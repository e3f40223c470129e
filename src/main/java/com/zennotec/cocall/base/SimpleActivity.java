package com.zennotec.cocall.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennotec.cocall.App;
import com.zennotec.cocall.model.dto.LevelState;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Like BaseActivity but without a presenter or initViews. Every instance finishes when a
 * LevelState event is delivered.
 */
public abstract class SimpleActivity extends SupportActivity {
	protected Activity activity;
	private Unbinder unbinder;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
        EventBus.getDefault().a(this);

		unbinder = ButterKnife.bind(this);
		activity = this;
        // Added to App before initData runs, and removed again in onDestroy.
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

        EventBus.getDefault().b(this);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LevelState press) {
        finish();
    }

	protected abstract int getLayoutId();

	protected abstract void initData(Bundle savedInstanceState);
}
