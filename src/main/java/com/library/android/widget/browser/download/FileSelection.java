package com.library.android.widget.browser.download;

import com.alibaba.fastjson.JSONObject;

public class FileSelection {

	private String fileName;

	private String filePath;

	private String mimeType;

	private String accept;

	private String errorMessage;

	private String source;

	private JSONObject options;

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public JSONObject getOptions() {
		return options;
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
