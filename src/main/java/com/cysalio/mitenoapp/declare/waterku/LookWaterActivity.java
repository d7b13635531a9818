/*
 * Builds a title-bar dropdown menu from a list of maps, each holding a "code" and a "name".
 * initMenu creates the list with entries a1 and a2, constructs MyTitleMenuPopuWindow with it and
 * attaches menuListener. onCreate then appends a3 to a5 to the same list and tells the menu's
 * adapter its data changed. Tapping img_more opens the menu. Picking an item reads the code from
 * that row's menuCode text view and shows the matching name through showMsg.
 */
package com.cysalio.mitenoapp.declare.waterku;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.jalveRo.lib.TitleShowMenu.TitleMenu.MyTitleMenuPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 水库移民申请详情图片界面
 * */
public class LookWaterActivity extends BaseActivity {
	private ImageView img_back;
	private TextView txt_title;
	//右上角下拉框菜单
	private MyTitleMenuPopuWindow menu;
	private ImageView img_more;
	private List<HashMap<String, String>> menudata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waterlook_detail_layout);
		
		// Must run before the img_more listener and the additions below, because menudata and menu
		// are created in initMenu.
		initMenu();
		
		img_more = (ImageView)findViewById(R.id.img_more);
		img_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menu.showMenuWindow(v);
			}
		});
		
		// The three entries are added after the menu was built, so the adapter is notified
		// afterwards.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", "a3");
		map.put("name", "A3");
		menudata.add(map);

		map = new HashMap<String, String>();
		map.put("code", "a4");
		map.put("name", "A4");
		menudata.add(map);

		map = new HashMap<String, String>();
		map.put("code", "a5");
		map.put("name", "A5");
		menudata.add(map);

		menu.getPopupMenuAdapter().notifyDataSetChanged();

	}
	
	private MyTitleMenuPopuWindow.OnMenuItemClickListener menuListener = new MyTitleMenuPopuWindow.OnMenuItemClickListener() {

		@Override
		public void OnMenuItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The code comes from the tapped row's view, not from menudata by position. For
			// example, a row whose menuCode text is "a4" shows "A4".
			TextView txt_code = (TextView) view.findViewById(R.id.menuCode);

			String code =txt_code.getText().toString();
			// Codes other than a1 to a5 match no branch and do nothing.
			if ("a1".equals(code)) {
				showMsg("A1");
			} else if ("a2".equals(code)) {
				showMsg("A2");

			} else if ("a3".equals(code)) {
				showMsg("A3");

			} else if ("a4".equals(code)) {
				showMsg("A4");

			} else if ("a5".equals(code)) {
				showMsg("A5");

			}

		}
	};
	
	private void initMenu() {
		// Each entry holds a "code" key and a "name" key; the codes and titles come from two
		// arrays at the same index.
		menudata = new ArrayList<HashMap<String, String>>();
		String[] menuCode = { "a1", "a2" };
		String[] menuTitle = { "A1", "A2" };

		for (int j = 0; j < menuCode.length; j++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", menuCode[j]);
			map.put("name", menuTitle[j]);
			menudata.add(map);
		}

		menu = new MyTitleMenuPopuWindow(LookWaterActivity.this, menudata);

		menu.setMenuItemClickListener(menuListener);
	}
	
	/**
	 * 点击事件
	 * */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				LookWaterActivity.this.finish();
				break;
			
			default:
				break;
			}
		}
	};
	 
}
