/*
 * Shows request state on screen: a loading dialog while a request runs, percentage text during
 * file transfers, a toast on connection errors and an error dialog on network errors. Every UI
 * action is posted to a handler on the main looper, so callers may report from worker threads, and
 * posts run in the order they were made. The loading dialog, its text view and the last uiType are
 * shared across calls, so startRequest has to run first for progress updates to appear.
 */
package com.cysalio.frame.network.component.extension;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.frame.network.R;
import com.cysalio.frame.network.component.INetworkStatusCallback;
import com.cysalio.frame.network.utils.DialogUtils;
import com.cysalio.frame.network.utils.RuntimeUtils;

public class NetworkStatusCallbackDefault implements INetworkStatusCallback {

	/**
	 * Reused across requests and rebuilt only when a request arrives from a different owner
	 * activity.
	 */
	private Dialog loadingDialog;
	/**
	 * Points into the current dialog's layout; setProgress writes percentages here, and it is
	 * replaced whenever a new dialog is built.
	 */
	private TextView tipTextView;
	/**
	 * Static, so every instance shares it; each errorNetwrok run overwrites it from the app's
	 * debuggable flag.
	 */
	public static boolean isDebug = false;
	/**
	 * Set by startRequest and read by fileOperationProgress, so progress uses the mode of the most
	 * recent start.
	 */
	private int uiType;


	private Handler handler;

	public NetworkStatusCallbackDefault() {
		// Bound to the main looper whatever thread constructs the object, so instances can be
		// created on pool threads.
		handler = new Handler(Looper.getMainLooper());
	}

	private Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_defalut, null);
		tipTextView = (TextView) view.findViewById(R.id.text);
		tipTextView.setText(msg);// 设置加载信息
		// The dialog is built with the context passed in and is then reused for later requests
		// from the same context.
		Dialog tempLoadingDialog = new Dialog(context, R.style.loading_dialog_for_network);// 创建自定义样式dialog
		// A non-Activity context leaves the owner null, so startRequest's owner comparison never
		// matches and the dialog is rebuilt on each request.
		if (context instanceof Activity) {
			tempLoadingDialog.setOwnerActivity((Activity) context);
		}
		// Neither touching outside nor the back key closes it; only the dismiss calls in this
		// class do.
		tempLoadingDialog.setCanceledOnTouchOutside(false);
		tempLoadingDialog.setCancelable(false);
		tempLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return tempLoadingDialog;
	}

	@Override
	public void endRequest(Context context) {
		// Posting through the same handler keeps this dismissal after any show posted earlier by
		// startRequest.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void errorConnection(final Context context, int connectErrorCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A toast is shown on every connection error, then any showing loading dialog is
				// closed.
				Toast.makeText(context, "请求失败!请重试", Toast.LENGTH_SHORT).show();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});

	}

	@Override
	public void errorNetwrok(final Context context, String errorCode, final String errorMesg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				isDebug = RuntimeUtils.isApkDebugable(context);
				String msg = isDebug ? errorMesg : "服务器忙,请稍后再试";
				// A new error dialog each call, separate from loadingDialog.
				Dialog dialog = DialogUtils.createErrorDialog(context, msg);
				dialog.show();
				DialogUtils.settingDialogFullWidth(context, dialog);
			}
		});
	}

	@Override
	public void errorProcessRequest(Context context) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			}
		});

	}

	@Override
	public void interruptRequest(Context context) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void startRequest(int uiType,final Context context) {
		// Stored on the calling thread at once, before the dialog exists.
		this.uiType = uiType;
		handler.post(new Runnable() {
			@Override
			public void run() {

				if (loadingDialog != null && loadingDialog.getOwnerActivity() != context) {
					try {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					} catch (IllegalArgumentException e) {
						// The old window is already gone.
					}
					// Dropping the reference forces a new dialog for the new context below.
					loadingDialog = null;
				}
				if (loadingDialog == null) {
					loadingDialog = createLoadingDialog(context, "努力加载中,请稍后!");
				}

				// A dialog that is already showing, as with back-to-back requests, is closed and
				// shown again; its text is not reset, since the message is set only when the
				// dialog is built.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				loadingDialog.show();

			}
		});
	}

	
	@Override
	public void fileOperationProgress(Context context, long fileOperationDoneCnt, long fileOperationTotalCnt) {
		// The context is ignored; the mode comes from the uiType saved by the last startRequest.
		setProgress(uiType, fileOperationDoneCnt, fileOperationTotalCnt);
	}
	/** 上传/下载进度显示 */
	private void setProgress(final int uiType, final long progress, final long total) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Updates arriving while no dialog is showing are dropped.
				if (null != loadingDialog && loadingDialog.isShowing()) {
					if (null != tipTextView) {
						switch (uiType) {
							case UI_TYPE_UPLOAD_PROGRESS: // 文件上传
								// Multiplying by 100 before dividing keeps integer precision, for
								// example 3 of 8 gives 37 %. A total of 0 shows 0 %.
								tipTextView.setText("已上传 " + (total > 0 ? 100L * progress / total : 0L) + " %");
								break;
							case UI_TYPE_DOWNLOAD_PROGRESS: // 文件下载
								tipTextView.setText("已下载 " + (total > 0 ? 100L * progress / total : 0L) + " %");
								break;
							// Any other uiType leaves the text unchanged.
							default:
								break;
						}
					}

				}
			}
		});
	}

}
