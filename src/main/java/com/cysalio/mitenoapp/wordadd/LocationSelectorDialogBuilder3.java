/*
 * Shows the same region dialog as its parent but sends the choice to an OnSaveLocationLister3
 * instead.
 */
package com.cysalio.mitenoapp.wordadd;

import android.content.Context;

/** 与 LocationSelectorDialogBuilder 相同的地区对话框，回调 onSaveLocation3。 */
public class LocationSelectorDialogBuilder3 extends LocationSelectorDialogBuilder {
	private OnSaveLocationLister3 lister3;

	private LocationSelectorDialogBuilder3(Context context) {
		super(context);
	}

	public static LocationSelectorDialogBuilder3 getInstance(Context context) {
		return new LocationSelectorDialogBuilder3(context);
	}

	/** context 是实现了回调接口的页面 */
	public void setOnSaveLocationLister3(Context context) {
		// The argument must implement OnSaveLocationLister3, otherwise the cast throws
		// ClassCastException.
		lister3 = (OnSaveLocationLister3) context;
	}

	@Override
	protected void onSave(String location, String locationId, String locationName) {
		if (lister3 != null) {
			lister3.onSaveLocation3(location, locationId, locationName);
		}
	}

	public interface OnSaveLocationLister3 {
		void onSaveLocation3(String location, String locationId, String locationName);
	}
}
