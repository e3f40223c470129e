package com.zennotec.android.platform.upgrade;

/**
 * 升级监听器,主要是升级结果回调
 */
public interface UpgradeListener {

	/**
	 * 升级完成后的响应函数
	 * 
	 * @param result
	 *            true：更新成功，false：更新失败
	 * @param error
	 *            错误信息
	 */
	void onResult(boolean result, String error);

	/**
	 * 下载时升级进度回调
	 * 
	 * @param progress
	 */
	void onProgress(int progress);

}
