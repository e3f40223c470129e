/*
 * Empty Serializable base class, so every subclass is Serializable without declaring it.
 */
package com.library.android.widget.basic.model;

import java.io.Serializable;

/**
 * 模型基类，可序列化以便通过Intent传递
 */
public class BasicModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
