/*
 * Mutable wrapper for one int value, which starts at 0.
 */
package com.library.android.widget.basic.model;

/**
 * 数字类型value holder
 */
public class ValueHolder
{
	public int getValue()
	{
		return value;
	}

	public void setValue(final int value)
	{
		this.value = value;
	}

	private int value;
}
