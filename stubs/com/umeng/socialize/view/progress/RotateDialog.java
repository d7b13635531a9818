// Stand-in for the Umeng share SDK's arc dialog that RotateTask turns.
package com.umeng.socialize.view.progress;

import android.content.Context;

import com.umeng.socialize.view.progress.widget.ArcProgressView;

public class RotateDialog extends BaseProgressDialog {

    final Config config;
    final ArcProgressView view;
    int tick;

    public RotateDialog(Context context, Config config, ArcProgressView view) {
        super(context);
        this.config = config;
        this.view = view;
        setContentView(view);
    }

    public static class Config {
        public int segments;
    }
}
