/*
 * Declares a single action that takes no arguments and returns nothing.
 */
package com.zennotec.cocallmobile.ui.view;

public interface ActionCallback {

	public abstract void execute();
	
}
