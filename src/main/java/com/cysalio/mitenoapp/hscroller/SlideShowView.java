/*
 * Shows a self-advancing banner of ad images fetched from a server and turns taps into logged ad
 * visits. Construction configures the shared ImageLoader, starts a background POST for the ad list
 * and starts a five-second timer; the server reply reaches the handler as message 100, which fills
 * imageUrls and adInfos and only then builds the ViewPager pages and dots. The timer thread and
 * the page listener both write currentItem, and the handler moves the pager to it. A tap posts a
 * click log for the ad at currentItem, and a successful answer (message 300) opens either a web
 * page or an in-app screen picked by module code.
 */
package com.cysalio.mitenoapp.hscroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.activity.LoveGroupActivity;
import com.cysalio.mitenoapp.baidupush.BaiDuPushMessageReceiver;
import com.cysalio.mitenoapp.carve.New_CarveActivity;
import com.cysalio.mitenoapp.declare.dqpx.ShortTermTrainingActivity;
import com.cysalio.mitenoapp.declare.money.RainMoneyActivity;
import com.cysalio.mitenoapp.dto.RequestAdInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseAdInfoDTO;
import com.cysalio.mitenoapp.entity.AdInfo;
import com.cysalio.mitenoapp.fpzx.PolicyActivity;
import com.cysalio.mitenoapp.llchat.InteractActivity;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.mainactivity.MainActivity1603Other;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.mysetting.friendrequest.InviteFriendActivity;
import com.cysalio.mitenoapp.questionnaire.QuestResearchActivity;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.village.VillageChiefActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 图片轮播(ViewPager)
 *
 */
@SuppressLint("ResourceAsColor")
public class SlideShowView extends FrameLayout {
	private static final int TIME_INTERVAL = 5; // 图片轮播间隔时间
	/**
	 * Checked in the constructor and in onAttachedToWindow; MyPageChangeListener declares its own
	 * field with this name that tracks drag state instead.
	 */
	private static final boolean isAutoPlay = true;// 自动轮播启用开关
	private ViewPager viewPager;
	protected MyApplication application;
	// 自动轮播的定时器
	private ScheduledExecutorService scheduledExecutorService;

	// 轮播图片的URL。可替换,自己的网址图片等
	private String[] imageUrls;

	/**
	 * Kept for inflating the layout, building intents and showing toasts from the handler.
	 */
	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 放轮播图片的ImageView 的list
	private List<ImageView> imageViewsList;
	// 放圆点的View的list
	private List<View> dotViewsList;

	/**
	 * Written by the timer thread and by onPageSelected, and read by the handler and by inItItem
	 * to pick which ad a tap refers to.
	 */
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * Same order as imageUrls, so page i of the pager stands for adInfos entry i.
	 */
	private List<AdInfo> adInfos;
	// 轮播图片总数
	private static final int IMAGE_COUNT = 10;
	private int adIdItem;
	/**
	 * Link from the last click-log response, passed to the web page screen for ad type 1.
	 */
	private String ItemUrl;

