/*
 * Robolectric tests of the web-based screens, run against a server started and logged into before
 * each test. Each test builds an activity with a URL extra and checks the WebView's last loaded
 * URL. It then calls the page's JavaScript bridge by reflection through call and watches the
 * javascript: URLs the native side loads back to report results. choosePhoto runs the camera
 * branch of the photo chooser and returns the path handed to the page, which the upload calls then
 * reuse. Link tests call the WebViewClient directly and idle the main looper so posted work runs
 * before the assertions.
 */
package com.cysalio.mitenoapp.declare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cysalio.mitenoapp.MainWebViewActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.declare.waterku.LookSampleImgActivity;
import com.cysalio.mitenoapp.declare.waterku.LookWateHistorysActivity;
import com.cysalio.mitenoapp.declare.waterku.WaterActivity;
import com.cysalio.mitenoapp.declare.waterkuafter.AfterWaterActivity;
import com.cysalio.mitenoapp.hscroller.SlideItemUrlTypeActivity;
import com.cysalio.mitenoapp.mainactivity.MainActivity1603Other;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.Banner;
import com.cysalio.frame.hybrid.WebViewActivity;
import com.cysalio.uikit.photoviewer.ImageViewerActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import standin.server.StandInServer;

import static com.cysalio.mitenoapp.declare.Screens.logIn;
import static com.cysalio.mitenoapp.TestSupport.tap;
import static com.cysalio.mitenoapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hybrid pages: each loads the URL it was given, and the bridge methods the pages call do their native part. */
@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest {

	/**
	 * Bridge name used by the resettlement and two-after screens; the article screen registers its
	 * bridge as "jsInterface" instead.
	 */
	private static final String BRIDGE = "cysalio_raindew_jsInterfaceObj";

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = Screens.startServer();
		// Every test runs as this user, whose userId of 1 bannerScreensLoadTheirLinks expects in
		// the loaded URL.
		logIn("13800000001", "123456");
	}

	@After
	public void stop() {
		server.stop();
	}

	private static Intent open(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** Calls a bridge method the way the page's script does. */
	private static Object call(WebView web, String method, Object... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface(BRIDGE);
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				// getMethods returns public methods, but invoking them still fails when the
				// bridge's class itself is not public, so access is forced.
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		}
		throw new AssertionError("no bridge method " + method);
	}

	private static String lastUrl(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The page asks for one photo: 拍照 in the chooser, the camera stand-in writes it, the page gets its path. */
	private static String choosePhoto(Activity page, WebView web) throws Exception {
		call(web, "native_method_ChoosePic", 1, "2");
		// The chooser dialog may be shown after a posted step, so this waits until it is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Clicking row 0 picks the camera, which leaves the camera intent as the next activity
		// started for a result.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		try (OutputStream out = page.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
		}
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		// The native side reports the saved path by loading
		// javascript:web_method_ChoosePicURL('path').
		waitFor(() -> lastUrl(web).startsWith("javascript:web_method_ChoosePicURL('"));
		String url = lastUrl(web);
		// Takes the text between the first and last quote; for example,
		// "javascript:web_method_ChoosePicURL('/d/a.jpg')" gives "/d/a.jpg".
		return url.substring(url.indexOf('\'') + 1, url.lastIndexOf('\''));
	}

	@Test
	public void resettlementPageLoadsItsUrlAndUploadsThePhotosItChose() throws Exception {
		String link = "http://app.example/yulu/resettle/apply.html";
		WaterActivity page = Robolectric.buildActivity(WaterActivity.class, open(WaterActivity.class)
				.putExtra("Linkurl", link)).setup().get();
		WebView web = page.findViewById(R.id.web_water);
		assertEquals(link, lastUrl(web));

		String photo = choosePhoto(page, web);
		assertTrue(new File(photo).exists());
		// The same photo is passed three times, comma-separated, and once more on its own. This
		// yields the four stored parts HK_img0.JPEG to HK_img2.JPEG and ZS_imgview.jpg.
		call(web, "native_method_UpLoadImg", "7", photo + "," + photo + "," + photo, photo, true);
		waitFor(() -> "javascript:web_method_uploadDataok('success')".equals(lastUrl(web)));
		JsonObject stored = server.store().table("resettleUploads").get(0);
		assertEquals("7", stored.get("dataId").getAsString());
		for (String part : new String[] {"HK_img0.JPEG", "HK_img1.JPEG", "HK_img2.JPEG", "ZS_imgview.jpg"}) {
			// Each part name must map to an upload reference that the server resolves to a
			// non-empty file.
			assertTrue(part, server.uploaded(stored.getAsJsonObject("files").get(part).getAsString()).length() > 0);
		}

		call(web, "native_method_ShowImgSample", "http://app.example/yulu/resettle/sample.png");
		Intent sample = shadowOf(page).getNextStartedActivity();
		assertEquals(LookSampleImgActivity.class.getName(), sample.getComponent().getClassName());
		// Only checks that the sample screen starts from that intent without throwing.
		Robolectric.buildActivity(LookSampleImgActivity.class, sample).setup();
	}

	@Test
	public void twoAfterPageKeepsItsDraftUploadsThePhotosAndGoesBackInside() throws Exception {
		String link = "http://app.example/yulu/twoafter/apply.html";
		AfterWaterActivity page = Robolectric.buildActivity(AfterWaterActivity.class, open(AfterWaterActivity.class)
				.putExtra("AfterLinkurl", link)).setup().get();
		WebView web = page.findViewById(R.id.web_waterafter);
		assertEquals(link, lastUrl(web));

		// The draft is saved and then requested, and the native side returns the same JSON through
		// web_method_other.
		call(web, "native_method_SaveCacheData", "{\"name\":\"张明\"}");
		call(web, "native_method_IsPullData");
		waitFor(() -> "javascript:web_method_other('{\"name\":\"张明\"}')".equals(lastUrl(web)));

		String photo = choosePhoto(page, web);
		call(web, "native_method_UpLoadImg", "8", photo + "," + photo + "," + photo, photo, true);
		waitFor(() -> "javascript:web_method_uploadDataok('success')".equals(lastUrl(web)));
		// The same three-plus-one call as in the resettlement test, so four files are expected.
		assertEquals(4, server.store().table("twoAfterUploads").get(0).getAsJsonObject("files").size());

		// the page offers its history, then asks that 返回 first goes back inside it
		call(web, "native_method_IsShowTitleMenu", true, "http://app.example/yulu/twoafter/history.html");
		// Lets the main looper run the work the bridge posted, before the history icon is clicked.
		Screens.idle(100);
		page.findViewById(R.id.img_linkHistorys).performClick();
		Intent history = shadowOf(page).getNextStartedActivity();
		LookWateHistorysActivity historyPage = Robolectric.buildActivity(LookWateHistorysActivity.class, history).setup().get();
		Screens.idle(200);
		assertEquals("http://app.example/yulu/twoafter/history.html", lastUrl(historyPage.findViewById(R.id.web_waterHistorys)));
		// After goBack with "1", tapping 返回 must hand the step back to the page through
		// web_method_goBack1 and not finish the screen.
		call(web, "native_method_goBack", "1");
		tap(page, "返回");
		assertEquals("javascript:web_method_goBack1()", lastUrl(web));
	}

	@Test
	public void bannerScreensLoadTheirLinks() throws Exception {
		MainWebViewActivity plain = Robolectric.buildActivity(MainWebViewActivity.class, open(MainWebViewActivity.class)
				.putExtra("Url", "http://app.example/news/1.html")).setup().get();
		String loaded = lastUrl(plain.findViewById(R.id.MainWeb_layout));
		// userId=1 is appended as a query parameter, and more parameters follow, so only the
		// prefix is checked.
		assertTrue(loaded, loaded.startsWith("http://app.example/news/1.html?userId=1&"));

		SlideItemUrlTypeActivity signed = Robolectric.buildActivity(SlideItemUrlTypeActivity.class,
				open(SlideItemUrlTypeActivity.class).putExtra("Url", "http://partner.example/login").putExtra("UrlNumber", "A7")
						.putExtra("wen", "loginUrl")).setup().get();
		loaded = lastUrl(signed.findViewById(R.id.MainWeb_layout));
		// For the loginUrl type, UrlNumber and loginName are appended to the given link.
		assertTrue(loaded, loaded.startsWith("http://partner.example/login?UrlNumber=A7&loginName="));

		WebViewActivity hybrid = Robolectric.buildActivity(WebViewActivity.class, open(WebViewActivity.class)
				.putExtra("goUrl", "http://app.example/article/5.html").putExtra("enableTitle", false)).setup().get();
		WebView web = hybrid.findViewById(R.id.webview);
		assertTrue(lastUrl(web), lastUrl(web).startsWith("http://app.example/article/5.html"));
		// the page shows its pictures in the photo viewer
		Object bridge = shadowOf(web).getJavascriptInterface("jsInterface");
		bridge.getClass().getMethod("native_method_show_images", int.class, String.class).invoke(bridge, 0,
				"{\"curr_index\":0,\"imgs\":[\"http://app.example/article/5_1.png\"]}");
		// The viewer is started from posted work, so this waits until an intent appears.
		waitFor(() -> shadowOf(hybrid).peekNextStartedActivity() != null);
		assertEquals(ImageViewerActivity.class.getName(), shadowOf(hybrid).getNextStartedActivity().getComponent().getClassName());
		// it shares itself to WeChat and hears back
		bridge.getClass().getMethod("native_method_share", int.class, String.class, String.class, String.class,
				String.class, int.class).invoke(bridge, 5, "文章", "内容", "http://app.example/article/5.html", "", 2);
		// The share result comes back through web_method_call_back with the same id 5 that was
		// passed in.
		waitFor(() -> "javascript:web_method_call_back(5,'1,2')".equals(lastUrl(web)));
	}

	@Test
	public void appLinksWithoutTheirParametersLeaveThePageOpen() throws Exception {
		WebViewActivity hybrid = Robolectric.buildActivity(WebViewActivity.class, open(WebViewActivity.class)
				.putExtra("goUrl", "http://app.example/article/5.html").putExtra("enableTitle", false)).setup().get();
		WebView web = hybrid.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// the page taps a general link with no transition_type, then a module link with no query
		for (String link : new String[] {"cysalio://FPBRaindew/general?action=1&url=http%3A%2F%2Fapp.example%2Farticle%2F6.html",
				"cysalio://FPBRaindew/share/wechat"}) {
			// True means the WebView does not load the link itself; neither incomplete link may
			// close the screen or change the page.
			assertTrue(client.shouldOverrideUrlLoading(web, link));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(hybrid.isFinishing());
		assertTrue(lastUrl(web), lastUrl(web).startsWith("http://app.example/article/5.html"));
	}

	@Test
	public void linksToAnotherSiteOpenInTheBrowser() throws Exception {
		WebViewActivity hybrid = Robolectric.buildActivity(WebViewActivity.class, open(WebViewActivity.class)
				.putExtra("goUrl", "http://app.example/article/5.html").putExtra("enableTitle", false)).setup().get();
		WebView web = hybrid.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// a link to the page's own site opens in place
		client.shouldOverrideUrlLoading(web, "http://app.example/article/6.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://app.example/article/6.html", lastUrl(web));
		// a link to another site, or a general link that passes one on, goes to the browser, without the bridge
		for (String link : new String[] {"http://elsewhere.example/page.html",
				"cysalio://FPBRaindew/general?action=1&transition_type=1&url=http%3A%2F%2Felsewhere.example%2Fpage.html"}) {
			client.shouldOverrideUrlLoading(web, link);
			shadowOf(Looper.getMainLooper()).idle();
			Intent browser = shadowOf(hybrid).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://elsewhere.example/page.html", browser.getDataString());
		}
		// Neither browser link may replace the page already shown in place.
		assertEquals("http://app.example/article/6.html", lastUrl(web));
	}

	@Test
	public void aSubsidyBannerAdWithoutALinkOpensTheNotFoundPage() throws Exception {
		// Ad 1 loses its link in the store before the screen fetches its ads.
		server.store().find("ads", "adId", 1).remove("adlink");
		MainActivity1603Other subsidy = Robolectric.buildActivity(MainActivity1603Other.class, new Intent()
				.putExtra("switchType", "资金申报").putExtra("ZYJYTitle", "雨露计划").putExtra("ShortTitle", "短期技能培训"))
				.setup().get();
		// The banner's first child is its ViewPager, and the click below lands on that pager's
		// first page.
		ViewPager pages = (ViewPager) ((Banner) subsidy.findViewById(R.id.MainOther_banner)).getChildAt(0);
		waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
		pages.getChildAt(0).performClick(); // ad 1: a web page, stored without its link
		waitFor(() -> shadowOf(subsidy).peekNextStartedActivity() != null);
		Intent started = shadowOf(subsidy).getNextStartedActivity();
		assertEquals(MainWebViewActivity.class.getName(), started.getComponent().getClassName());
		MainWebViewActivity page = Robolectric.buildActivity(MainWebViewActivity.class, started).setup().get();
		// An ad without a link opens the bundled 404 page instead of a remote URL.
		assertEquals("file:///android_asset/webview404.html", lastUrl(page.findViewById(R.id.MainWeb_layout)));
	}
}
