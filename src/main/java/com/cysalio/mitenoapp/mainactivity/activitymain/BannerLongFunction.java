/*
 * RxJava Function that casts each value to Long and maps it through an instance method of the held
 * activity, passing the long captured at construction first.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain;

import io.reactivex.functions.Function;

/**
 * 委托给 New_BannerMainActivity 实例的映射方法
 */
final class BannerLongFunction implements Function {
	private final long value;
	private final Object activity;

	public BannerLongFunction(long value, Object activity) {
		this.value = value;
		this.activity = activity;
	}

	@Override
	public final Object apply(Object o) throws Exception {
		return ((New_BannerMainActivity) activity)._lambda$_com_cysalio_mitenoapp_mainactivity_activitymain_New_BannerMainActivity_lambda$2(value, (Long) o);
	}
}
