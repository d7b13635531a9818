package com.cysalio.mitenoapp.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.AnimationType;

/**
 * 活动内的页面切换：把 destFragment 放进 R.id.f_content，参数并入它的 arguments
 */
public class TransferTools {

	public static void transferToPage(Context context, Fragment destFragment, AnimationType stype,
			boolean addToBackStack, Bundle args) {
		Bundle argm = destFragment.getArguments() == null ? new Bundle() : destFragment.getArguments();
		if (args != null) {
			argm.putAll(args);
		}
		FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
		switch (stype) {
		case DEFAULT:
		case DISABLE:
			break;
		case PUSHUP:
			ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out, R.anim.push_up_in, R.anim.push_up_out);
			break;
		case SLIDE:
			ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case REVERSESLIDE:
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case HYPERSPACE:
			ft.setCustomAnimations(R.anim.hyperspace_in, R.anim.hyperspace_out, R.anim.hyperspace_in,
					R.anim.hyperspace_out);
			break;
		default:
			ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out);
			break;
		}
		if (!destFragment.isAdded()) {
			destFragment.setArguments(argm);
		}
		ft.replace(R.id.f_content, destFragment);
		if (addToBackStack) {
			ft.addToBackStack(destFragment.getClass().getName());
		}
		ft.commit();
	}
}
