/*
 * Shows a fixed-width drop-down list menu of image rows under an anchor view and reports the
 * tapped row to a registered listener. The constructor builds the adapter from the caller's list
 * of string maps. The first showMenuWindow call inflates the layout and creates the PopupWindow,
 * and later calls reuse that window. Each show sets focus and outside-touch behaviour, computes a
 * horizontal offset, attaches the row handler, and returns the window so the caller can adjust or
 * dismiss it.
 */
package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cysalio.mitenoapp.R;

import java.util.HashMap;
import java.util.List;

public class MyMenuPopuWindowImg {
	private Context context;
	private PopupWindow popupWindow;

	private ListView list_menu;
	private List<HashMap<String, String>> list;
	private PopupMenuImageAdapter adapter;

	private OnMenuItemClickListener menuItemClickListener;

	public OnMenuItemClickListener getMenuItemClickListener() {
		return menuItemClickListener;
	}

	public void setMenuItemClickListener(
			OnMenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	public MyMenuPopuWindowImg(Context context,
			List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		adapter = new PopupMenuImageAdapter(this.context, this.list);
	}

	public PopupMenuImageAdapter getPopupMenuAdapter() {
		return adapter;
	}

	public PopupWindow showMenuWindow(View view) {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popmenu_lmglist, null);
			list_menu = (ListView) layout.findViewById(R.id.list_menu);
			list_menu.setAdapter(adapter);
			// Width is a fixed 310 pixels and height wraps the rows; it is built only once, so the
			// inflated list keeps its adapter across shows.
			popupWindow = new PopupWindow(layout, 310, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background is what lets outside touches dismiss the window on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// center the popup horizontally on the screen
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);

		popupWindow.showAsDropDown(view, xPos, 0);

		// The handler is reassigned on every show; the caller's listener runs first, and the menu
		// then closes whether or not a listener is set.
		list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if (menuItemClickListener != null) {
					menuItemClickListener.OnMenuItemClick(parent, itemView, position,
							id);
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		return popupWindow;
	}

	public interface OnMenuItemClickListener {
		public void OnMenuItemClick(AdapterView<?> parent, View itemView, int position,
				long id);
	};
}
