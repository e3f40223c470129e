/*
 * Callbacks that BasicActivity's bar sends clicks on its back and settings areas to.
 */
package com.library.android.widget.basic.activity;

public interface CustomBarListener {

	public void onBackClick();
	
	public void onSettingsClick();
	
}
