/*
 * Converts dp to pixels with rounding: 3dp at density 1.5 gives 5, where truncation would give 4.
 */
package com.cysalio.mitenoapp.jrfp.utils;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtil {

	public static int dipToPixels(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
