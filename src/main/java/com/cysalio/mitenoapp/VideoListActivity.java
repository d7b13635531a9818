/*
 * Shows the expert courseware of the SysUser passed in under "Sysuserall" as a grid. Tapping an
 * item asks the user to confirm data usage, then opens ExpertVideoPlayActivity with that item's
 * unitAddr. The user is read on a background thread, and the views are built only afterwards on
 * the UI thread.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ExpertInfoVideoAdapter;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.entity.SysUser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity {
	private List<Expertinfo> list;
	private ImageView img_back;
	private TextView txt_title;
	private GridView all_zjVideo;
	private ExpertInfoVideoAdapter vadapter;
	private SysUser sysUser;
	/**
	 * Set by the item click and read later by the dialog's confirm button. It carries the selected
	 * address between the two callbacks.
	 */
	private String unitAddr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_videolist_layout);
		final Bundle bundle = getIntent().getExtras();
		System.out.println("bundle.getSerializable===" + bundle.getSerializable("Sysuserall"));
		// The views are set up inside runOnUiThread, because widgets must be touched on the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (bundle.getSerializable("Sysuserall") != null) {
					sysUser = (SysUser) bundle.getSerializable("Sysuserall");
					// 取得用户数据后再初始化列表
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							videoList();
						}
					});
				} else {
					showMsg("请重新试！");
				}
			}
		}).start();

	}

	private void videoList() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("专家课件");
		list = new ArrayList<Expertinfo>();
		// This copies the user's list, so adapter positions match list.get(position) in the click
		// handler.
		list.addAll(sysUser.getEinfoList());
		vadapter = new ExpertInfoVideoAdapter(VideoListActivity.this, list);
		all_zjVideo = (GridView) findViewById(R.id.all_zjVideogrid);
		all_zjVideo.setAdapter(vadapter);
		all_zjVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only the address is stored here; nothing launches until the dialog is confirmed.
				unitAddr = list.get(position).getUnitAddr();
				mAlertDilog();

			}
		});
	}

	// 弹出流量提示对话框
	private void mAlertDilog() {
		new AlertDialog.Builder(this).setTitle("提示:").setMessage("观看课件将产生一定流量,确定继续？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// A null or empty address shows a message instead of starting playback.
						if (unitAddr != null && !"".equals(unitAddr)) {
							Intent intent = new Intent();
							intent.setClass(VideoListActivity.this, ExpertVideoPlayActivity.class);
							Bundle b = new Bundle();
							b.putString("Videounitaddr", unitAddr);
							intent.putExtras(b);
							startActivity(intent);
						} else {
							showMsg("课件无法观看，请稍后再试! ");
						}
					}
				}).create()// 在create之前都是对话框属性的设置。
				.show();// 显示对话框
	}

	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back image is handled; it closes this screen.
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records when this screen is shown and hidden.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
