/*
 * Shows a short error toast from an inflated custom layout, with a notice icon and the given
 * message, stretched across the screen width and raised above the bottom edge by an offset given
 * in dp.
 */
package com.cysalio.frame.network.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.frame.network.R;

public class ErrorToast {

	public static void showError(Context context, int offsetDp, String message) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.error_toast_top_default, null);
		TextView error_str = (TextView)view.findViewById(R.id.error_toast_text);
		ImageView icon = (ImageView) view.findViewById(R.id.error_toast_icon);
		icon.setBackgroundResource(R.drawable.ic_notice);
		error_str.setText(message);

		Toast toast = new Toast(context);
		// dp 转 px
		int offsetPx = (int) (context.getResources().getDisplayMetrics().density * offsetDp + 0.5f);
		// The 0.5 added before the int cast rounds the offset, so 25 dp at density 1.5 gives 37.5
		// + 0.5 = 38 px above the bottom.
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, offsetPx);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
}
