/*
 * Exercises the financial-aid listing screen against a StandInServer started for each test: the
 * default region's listings, keyword searches with and without a match, an emptied search box,
 * opening a result, and changing the region through the picker. The device state comes from
 * PolicyScreensTest.onWifiWithStorage, and the helpers count and read data rows past the list's
 * header and footer positions. Each step polls with waitFor until the reply of the request it
 * triggered has replaced the list.
 */
package com.cysalio.mitenoapp.jrfp;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.TestSupport.logIn;
import static com.cysalio.mitenoapp.fpzx.PolicyScreensTest.onWifiWithStorage;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 金融扶贫: the region's listings, a region change, a search by word and an emptied search box. */
@RunWith(RobolectricTestRunner.class)
public class JRFPActivityTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
		onWifiWithStorage();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Header and footer positions are subtracted so only listings are counted.
	 */
	private static int rows(MyPullToListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String title(MyPullToListView list, int row) {
		// Data row 0 sits at position getHeaderViewsCount(), after the headers.
		return ((ClassifyInfo) list.getItemAtPosition(list.getHeaderViewsCount() + row)).getTitle();
	}

	@Test
	public void listingsAreFoundByWordAnEmptySearchCannotBeSentAndARegionCanBeChosen() throws Exception {
		logIn("13800000001", "123456");
		JRFPActivity jrfp = Robolectric.buildActivity(JRFPActivity.class).setup().get();
		MyPullToListView list = jrfp.findViewById(R.id.listView_expert);
		waitFor(() -> rows(list) == 3); // 内蒙古, the default region

		EditText word = jrfp.findViewById(R.id.et_jrfp_av_seach);
		Button search = jrfp.findViewById(R.id.btn_jrfp_av_sousuo);
		word.setText("贷款");
		search.performClick();
		// Count and title are both waited for, because the old rows stay in the list until the
		// search reply replaces them.
		waitFor(() -> rows(list) == 1 && "产业贴息贷款".equals(title(list, 0)));

		word.setText("黄金");
		search.performClick();
		// A word with no match empties the list and shows a toast rather than keeping the earlier
		// results.
		waitFor(() -> rows(list) == 0);
		assertEquals("未找到,不如换个关键词试试", ShadowToast.getTextOfLatestToast());

		word.setText("");
		// The button follows the box: once it is emptied the button is disabled, so no empty
		// search can be sent.
		assertFalse(search.isEnabled());

		word.setText("信贷");
		search.performClick();
		waitFor(() -> rows(list) == 1);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent page = shadowOf(jrfp).getNextStartedActivity();
		assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
		// The listing's page URL is relative and carries its infoId, 1.
		assertEquals("getcfinfoByid.do?infoId=1", page.getStringExtra("url"));

		jrfp.findViewById(R.id.txt_fpzx_selectcity).performClick();
		Intent pick = shadowOf(jrfp).getNextStartedActivity();
		JRFPSelectCityMainActivity picker = Robolectric.buildActivity(JRFPSelectCityMainActivity.class, pick).setup().get();
		// The picker's list has no id of its own, so it is taken as the first child of the content
		// view.
		ListView regions = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < regions.getCount(); i++) {
			// Every entry equal to the name is clicked; the region is expected to appear once.
			if ("宁夏回族自治区".equals(regions.getItemAtPosition(i))) {
				regions.performItemClick(null, i, i);
			}
		}
		// The picker finishes with result code 122; that code and its result intent are then
		// passed back to jrfp, as onActivityResult would receive them.
		assertEquals(122, shadowOf(picker).getResultCode());
		shadowOf(jrfp).receiveResult(pick, 122, shadowOf(picker).getResultIntent());
		waitFor(() -> rows(list) == 1 && "宁夏小额信贷".equals(title(list, 0)));
		// After the reload the region label shows the short form of the picked region's name.
		assertEquals("宁夏", ((TextView) jrfp.findViewById(R.id.txt_fpzx_selectcity)).getText().toString());
	}
}
