package com.cysalio.mitenoapp.carve;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.StartChainTest.waitFor;
import static org.junit.Assert.assertTrue;

/** 创业园地: the articles tab lists the stored articles; a search shows its hits, or says there are none. */
@RunWith(RobolectricTestRunner.class)
public class CarveTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		server.useAsHttpProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	private static void search(New_CarveActivity carve, String word) {
		carve.findViewById(R.id.img_search).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_query)).setText(word);
		((Button) dialog.findViewById(R.id.btn_ok)).performClick();
	}

	@Test
	public void articlesAreListedAndSearched() throws Exception {
		New_CarveActivity carve = Robolectric.buildActivity(New_CarveActivity.class,
				new Intent().putExtra("push", "1016")).setup().get();
		ListView list = carve.findViewById(R.id.listView_njzd);
		waitFor(() -> texts(list).contains("温室大棚番茄种植技术") && texts(list).contains("苹果树冬季修剪要点"));
		assertTrue(!texts(list).contains("枸杞病虫害防治")); // another type of article

		search(carve, "番茄");
		waitFor(() -> {
			ListView hits = carve.findViewById(R.id.listView_njzd);
			return hits != list && texts(hits).contains("温室大棚番茄种植技术");
		});
		assertTrue(!texts(carve.findViewById(R.id.listView_njzd)).contains("苹果树冬季修剪要点"));

		search(carve, "");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
						.contains("没有符合条件的搜索结果，请查看其它!"));
	}
}
