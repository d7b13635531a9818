/*
 * Hosts exactly one fragment, chosen by the "switchType" extra: "shequ" selects
 * Main16OtherFragment and "资金申报" selects Main16FupinFragment. A missing or empty type shows an
 * error message and closes the activity.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.cysalio.mitenoapp.fragment.Main16FupinFragment;
import com.cysalio.mitenoapp.fragment.Main16OtherFragment;

/**
 * “其他”与“福频”的二频道集合页面
 */
public class MainActivity1603Other extends BaseActivity {
	private String strSwitchType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main16other);
		Bundle extrasBundle = getIntent().getExtras();
		if(extrasBundle != null)
			strSwitchType = extrasBundle.getString("switchType");
		// TextUtils.isEmpty covers both absent extras, where the field stays null, and an empty
		// string.
		if(TextUtils.isEmpty(strSwitchType)){
			showMsg("数据解析错误！");
			finish();
		}else{
			initFragment(strSwitchType);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	private void initFragment(String switchType) {
		Fragment fragment = null;
		// Only these two exact values select a fragment; TextUtils.equals compares the strings
		// exactly.
		if(TextUtils.equals(switchType, "shequ"))
			fragment = new Main16OtherFragment();
		else if(TextUtils.equals(switchType, "资金申报"))
			fragment = new Main16FupinFragment();
		initShowFrgment(fragment);
	}
	
	private void initShowFrgment(Fragment fragment) {
		FragmentManager fmmer = getSupportFragmentManager();
		FragmentTransaction fmTaction = fmmer.beginTransaction();
		// replace swaps out whatever currently sits in main16other_layout; commit is applied
		// asynchronously on the main thread.
		fmTaction.replace(R.id.main16other_layout, fragment);
		fmTaction.commit();
	}

}
