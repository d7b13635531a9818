/*
 * Shows the same region dialog as its parent but sends the choice to an OnSaveLocationLister2
 * instead.
 */
package com.cysalio.mitenoapp.wordadd;

import android.content.Context;

/** 与 LocationSelectorDialogBuilder 相同的地区对话框，回调 onSaveLocation2。 */
public class LocationSelectorDialogBuilder2 extends LocationSelectorDialogBuilder {
	private OnSaveLocationLister2 lister2;

	private LocationSelectorDialogBuilder2(Context context) {
		super(context);
	}

	public static LocationSelectorDialogBuilder2 getInstance(Context context) {
		return new LocationSelectorDialogBuilder2(context);
	}

	/** context 是实现了回调接口的页面 */
	public void setOnSaveLocationLister2(Context context) {
		// The argument must implement OnSaveLocationLister2, otherwise the cast throws
		// ClassCastException.
		lister2 = (OnSaveLocationLister2) context;
	}

	@Override
	protected void onSave(String location, String locationId, String locationName) {
		if (lister2 != null) {
			lister2.onSaveLocation2(location, locationId, locationName);
		}
	}

	public interface OnSaveLocationLister2 {
		void onSaveLocation2(String location, String locationId, String locationName);
	}
}
