/*
 * Shows a list menu in a PopupWindow dropped below an anchor view and passes taps to an
 * OnMenuItemClickListener. The adapter is built once in the constructor and exposed, so callers
 * can change its data. showMenuWindow inflates the content and creates the window only on its
 * first call and reuses it afterwards. Every call re-applies the window settings, the offset and
 * the item click listener.
 */
package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cysalio.mitenoapp.R;

import java.util.HashMap;
import java.util.List;

public class MyMenuPopuWindow {

	private Context context;
	private List<HashMap<String, String>> list;

	private PopupWindow popupWindow;
	private ListView list_menu;
	private PopupMenuAdapter adapter;
	private OnMenuItemClickListener menuItemClickListener;

	public OnMenuItemClickListener getMenuItemClickListener() {
		return menuItemClickListener;
	}

	public void setMenuItemClickListener(
			OnMenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	public MyMenuPopuWindow(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;

		adapter = new PopupMenuAdapter(this.context, this.list);
	}

	public PopupMenuAdapter getPopupMenuAdapter() {
		return adapter;
	}

	public PopupWindow showMenuWindow(View view) {
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = mLayoutInflater.inflate(R.layout.popmenu_list, null);

			list_menu = (ListView) contentView.findViewById(R.id.list_menu);
			list_menu.setAdapter(adapter);

			// The window is a fixed 310 pixels wide, and its height wraps its content.
			popupWindow = new PopupWindow(contentView, 310,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// 设置popupwindow可获取焦点
		popupWindow.setFocusable(true);
		// 点击外部可关闭popupwindow
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获取屏幕宽度，使弹出菜单水平居中
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// Example: on a screen 1080 pixels wide, xPos = 540 - 155 = 385, which is passed as the
		// horizontal offset from the anchor.
		int xPos = screenWidth / 2 - popupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		popupWindow.showAsDropDown(view, xPos, 0);

		// The item click listener is set again on every show, replacing the previous one.
		list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				if (menuItemClickListener != null) {
					menuItemClickListener.OnMenuItemClick(parent, view, arg2, arg3);
				}
				// The menu closes after every tap, whether or not a listener is set.
				if (popupWindow != null) {
					popupWindow.dismiss();//关闭弹出菜单
				}
			}
		});

		return popupWindow;
	}

	public interface OnMenuItemClickListener {
		public void OnMenuItemClick(AdapterView<?> parent, View view,
                                    int position, long id);
	}

}
