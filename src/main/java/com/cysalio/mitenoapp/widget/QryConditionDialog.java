/*
 * Wraps a caller-supplied view in an AlertDialog with a title and OK/Cancel buttons, and forwards
 * each button press to an optional ClickListener. The constructor inflates the frame layout, swaps
 * the content container's children for the given view, wires both buttons to one shared click
 * handler and creates the dialog. show and dismiss then delegate to that dialog. Either button
 * notifies the listener first and then closes the dialog if it is still showing.
 */
package com.cysalio.mitenoapp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

public class QryConditionDialog {
	private AlertDialog dialog;
	private ClickListener clickListener;
	private Button btn_ok, btn_cancel;
	private TextView dialog_title;
	private Context context;

	public void setTitle(String str) {
		dialog_title.setText(str);
	}

	public void setClickListener(ClickListener cl) {
		clickListener = cl;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public QryConditionDialog(Context context, View view) {
		this.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_lay, null);
		LinearLayout content = (LinearLayout) layout
				.findViewById(R.id.content);
		// Placeholder children are cleared so the given view is the only content.
		content.removeAllViews();
		content.addView(view);
		btn_ok = (Button) layout.findViewById(R.id.btn_ok);
		btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
		dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
		btn_ok.setOnClickListener(listener);
		btn_cancel.setOnClickListener(listener);
		dialog = builder.create();
		// Zero spacing on all four sides lets the custom layout fill the dialog without the
		// default padding.
		dialog.setView(layout, 0, 0, 0, 0);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * A field initializer runs before the constructor body, so this handler is already set when
	 * the buttons receive it.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				if (clickListener != null) {
					clickListener.onOKClick(v);
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case R.id.btn_cancel:
				if (clickListener != null) {
					clickListener.onCancelClick(v);
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			}
		}
	};

	public interface ClickListener {
		public void onOKClick(View v);

		public void onCancelClick(View v);
	}
}
