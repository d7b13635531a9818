/*
 * Builds modal dialogs in one shared style: a one-button error dialog, with or without an extra
 * callback, and a two-button confirm dialog. Each factory makes its buttons dismiss the dialog
 * first and then run any optional listener. It also blocks cancelling by the back key or an
 * outside touch, stores the dialog in the static errorDialog field and returns it without showing
 * it, so callers must call show themselves.
 */
package com.cysalio.frame.network.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.frame.network.R;

/**
 * dialog tools class
 */
public class DialogUtils {
	/**
	 * Every factory below overwrites this field, so it holds the last dialog built, which may be a
	 * confirm dialog rather than an error one.
	 */
	public static Dialog errorDialog;
	/**
	 * does nothing
	 * @param context
	 * @param dialog
	 */
	public static void settingDialogFullWidth(Context context, Dialog dialog){
		
	}
	
	/**
	 * error dialog
	 * @param context
	 * @param message
	 * @return the dialog
	 */
	public static Dialog createErrorDialog(Context context, String message){
		final Dialog dialog = new Dialog(context, R.style.loading_dialog_for_network);
		View view = LayoutInflater.from(context).inflate(R.layout.error_dialog_defalut, null);
		TextView text = (TextView)view.findViewById(R.id.text);
		text.setText(message);
		Button confirm = (Button)view.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button is the only way to close the dialog, since back-key and
				// outside-touch cancelling are turned off below.
				dialog.dismiss();
			}
		});
		
		errorDialog = dialog;
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setCancelable(false);
		errorDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return errorDialog;
	}
	
	/**
	 * error dialog
	 * @param context
	 * @param message
	 * @param mOnClickListener
	 * @return the dialog
	 */
	public static Dialog createErrorDialog(Context context, String message, final View.OnClickListener mOnClickListener){
		final Dialog dialog = new Dialog(context, R.style.loading_dialog_for_network);
		View view = LayoutInflater.from(context).inflate(R.layout.error_dialog_defalut, null);
		TextView text = (TextView)view.findViewById(R.id.text);
		text.setText(message);
		Button confirm = (Button)view.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed before the callback runs; a null listener makes this
				// behave exactly like the two-argument version.
				if (mOnClickListener!=null) {
					mOnClickListener.onClick(v);
				}
			}
		});

		errorDialog = dialog;
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setCancelable(false);
		errorDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return errorDialog;
	}
	
	/**
	 * 确定框，onClickListener为null时确定按钮只关闭对话框
	 * @param context
	 * @param message
	 * @param confirmName
	 * @param onClickListener
	 * @return the dialog
	 */
	public static Dialog createConfirmDialog(Context context, String message, String confirmName, final View.OnClickListener onClickListener){
		final Dialog dialog = new Dialog(context, R.style.loading_dialog_for_network);
		View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_defalut, null);
		TextView text = (TextView)view.findViewById(R.id.text);
		text.setText(message);
		Button cancel = (Button)view.findViewById(R.id.cancel);
		// Cancel only dismisses and never invokes onClickListener.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button confirm = (Button)view.findViewById(R.id.confirm);
		// A null or empty confirmName falls back to the built-in default label.
		confirm.setText(TextUtils.isEmpty(confirmName)?"确定":confirmName);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (onClickListener!=null) {
					onClickListener.onClick(v);
				}
			}
		});
		
		errorDialog = dialog;
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setCancelable(false);
		errorDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return errorDialog;
	}
}