	/**
	 * Order matters: the ImageLoader must be configured before any page calls displayImage, and
	 * the timer may start before data arrives because SlideShowTask skips its turn while viewPager
	 * is still null.
	 */
	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.application = (MyApplication) context.getApplicationContext();
		initImageLoader(context);
		initData();
		if (isAutoPlay) {
			startPlay();
		}
	}

	@SuppressWarnings("deprecation")
	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
		
	}

	public MyApplication getApplication() {
		return application;
	}

	public void setApplication(MyApplication application) {
		this.application = application;
	}

	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		// Each call makes a new executor; the first switch happens five seconds after start and
		// then every five seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 5, 5,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopPlay() {
		// After shutdown no further SlideShowTask runs occur; onAttachedToWindow sees isShutdown()
		// and starts a fresh executor.
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already called startPlay, so the executor exists here; a restart happens
		// only after a detach shut it down.
		if (isAutoPlay && scheduledExecutorService.isShutdown()) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}

	/**
	 * 初始化相关Data
	 */
	public void initData() {
		// The lists start empty and are filled only by initUI, once the ad list has arrived
		// through inItPage and the handler.
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();

		inItPage();
	}

	/**
	 * 初始化Views等UI
	 */
	private void initUI(Context context) {
		// Nothing is inflated when the server returned no ads, so viewPager stays null and the
		// timer keeps skipping.
		if (imageUrls == null || imageUrls.length == 0) {
			return;
		}
		// Attaching to this FrameLayout lets the findViewById calls below locate the pager and dot
		// container.
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
				true);

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// 热点个数与图片特殊相等
		int dpParm = imageUrls.length;
		for (int i = 0; i < dpParm; i++) {
			ImageView view = new ImageView(context);
			// The tag carries the image URL so the adapter can load it lazily when the page is
			// created.
			view.setTag(imageUrls[i]);
			if (i == 0) {
				// Only the first page gets a placeholder background, shown until its downloaded
				// image covers it.
				view.setBackgroundResource(R.drawable.nine_banner);
			}
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// A tap logs a click for the currently shown ad; a swipe is left to the ViewPager.
			// Navigation happens only after the server answers with code 300.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					inItItem();
				}
			});
			imageViewsList.add(view);

			ImageView dotView = new ImageView(context);
			// Each dot is a 10 by 2 pixel bar with 4 pixels on either side; onPageSelected colors
			// them.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 2);
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(dotView, params);
			dotViewsList.add(dotView);
		}

		// The pager is found only after the pages exist, so the adapter's count equals the number
		// of ad URLs.
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 销毁ImageView资源，回收内存
	 */
	private void destoryBitmaps() {

		for (int i = 0; i < IMAGE_COUNT; i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				// 解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}

	/**
	 * Serves the prebuilt ImageViews by position instead of creating new ones; each page view is
	 * its own key object.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = imageViewsList.get(position);

			// The image is downloaded only when the pager first needs this page, and the URL comes
			// from the tag set in initUI.
			imageLoader.displayImage("" + imageView.getTag(), imageView);
			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}
	}

	/**
	 * 配置图片加载及显示选项
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {

		// Configures the process-wide ImageLoader singleton: lower thread priority, one cached
		// size per image in memory, MD5-named disk cache files, and LIFO order so the most
		// recently requested image loads first.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove
																					// for
																					// release
																					// app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configuration);
	}

	/**
	 * 每隔固定时间切换广告栏图片
	 * 
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			// 数据尚未加载时跳过本次切换，避免异常终止定时任务
			if (viewPager == null || imageViewsList.isEmpty()) {
				return;
			}
			synchronized (viewPager) {
				// Wraps around: with 3 images and currentItem 2, (2 + 1) % 3 gives 0, back to the
				// first page.
				currentItem = (currentItem + 1) % imageViewsList.size();
				// The message has what 0, which falls to the handler's final branch and moves the
				// pager on the UI thread.
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * False while the user drags and true once the pager settles, so the idle case can tell a
		 * drag that did not change page.
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				isAutoPlay = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
				// 当前为最后一张，此时从右向左滑，则切换到第一张
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
				}
				// 当前为第一张，此时从左向右滑，则切换到最后一张
				else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Keeping currentItem in step with manual swipes makes the next timer step and the
			// next tap use the page on screen.
			currentItem = pos;
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos)
							.setBackgroundColor(android.graphics.Color.WHITE);
				} else {
					dotViewsList.get(i)
							.setBackgroundColor(android.graphics.Color.BLACK);
				}
			}
		}

	}

	/**
	 * Created with no Looper argument, so it runs messages on the thread that constructs the view;
	 * every network thread and the timer report here by message code.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 100 is the ad list reply from inItPage; URLs are copied out in adInfos order before
			// the UI is built.
			if (msg.what == 100) {
				if (msg.obj != null && msg.obj instanceof ResponseAdInfoDTO) {
					ResponseAdInfoDTO responseAdInfoDTO = (ResponseAdInfoDTO) msg.obj;
					adInfos = responseAdInfoDTO.getAdinfolist();
					imageUrls = new String[adInfos.size()];
					for (int i = 0; i < adInfos.size(); i++) {
						imageUrls[i] = adInfos.get(i).getAdImage();
						System.err.println("shuzu:" + imageUrls[i]);
					}
					initUI(context);
				}
			} else if (msg.what == -100) {
				// Any result code other than 1 clears the saved user name and password in
				// BaseActivity.prefe and opens the login screen.
				Intent intent = new Intent(context, LoginActivity.class);
				SharedPreferences.Editor editor = BaseActivity.prefe.edit();
				editor.putString("USERNAME", "");
				editor.putString("PASSWORD", "");
				editor.commit();
				context.startActivity(intent);
			} else if (msg.what == -200) {
				// -200 starts another ad list request.
				inItPage();
			} else if (msg.what == -300) {
				Toast.makeText(context, "网络错误！", Toast.LENGTH_LONG).show();
			} else if (msg.what == 300) {
				// 广告点击监听
				if (msg.obj != null && msg.obj instanceof ResponseAdInfoDTO) {
					ResponseAdInfoDTO responseAdInfoDTO = (ResponseAdInfoDTO) msg.obj;
					// 300 is the reply from inItItem; its link, ad type and module code decide
					// where the tap leads.
					ItemUrl = responseAdInfoDTO.getAdlink();

					int type = responseAdInfoDTO.getAdType();
					String moduCode = responseAdInfoDTO.getModuleCode();

					System.out.println("type---" + type + "moduCode----"
							+ moduCode);
					
					
					
					// 轮播页面为外链接
					 if (type == 1) {
					 // Type 1 opens the link in SlideItemUrlActivity with the current user id;
					 // type 2 needs a non-empty module code; other types do nothing.
					 Intent intent = new Intent(SlideShowView.this.context,
					SlideItemUrlActivity.class);
					 Bundle bd = new Bundle();
					 bd.putString("Url", ItemUrl);
					 bd.putInt("Userid", application.getUserId_2());
					 bd.putString("wen", "tab");
					 intent.putExtras(bd);
					 context.startActivity(intent);
					 } else if (type == 2) {
					 // 轮播页面为功能的跳转
					if (!TextUtils.isEmpty(moduCode)) {
						skip(context, moduCode);
					}
					 }

				}

			} else {
				// Reached by the timer's what-0 message, so the pager shows the index
				// SlideShowTask just computed.
				viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
			}
		}
	};

	/**
	 * 初始化页面
	 */
	public void inItPage() {
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread because requestByPost blocks on the network; results
					// go back only through handler.
					RequestAdInfoDTO requestAdInfoDTO = new RequestAdInfoDTO();

					requestAdInfoDTO.setDeviceId(application.getDeviceId_2());
					requestAdInfoDTO.setUserId(application.getUserId_2());
					requestAdInfoDTO.setLog(true);

					// 渠道号
					requestAdInfoDTO.setChannelld(BaiDuPushMessageReceiver.MYchannelId);
					HashMap<String, String> map = new HashMap<String, String>();
					// The request DTO is sent as JSON in a single form field named jsonData.
					map.put("jsonData", encoder(requestAdInfoDTO));

					String postUrl = "https://app.slideshow.example/yulu/getadList.do";
					String result = requestByPost(postUrl, map);
					System.out.println("result----" + result);
					// A null or empty body from requestByPost leads to the network-error toast
					// (-300).
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(-300);
					} else {
						ResponseAdInfoDTO responseAdInfoDTO = decoder(result,
								ResponseAdInfoDTO.class);
						// Only result code 1 counts as success; anything else goes to the login
						// branch (-100).
						if (responseAdInfoDTO.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = responseAdInfoDTO;
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					}
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 广告点击初始化
	 */
	private void inItItem() {
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					RequestAdInfoDTO requestAdInfoDTO = new RequestAdInfoDTO();
					requestAdInfoDTO.setDeviceId(application.getDeviceId_2());
					requestAdInfoDTO.setUserId(application.getUserId_2());

					// currentItem is read when this thread runs, so a page change right after the
					// tap can log the next ad.
					requestAdInfoDTO.setAdId(adInfos.get(currentItem).getAdId());
					System.out.println("adid--" + adIdItem + "--"
							+ currentItem);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("jsonData", encoder(requestAdInfoDTO));

					// Logs the click; the answer also carries the link and target module used by
					// the 300 branch.
					String postUrl2 = "https://app.slideshow.example/yulu/addadinfoLog.do";
					String result = requestByPost(postUrl2, map);
					System.out.println("result----" + result);
					if (result == null || "".equals(result)) {
						// Like inItPage, an empty response here leads to the network-error toast.
						handler.sendEmptyMessage(-300);
					} else {
						ResponseAdInfoDTO responseAdInfoDTO = decoder(result,
								ResponseAdInfoDTO.class);
						// Same success rule as inItPage: code 1 sends 300, other codes send -100.
						if (responseAdInfoDTO.getResultCode() == 1) {
							Message Msg = new Message();
							Msg.obj = responseAdInfoDTO;
							Msg.what = 300;
							handler.sendMessage(Msg);

						} else {
							handler.sendEmptyMessage(-100);
						}
					}
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plain Gson serialization of whatever DTO is passed.
	 */
	protected <T> String encoder(T requestDTO) {
		Gson gson = new Gson();
		return gson.toJson(requestDTO);
	}

	/**
	 * 模拟post请求
	 * 
	 * @param postUrl
	 * @param map
	 * @return
	 */
	protected String requestByPost(String postUrl,
			HashMap<String, String> map) {
		try {
			// Reads the whole POST response into bytes and decodes them as UTF-8.
			InputStream instream = Httputils.post(postUrl, map);
			byte[] datas = FileUtils.stream2bytes(instream);
			if (datas != null) {
				return new String(datas, "UTF-8");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when reading returned null or any exception was thrown, so callers treat null as
		// a network failure.
		return null;
	}

	/**
	 * 解码器
	 * 
	 * @param result
	 * @param cls
	 * @return
	 */
	protected <T> T decoder(String result, Class<T> cls) {
		T t = null;
		if (result != null && !"".equals(result)) {
			// Dates in the JSON are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss; a null or empty
			// input returns null without calling Gson.
			Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
			t = gson.fromJson(result, cls);
			return t;
		}
		return null;
	}

	class GetListTask extends AsyncTask<String, Integer, Boolean> {

		// 可变长的输入参数，与AsyncTask.exucute()对应
		@Override
		protected Boolean doInBackground(String... params) {
			// 初始化数据，从网络中取
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					inItPage();
				}
			});
			thread.start();
			try {
				imageUrls = new String[] {
						"http://www.baidu.com/img/baidu_logo.gif",
						"http://cache.soso.com/30d/img/web/logo.gif",
						"http://csdnimg.cn/www/images/csdnindex_logo.gif",
						"http://images.cnblogs.com/logo_small.gif",
						"http://www.baidu.com/img/baidu_logo.gif",
						"http://cache.soso.com/30d/img/web/logo.gif" };

				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		// 在doBaheckground()完成后，用于UI的更新，传入的参数为doInBackground的返回值
		/**
		 * onPostExecute
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				initUI(context);
			}
		}
	}

	/**
	 * 调用模块的跳转
	 * 
	 * @param context
	 * @param moduCode
	 */
	private void skip(Context context, String moduCode) {
		// The module code must be numeric, since Integer.parseInt throws NumberFormatException
		// otherwise and nothing here catches it.
		int parseInt = Integer.parseInt(moduCode);
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		switch (parseInt) {
		// Code 1001 opens the same policy screen with the same push extra as 1010.
		case 1001:
			intent.setClass(context, PolicyActivity.class);
			bd.putString("push", "1010");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1002:
			intent.setClass(context, RainMoneyActivity.class);
			context.startActivity(intent);
			break;
		case 1003:
			intent.setClass(context, InteractActivity.class);
			context.startActivity(intent);
			break;
		case 1004:
			intent.setClass(context, VillageChiefActivity.class);
			context.startActivity(intent);
			break;
		case 1005:
			intent.setClass(context, New_CarveActivity.class);
			bd.putString("push", "1005");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1006:
			intent.setClass(context, New_CarveActivity.class);
			bd.putString("push", "1006");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1007:
			intent.setClass(context, New_BannerMainActivity.class);
			context.startActivity(intent);
			break;
		case 1008:
			intent.setClass(context, New_RecreaTionActivity.class);
			bd.putString("push", "1008");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1009:
			intent.setClass(context, New_RecreaTionActivity.class);
			bd.putString("push", "1009");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1010:
			intent.setClass(context, PolicyActivity.class);
			bd.putString("push", "1010");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1011:
			intent.setClass(context, PolicyActivity.class);
			bd.putString("push", "1011");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1012:
			intent.setClass(context, PolicyActivity.class);
			bd.putString("push", "1012");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1013:
			// 资金申报
			Bundle bundle = new Bundle();
			bundle.putString("switchType", "资金申报");
			// Builds its own intent and bundle, passing the screen to show under the key
			// switchType instead of push.
			context.startActivity(new Intent(context,
					MainActivity1603Other.class).putExtras(bundle));

			break;
		case 1014:
			// 短期培训
			intent.setClass(context, ShortTermTrainingActivity.class);
			context.startActivity(intent);
			break;
		case 1015:
			// Code 1015 sends the same push extra as 1005, so both open the same carve screen
			// state.
			intent.setClass(context, New_CarveActivity.class);
			bd.putString("push", "1005");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;
		case 1016:
			intent.setClass(context, New_CarveActivity.class);
			bd.putString("push", "1016");
			intent.putExtras(bd);
			context.startActivity(intent);
			break;

		case 1018:
			// 调查问卷
			context.startActivity(new Intent(context, QuestResearchActivity.class));
			break;

		case 1019:
			intent.setClass(context, InviteFriendActivity.class);
			context.startActivity(intent);
			break;

		case 1020:// 跳转到爱心帮
			intent.setClass(context, LoveGroupActivity.class);
			context.startActivity(intent);
			break;

		// Unlisted codes, including 1017, do nothing.
		default:
			break;
		}

	}

}
