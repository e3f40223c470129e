package com.zennotec.cocallmobile.ui.view;

/**
 * 设置页的偏好列表 Fragment，全部行为来自 BasePreferenceFrag。
 */
public abstract class PreferenceFrag extends BasePreferenceFrag {
}
