/*
 * Builds a fresh list dialog on each show() from the region items in city.xml. The tapped choice
 * goes through the protected onSave hook, which subclasses override to deliver the same choice to
 * their own callback interfaces. Callers create it with getInstance, register the page, then call
 * show().
 */
package com.cysalio.mitenoapp.wordadd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cysalio.mitenoapp.utils.DomHelper;

import org.dom4j.Document;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区的对话框（地区取自 assets/city.xml，略去“请选择”那一项），选中后回调
 * onSaveLocation(地区名, 地区代码, 地区名)。简历页的户口所在地用它，现居住地、期望工作地点用 2、3。
 */
public class LocationSelectorDialogBuilder {
	protected final Context context;
	private OnSaveLocationLister lister;

	protected LocationSelectorDialogBuilder(Context context) {
		this.context = context;
	}

	public static LocationSelectorDialogBuilder getInstance(Context context) {
		return new LocationSelectorDialogBuilder(context);
	}

	/** context 是实现了回调接口的页面 */
	public void setOnSaveLocationLister(Context context) {
		lister = (OnSaveLocationLister) context;
	}

	protected void onSave(String location, String locationId, String locationName) {
		if (lister != null) {
			lister.onSaveLocation(location, locationId, locationName);
		}
	}

	public void show() {
		// codes and names are filled together, so index which in the dialog picks the matching
		// pair.
		final List<String> codes = new ArrayList<String>();
		final List<String> names = new ArrayList<String>();
		Document doc = DomHelper.getDocuementFromAssets(context, "city.xml");
		if (doc != null) {
			for (Object o : doc.selectNodes("//root/item")) {
				String name = ((Element) o).attributeValue("name");
				// Items that have no name are skipped as well.
				if (name != null && !name.startsWith("请选择")) {
					codes.add(((Element) o).attributeValue("code"));
					names.add(name);
				}
			}
		}
		// With no document, the dialog opens with no items.
		new AlertDialog.Builder(context).setTitle("选择地区")
				.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The name is passed as both location and locationName.
						onSave(names.get(which), codes.get(which), names.get(which));
					}
				}).show();
	}

	public interface OnSaveLocationLister {
		void onSaveLocation(String location, String locationId, String locationName);
	}
}
