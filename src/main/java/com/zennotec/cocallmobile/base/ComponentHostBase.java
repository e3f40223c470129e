/*
 * Gives each Fragment subclass a way to build its dependency injector. createComponent combines
 * the app-wide component and this fragment's activity module in a builder and returns a new
 * FragmentInjector on each call.
 */
package com.zennotec.cocallmobile.base;

import com.zennotec.cocall.App;
import com.zennotec.cocall.base.BaseFragment;
import com.zennotec.cocall.base.Presenter;
import com.zennotec.cocallmobile.di.component.AppComponentBuilder;
import com.zennotec.cocallmobile.di.component.FragmentInjector;

/**
 * 所有需要创建依赖component的Fragment的父类
 */
public abstract class ComponentHostBase<T extends Presenter> extends BaseFragment<T> {
	protected FragmentInjector createComponent() {
		return AppComponentBuilder
				.builder()
				.appComponent(App.buildAppComponent())
				.activityModule(getActivityModule())
				.build();
	}
}
