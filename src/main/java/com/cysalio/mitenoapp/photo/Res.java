/*
 * Holds a process-wide Context for the photo pickers, set once through init.
 */
package com.cysalio.mitenoapp.photo;

import android.content.Context;

/**
 * Keeps the application context the photo pickers load their resources with.
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		// Storing the application context rather than the caller keeps this static field from
		// holding an Activity.
		context = c.getApplicationContext();
	}

}
