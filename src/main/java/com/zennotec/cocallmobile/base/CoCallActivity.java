package com.zennotec.cocallmobile.base;

import com.zennotec.cocall.base.BaseActivity;
import com.zennotec.cocall.base.Presenter;

/**
 * 所有Activity的父类
 */
abstract public class CoCallActivity<T extends Presenter> extends BaseActivity<T> {
}
