/*
 * Builds a community page with a back button, two visible tiles and two bottom tabs, and sends
 * every click through one shared listener. The user's role, read once when the view is created,
 * decides whether each tile opens a screen or shows a no-permission message. Each tile and tab
 * logs an analytics event before it navigates. onResume and onPause bracket page tracking under
 * mPageName.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.ChitChatSpinnerActivity;
import com.cysalio.mitenoapp.InteractActivity;
import com.cysalio.mitenoapp.MainActivity1603;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.SettingActivity_New;
import com.cysalio.mitenoapp.VillageChiefActivity;
import com.umeng.analytics.MobclickAgent;

/*
 * 社区页的内容显示, 布局为fragment_main16other_layout
 */
public class Main16OtherFragment extends BaseFragment {
	/**
	 * Passed to both onPageStart and onPageEnd, so the two calls report the same page name.
	 */
	private final String mPageName = "Main16OtherFragment";
	private LinearLayout main16_layout_shouye;
	private LinearLayout main16_layout_wode;
	/**
	 * Read only in onCreateView, so a role change while this view exists is not seen by the click
	 * handler.
	 */
	private int role;
	/**
	 * One listener serves back, the two tabs and all four tiles; layouts 3 and 4 have no case
	 * here, so their clicks do nothing.
	 */
	private View.OnClickListener onClickpage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			// 返回
			case R.id.img_back:
				getActivity().finish();
				break;
			// 首页
			case R.id.main16_layout_shouye:
				MobclickAgent.onEvent(getActivity(), "1054");
				intent = new Intent(getActivity(), MainActivity1603.class);
				startActivity(intent);
				break;
			// 我的
			case R.id.main16_layout_wode:
				MobclickAgent.onEvent(getActivity(), "1036");
				intent = new Intent(getActivity(), SettingActivity_New.class);
				startActivity(intent);
				break;
			// 本村信息(一级村长大喇叭)
			case R.id.main16other_layout1:
				MobclickAgent.onEvent(getActivity(), "1039");
				//权限
				if (role==9||role==10||role==6) {
					showMsg("没有该权限！");
					return;
				}else{
					intent = new Intent(getActivity(), VillageChiefActivity.class);
					intent.putExtra("table", "Groups");
					intent.putExtra("title", "本村信息");
					startActivity(intent);
					getActivity().finish();
				}
				break;
			// 帮扶交流(二级聊聊)
			case R.id.main16other_layout2:
				MobclickAgent.onEvent(getActivity(), "1038");
				// p5 is reset to 0 before the role check, so it is cleared even when access is
				// refused.
				preferences.edit().putInt("p5", 0).commit();
				//权限
				if (role==4||role==5||role==6||role==7||role==8) {
					intent = new Intent(getActivity(), InteractActivity.class);
					intent.putExtra("table", "Interact");
					intent.putExtra("title", "帮扶交流");
					startActivity(intent);
					getActivity().finish();
				}else if(role==3||role==0||role==1||role==2){
					intent = new Intent(getActivity(), ChitChatSpinnerActivity.class);
					intent.putExtra("table", "Interact");
					intent.putExtra("title", "联系人");
					startActivity(intent);
					getActivity().finish();
				}else{
					showMsg("没有该权限！");
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载页面布局
		View contentView = inflater.inflate(
				R.layout.fragment_main16other_layout, container, false);
		// role is read before initPageContent attaches the listener, so it is set before any click
		// can be handled.
		role=application.getRole();
		// 初始化顶部标题
		initPageTitle(contentView);
		// 初始化页面内容
		initPageContent(contentView);
		return contentView;
	}

	/**
	 * 初始化页面内容
	 */
	private void initPageContent(View v) {
		// 图片
		ImageView contentImg1 = (ImageView) v
				.findViewById(R.id.main16other_img1);
		ImageView contentImg2 = (ImageView) v
				.findViewById(R.id.main16other_img2);
		ImageView contentImg3 = (ImageView) v
				.findViewById(R.id.main16other_img3);
		ImageView contentImg4 = (ImageView) v
				.findViewById(R.id.main16other_img4);
		// 层布局
		LinearLayout layout1 = (LinearLayout) v
				.findViewById(R.id.main16other_layout1);
		LinearLayout layout2 = (LinearLayout) v
				.findViewById(R.id.main16other_layout2);
		LinearLayout layout3 = (LinearLayout) v
				.findViewById(R.id.main16other_layout3);
		LinearLayout layout4 = (LinearLayout) v
				.findViewById(R.id.main16other_layout4);
		// 文字说明
		TextView txt1 = (TextView) v.findViewById(R.id.main16other_txt1);
		TextView txt2 = (TextView) v.findViewById(R.id.main16other_txt2);
		TextView txt3 = (TextView) v.findViewById(R.id.main16other_txt3);
		TextView txt4 = (TextView) v.findViewById(R.id.main16other_txt4);
		// 设置点击监听
		layout1.setOnClickListener(onClickpage);
		// Only tiles 1 and 2 are shown; tiles 3 and 4 still get images and the listener but stay
		// GONE.
		layout1.setVisibility(View.VISIBLE);
		layout2.setOnClickListener(onClickpage);
		layout2.setVisibility(View.VISIBLE);
		layout3.setOnClickListener(onClickpage);
		layout3.setVisibility(View.GONE);
		layout4.setOnClickListener(onClickpage);
		layout4.setVisibility(View.GONE);
		// 加载图片
		contentImg1.setImageResource(R.drawable.main16o_erjicunzhang2x);
		contentImg2.setImageResource(R.drawable.main16o_erjiliaoliao2x);
		contentImg3.setImageResource(R.drawable.main16o_zhifu2x);
		contentImg4.setImageResource(R.drawable.main16o_qingnianchuangye2x);
		// txt说明文字
		txt1.setText("村长大喇叭");
		txt2.setText("聊聊");
		txt3.setText("");
		txt4.setText("");
		// 首页,我的
		main16_layout_shouye = (LinearLayout) v
				.findViewById(R.id.main16_layout_shouye);
		main16_layout_wode = (LinearLayout) v
				.findViewById(R.id.main16_layout_wode);
		main16_layout_wode.setOnClickListener(onClickpage);
		main16_layout_shouye.setOnClickListener(onClickpage);

	}

	/**
	 * 初始化顶部标题
	 */
	private void initPageTitle(View v) {
		v.findViewById(R.id.img_back).setOnClickListener(onClickpage);
		((TextView) v.findViewById(R.id.txt_title)).setText("社区");

	}
	
	@Override
	public void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart(mPageName);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

}
