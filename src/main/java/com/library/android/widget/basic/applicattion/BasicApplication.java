/*
 * Base application that, after the parent's onCreate, keeps the first created instance in a static
 * field shared with subclasses.
 */
package com.library.android.widget.basic.applicattion;

import com.zennotec.android.upgrade.app.UpgradeApplication;

public abstract class BasicApplication extends UpgradeApplication
{
	protected static BasicApplication instance2;

	public static String cachePrefix = "";
	public static String appTag = "";

	@Override
	public void onCreate()
	{
		super.onCreate();
		if (instance2 == null)
		{
			instance2 = this;
		}
	}
}
