/*
 * Starts ImageViewerActivity for a list of image URLs and a starting index, passing both as intent
 * extras under that activity's keys. The class has no instances.
 */
package com.cysalio.uikit.photoviewer;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.List;

public class ImageViewer {
    private ImageViewer() {
    }

    public static void setAndShowImages(Context context, int currIndex, List<String> imgs) {
        Intent intent = new Intent();
        intent.setClass(context, ImageViewerActivity.class);
        // The cast requires a Serializable list such as ArrayList; any other List type throws
        // ClassCastException here.
        intent.putExtra(ImageViewerActivity.INTENT_DATA_KEY_ATLAS, (Serializable) imgs);
        intent.putExtra(ImageViewerActivity.INTENT_DATA_KEY_ATLAS_CURR_INDEX, currIndex);
        context.startActivity(intent);
    }
}
