// Stand-in for the Umeng share SDK's Sina Weibo callback activity: a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
