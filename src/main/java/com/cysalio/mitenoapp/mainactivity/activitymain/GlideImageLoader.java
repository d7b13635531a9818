/*
 * Banner image loader that passes the path, of any type Glide accepts, to Glide and shows the
 * result in the given ImageView.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cysalio.mitenoapp.mainactivity.activitymain.mainbanner.loader.ImageLoader;

/**
 * 加载网络图片
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The application context ties the request to the application lifecycle, not to an
        // activity.
        Glide.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }
}
