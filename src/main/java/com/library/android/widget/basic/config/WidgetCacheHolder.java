/*
 * Holds two process-wide SharedPrefsHelper instances under separate names, created when the class
 * loads. Only the other cache has a getter, which BasicActivity.saveConfig uses.
 */
package com.library.android.widget.basic.config;

import com.library.android.widget.uri.SharedPrefsHelper;

public class WidgetCacheHolder {

	public final static SharedPrefsHelper widgetCache = new SharedPrefsHelper("zennotec_widget");
	
	public final static SharedPrefsHelper otherCache = new SharedPrefsHelper("zennotec_other");
	
	
	public static SharedPrefsHelper getOtherCache() {
		return otherCache;
	}



}
