// Stand-in for the Umeng share SDK's frame dialog whose frames ReverseFrameTask steps through.
package com.umeng.socialize.view.progress;

import android.content.Context;

import com.umeng.socialize.view.progress.widget.FrameImageView;

public class ReverseFrameDialog extends BaseProgressDialog {

    final Config config;
    final FrameImageView view;
    int tick;

    public ReverseFrameDialog(Context context, Config config, FrameImageView view) {
        super(context);
        this.config = config;
        this.view = view;
        setContentView(view);
    }

    public static class Config {
        public int frameCount;
        /** 100 plays the frames forwards; anything else backwards. */
        public int mode;
    }
}
