/*
 * Scales each page about its centre. Position -0.25 gives scale 0.75, and position 0.25 also gives
 * 0.75. Outside -1 to 1, alpha is 0.
 */
package com.cysalio.mitenoapp.hscrollernew;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {


    @Override
    protected void onTransform(View view, float position) {
        final float scale = position < 0f ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
