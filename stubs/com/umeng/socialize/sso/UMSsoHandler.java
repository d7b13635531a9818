// Stand-in for the Umeng share SDK's single-sign-on handler: no sign-on is ever pending.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
