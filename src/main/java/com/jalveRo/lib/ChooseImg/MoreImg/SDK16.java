/*
 * Calls View.postOnAnimation so the runnable runs on the next animation frame, in a class that is
 * marked for API 16.
 */
package com.jalveRo.lib.ChooseImg.MoreImg;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    /**
     * 主要是添加上postOnAnimation方法，因为4.1以前没有这个方法
     */
    public static void postOnAnimation(View view, Runnable run){
        view.postOnAnimation(run);
    }
}
