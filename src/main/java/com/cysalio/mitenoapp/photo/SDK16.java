/*
 * Calls View.postOnAnimation, an API 16 method, from a class marked for API level 16.
 */
package com.cysalio.mitenoapp.photo;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
