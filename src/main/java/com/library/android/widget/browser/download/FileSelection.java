/*
 * Holds one file selection for the browser: its name, path, MIME type, accept filter, source, open
 * type, an error message and the JSON options, each with a getter and a setter. It does no
 * validation or conversion, so each field starts null and keeps whatever was last set.
 */
package com.library.android.widget.browser.download;

import com.alibaba.fastjson.JSONObject;

public class FileSelection {

	private String fileName;

	private String filePath;

	private String mimeType;

	private String accept;

	private String errorMessage;

	private String source;

	/**
	 * Held by reference: getOptions returns the same JSONObject that was set, so changes made
	 * through either side are shared.
	 */
	private JSONObject options;

	private String openType;

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public JSONObject getOptions() {
		return options;
	}

	public void setOptions(JSONObject options) {
		this.options = options;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getFileName() {
		return fileName;
	}


	public String getFilePath() {
		return filePath;
	}


	public String getMimeType() {
		return mimeType;
	}


	public String getErrorMessage() {
		return errorMessage;
	}


	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
