// Stand-in for the Umeng share SDK's base of its progress dialogs.
package com.umeng.socialize.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class BaseProgressDialog extends Dialog {

    public BaseProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
