package com.cysalio.mitenoapp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：一条提示、“取消”和“确定”两个按钮，点击交给调用者处理
 */
public class MyAlertDialog {

	public interface OnPositiveClick {
		void OnClick(View v, AlertDialog alertDialog);
	}

	public interface OnNagativeClick {
		void OnClick(View v, AlertDialog alertDialog);
	}

	private final Context context;
	private String message;
	private String title;
	private OnPositiveClick onPositiveClick;
	private OnNagativeClick onNagativeClick;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOnPositiveClick(OnPositiveClick onPositiveClick) {
		this.onPositiveClick = onPositiveClick;
	}

	public void setOnNagativeClick(OnNagativeClick onNagativeClick) {
		this.onNagativeClick = onNagativeClick;
	}

	public void showAlertDialog() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		LinearLayout buttons = new LinearLayout(context);
		Button nagative = new Button(context);
		nagative.setText("取消");
		Button positive = new Button(context);
		positive.setText("确定");
		buttons.addView(nagative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout).create();
		nagative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onNagativeClick != null) {
					onNagativeClick.OnClick(v, dialog);
				} else {
					dialog.dismiss();
				}
			}
		});
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPositiveClick != null) {
					onPositiveClick.OnClick(v, dialog);
				} else {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
}
