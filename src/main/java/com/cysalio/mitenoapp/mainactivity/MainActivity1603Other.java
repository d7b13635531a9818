/*
 * Hosts one of two fragments in a single container, chosen by the "switchType" string in the
 * launching intent's extras. onCreate reads the extras into fields, shows an error message and
 * closes the activity when the type is missing or empty, and otherwise calls initFragment.
 * initFragment picks the fragment for the type and passes it to initShowFrgment, which replaces
 * the container's content. The extras bundle is kept in a field so initFragment can hand it to the
 * chosen fragment.
 */
package com.cysalio.mitenoapp.mainactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.mainactivity.fragment.Main16FupinFragment;
import com.cysalio.mitenoapp.mainactivity.fragment.Main16OtherFragment;

public class MainActivity1603Other extends BaseActivity {
	/**
	 * Null when the activity was started without extras; in that case strSwitchType also stays
	 * null and onCreate finishes.
	 */
	private Bundle bundle;
	private String strSwitchType;
	private String ZYJYTitle;
	private String ShortTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main16other);
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			strSwitchType = bundle.getString("switchType");
			ZYJYTitle = bundle.getString("ZYJYTitle");
			ShortTitle = bundle.getString("ShortTitle");
		}
		if (TextUtils.isEmpty(strSwitchType)) {
			showMsg("数据解析错误！");
			finish();
		} else {
			initFragment(strSwitchType); 
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	private void initFragment(String strSwitchType) {
		Fragment mFragment = null;
		if(TextUtils.equals(strSwitchType, "shequ")){
			mFragment = new Main16OtherFragment();
		}else if(TextUtils.equals(strSwitchType, "资金申报")){
			mFragment = new Main16FupinFragment();
			// Only the "资金申报" fragment receives the extras, as the whole bundle including both
			// title strings.
			mFragment.setArguments(bundle);
		}
		initShowFrgment(mFragment);
	}

	/**
	 * 初始化显示fragment
	 */
	private void initShowFrgment(Fragment fm) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		t.replace(R.id.main16other_layout, fm);
		t.commit();
	}

}
