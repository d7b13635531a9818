/*
 * Declares an activity whose onCreate only runs the base class setup and sets no content view.
 */
package com.cysalio.mitenoapp.declare.jrbx;

import android.os.Bundle;

import com.cysalio.mitenoapp.BaseActivity;

/**
 * 金融保险
 */

public class FinancialInsuranceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
