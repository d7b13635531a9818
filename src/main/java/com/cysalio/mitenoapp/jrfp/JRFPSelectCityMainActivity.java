/*
 * Loads region names and codes from the selectcitycode.xml asset through AreaCodeUtil, lists the
 * names, and finishes with the tapped name and its code as the result. Callers must check for
 * result code 122. Leaving with Back returns the default cancelled result with no data.
 */
package com.cysalio.mitenoapp.jrfp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cysalio.mitenoapp.jrfp.utils.AreaCodeUtil;
import com.cysalio.mitenoapp.utils.DomHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Region picker for JRFPActivity: lists the regions of selectcitycode.xml and returns the one tapped
 * with result code 122 and the extras area and areaCode.
 */
public class JRFPSelectCityMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Map<String, String> areaMap = AreaCodeUtil.getCityAndAreaCode("name", "code",
				DomHelper.getDocuementFromAssets(this, "selectcitycode.xml"));
		final List<String> areas = new ArrayList<String>();
		if (areaMap != null) {
			// Rows follow the key order of the map AreaCodeUtil returns. With a null map the list
			// is empty, so the click handler below never runs against it.
			areas.addAll(areaMap.keySet());
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, areas));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("area", areas.get(position));
				data.putExtra("areaCode", areaMap.get(areas.get(position)));
				// Uses the custom code 122, not RESULT_OK.
				setResult(122, data);
				finish();
			}
		});
		setContentView(listView);
	}
}
