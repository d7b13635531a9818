/*
 * Shows a list of menu items in an AlertDialog and reports the tapped row's code and name to a
 * listener. create builds, shows and wires the dialog, and show only re-displays a dialog that
 * create already made. The code and name come from the tapped row's menuCode and menuItem
 * TextViews, not from items.
 */
package com.cysalio.mitenoapp.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

import java.util.HashMap;
import java.util.List;

public class AlertMenu {

	private Context context;
	private LayoutInflater inflater;
	private ListView list_menu;
	private List<HashMap<String, String>> items;
	private Dialog dialog;
	private onItemClickListener onItemClickListener;

	public void setOnItemClickListener(onItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface onItemClickListener {
		public void onClick(String code, String name);
	}

	public AlertMenu(Context context, List<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public Dialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		// The dialog is shown before its window content is set, and the views are looked up in
		// that window.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alert_menu_x_layout);
		list_menu = (ListView) window.findViewById(R.id.list_menu);
		TextView close = (TextView) window.findViewById(R.id.txt_close);
		close.setOnClickListener(listener);

		AlertMenuAdapter adapter = new AlertMenuAdapter(context, items);
		list_menu.setAdapter(adapter);

		list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {
				// A tap closes the dialog only when a listener is set; without one, the tap does
				// nothing.
				if (onItemClickListener != null) {
					TextView menuId = (TextView) view
							.findViewById(R.id.menuCode);
					TextView item = (TextView) view.findViewById(R.id.menuItem);
					onItemClickListener.onClick(menuId.getText().toString(),
							item.getText().toString());
					dialog.dismiss();
				}

			}
		});
		return dialog;
	}

	public void show() {
		// Before create has run, dialog is null and this does nothing.
		if (dialog != null) {
			dialog.show();
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_close:
				if (dialog != null) {
					if (dialog.isShowing()) {
						// The close button only dismisses; dialog is kept, so show can display it
						// again.
						dialog.dismiss();
					}
				}
				break;

			default:
				break;
			}

		}
	};
}
