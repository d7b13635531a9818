/*
 * Shows a screen whose button registers the logged-in user with a partner API. A background thread
 * builds form fields from the application's login name, user name and id key, signs them with
 * BigMD5, posts them and prints the reply. handleMessage reacts to message 100 carrying a
 * Sysuserotherinfo by showing a toast chosen by its status. postWoke is a separate helper that
 * posts a JSON body.
 */
package com.cysalio.mitenoapp.woke;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Sysuserotherinfo;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainWoKeActivity extends BaseActivity {
	private ImageView img_back;
	private Button but1;

	private TextView txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wokemain_detail_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("窝客");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		but1 = (Button) findViewById(R.id.but1);
		but1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each click starts a new thread and sends a new request.
				initwoke();
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			}
		}
	};

	/**
	 * 窝客 平台
	 */
	private void initwoke() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The signature is computed over this string, not the map, so its values must
					// stay the same as those put in the map below. The fields appear in
					// alphabetical key order, followed by sign_key.
					String wokeString = "client_type=21&identity_card_no="
							+ application.getIdkey() + "&mobile="
							+ application.getLoginName() + "&real_name="
							+ application.getUserName()
							+ "&sign_key=YOUR_SIGN_KEY";

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobile", application.getLoginName());
					map.put("real_name", application.getUserName());
					map.put("identity_card_no", application.getIdkey());
					map.put("client_type", "21");
					// The one-argument URLEncoder.encode uses the platform default charset. The
					// whole string is encoded before hashing.
					String sigenCode = URLEncoder.encode(wokeString);
					map.put("sign_code", BigMD5(sigenCode));
					String Wokeurl = "http://develop.partner.example/api/register";
					byte[] bytes = FileUtils.stream2bytes(Httputils.post(
							Wokeurl, map));

					// A null byte array means nothing was read, so nothing is logged.
					if (bytes != null) {
						String retString = new String(bytes, "UTF-8");
						System.out.println("大麦---" + retString);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A status of "200" shows a success toast with the memo and "500" a failure toast. The
	 * branches are tested in order, and the first match wins.
	 */
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			if (msg.obj != null && msg.obj instanceof Sysuserotherinfo) {
				Sysuserotherinfo wokedto = (Sysuserotherinfo) msg.obj;
				if (TextUtils.equals("200", wokedto.getStatus())) {
					showMsg("校验成功" + wokedto.getMemo());

					System.out.println("200命令---");
				} else if (TextUtils.equals("500", wokedto.getStatus())) {
					showMsg("校验失败" + wokedto.getMemo());
					System.out.println("500命令---");
				} else if (TextUtils.equals("500", wokedto.getStatus())
						&& TextUtils.equals("201", wokedto.getMemo())) {
					showMsg("新的令牌");
					System.out.println("新的命令---");
				}
			}
			break;
		}
		dissmissProgress();
	}

	/**
	 * Sends jsonstr as a UTF-8 application/json body and returns the response body. An IOException
	 * is printed and null is returned.
	 */
	private String postWoke(String url, String jsonstr)
			throws TimeoutException {

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpRequest = new HttpPost(url);
			StringBuilder sb = new StringBuilder();
			StringEntity se = new StringEntity(jsonstr, "UTF-8");
			se.setContentType("application/json");
			httpRequest.setEntity(se);

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			String line = null;
			// readLine drops line terminators, so a multi-line body comes back joined into one
			// line.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				System.out.println(line);
			}

			httpClient.getConnectionManager().shutdown();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
