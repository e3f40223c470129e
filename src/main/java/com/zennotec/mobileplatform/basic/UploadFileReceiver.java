/*
 * Turns a received broadcast into callbacks: it reads a callback id, an id list, a scan-code
 * string and a needResult flag from the intent extras and hands them to the registered
 * UploadResultCallback.
 */
package com.zennotec.mobileplatform.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收返回的数据，传递给回调函数。
 */
public class UploadFileReceiver extends BroadcastReceiver
{
	/**
	 * Stays null with the no-argument constructor, in which case onReceive only refreshes idList.
	 */
	private UploadResultCallback listener = null;

	/**
	 * Replaced on every broadcast by the idList extra, so it is null when the last intent carried
	 * none.
	 */
	public ArrayList<String> idList = new ArrayList<String>();

	public interface UploadResultCallback
	{
		void onIdListReceived(String callbackId, List<String> idList);

		void onScanCodeResult(String callbackId, String result, Integer needResult);
	}

	public UploadFileReceiver(UploadResultCallback listener)
	{
		this.listener = listener;
	}



	public UploadFileReceiver()
	{

	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String callbackId = intent.getStringExtra("callbackId");
		idList = intent.getStringArrayListExtra("idList");
		Integer needResult = intent.getIntExtra("needResult",0);
		String result = intent.getStringExtra("scanCodeResult");

		// One intent can fire both callbacks, the id list first; an empty list or an empty or
		// missing result skips its callback.
		if(listener != null)
		{
			if(idList != null && idList.size() != 0)
				listener.onIdListReceived(callbackId, idList);

			if(!"".equals(result) && result != null)
				listener.onScanCodeResult(callbackId, result,needResult);
		}
	}
}
