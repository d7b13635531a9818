// Stand-in for the Umeng share SDK's square image view that shows one of a list of frames.
package com.umeng.socialize.view.progress.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

public class FrameImageView extends ImageView {

    private final int size;
    private final List<Bitmap> frames;

    public FrameImageView(Context context, int size, List<Bitmap> frames) {
        super(context);
        this.size = size;
        this.frames = frames;
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** May be called from a timer thread; the frame is shown on the view's own thread. */
    public void setFrame(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(frames.get(index));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }
}
