/*
 * One slide: its image address string plus a flag for whether it is the one shown.
 */
package com.library.android.widget.photo.slider.model;

import java.io.Serializable;

/**
 * 图片幻灯中的一张图片：图片地址及是否为当前显示的图片
 */
public class PhotoSliderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uriStr;

	/**
	 * Defaults to false, so only items explicitly marked with setCurrent(true) count as current.
	 */
	private boolean current = false;

	public String getUriStr() {
		return uriStr;
	}

	public void setUriStr(String uriStr) {
		this.uriStr = uriStr;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}
}
