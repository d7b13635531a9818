package com.cysalio.mitenoapp;

import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;

/**
 * The main screen that PayActivity's back arrow returns to; the home screen of this version.
 */
public class MainActivityTitle extends New_BannerMainActivity {
}
