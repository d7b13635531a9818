/*
 * Implements every callback as a no-op except file progress, which only logs a percentage under
 * the tag Download, so requests run with no UI at all.
 */
package com.cysalio.frame.network.component.extension;

import android.content.Context;
import android.util.Log;

import com.cysalio.frame.network.component.INetworkStatusCallback;

public class NetworkStatusCallbackNULL implements INetworkStatusCallback {
	@Override
	public void endRequest(Context context) {
	}

	@Override
	public void errorConnection(Context context, int connectErrorCode) {
	}

	@Override
	public void errorNetwrok(Context context, String errorCode, final String errorMesg) {
	}

	@Override
	public void errorProcessRequest(Context context) {
	}

	@Override
	public void fileOperationProgress(Context context, long fileOperationDoneCnt, long fileOperationTotalCnt) {
		// Multiplying before dividing keeps integer precision: 5 of 20 logs 25 %.
		Log.d("Download", "已下载 " + (100L * fileOperationDoneCnt / fileOperationTotalCnt) + " %");
	}

	@Override
	public void interruptRequest(Context context) {
	}

	@Override
	public void startRequest(int uiType, Context context) {
	}
}
