package com.jalveRo.lib;

import android.app.Activity;

/**
 * 选图库里各个界面的基类
 */
public class MethodsBaseActivity extends Activity {
}
