/*
 * Flips each page about its horizontal centre line by -180 degrees per unit of position. Position
 * 0.6 gives -108 degrees, so alpha drops to 0.
 */
package com.cysalio.mitenoapp.hscrollernew;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        float rotation = -180f * position;
        // 翻转超过90度后隐藏背面
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        view.setRotationX(rotation);
    }
}
