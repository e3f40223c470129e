/*
 * Holds the settings for one download as a plain bean: the source URL, the target path, an
 * identity string, a description, a download type, a subscriber object and a response handler.
 * Each field is read and written only through its getter and setter, with no validation or derived
 * values.
 */
package com.library.android.widget.download.model;

import com.library.android.widget.basic.model.BasicModel;
import com.library.android.widget.download.DownloadResponseHandler;

public class DownloadModel extends BasicModel {
    public static final String WEBDOWN_TYPE_TOBEOPEN = "toBeOpen";
    public static final String WEBDOWN_TYPE_ONLY_DDOWNLOAD = "onlyDownload";

	private static final long serialVersionUID = 1L;
	private String description;
	private String downloadURL;
	private String targetPath;
	private String identity;
	/**
	 * Defaults to WEBDOWN_TYPE_TOBEOPEN. setDownloadType stores any string, so values other than
	 * the two constants are not rejected.
	 */
	private String downloadType = WEBDOWN_TYPE_TOBEOPEN;
	/**
	 * Created eagerly so getDownloadSubscriber returns an object without any setup, unless
	 * setDownloadSubscriber is later given null.
	 */
	private DownloadSubscriber downloadSubscriber = new DownloadSubscriber();
	
	/**
	 * Starts null. The wildcard type lets a handler of any result type be stored here.
	 */
	private DownloadResponseHandler<?> responseHandler;

    public DownloadSubscriber getDownloadSubscriber() {
        return downloadSubscriber;
    }

    public void setDownloadSubscriber(DownloadSubscriber downloadSubscriber) {
        this.downloadSubscriber = downloadSubscriber;
    }

    public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDownloadURL() {
		return downloadURL;
	}
	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
	public String getTargetPath() {
		return targetPath;
	}
	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}
	public DownloadResponseHandler<?> getResponseHandler() {
		return responseHandler;
	}
	public void setResponseHandler(DownloadResponseHandler<?> responseHandler) {
		this.responseHandler = responseHandler;
	}

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }
}
