/*
 * Swings each page about its bottom-centre point. The two factors multiply to 18.75 degrees per
 * unit of position, so position 1 tilts 18.75 degrees and position -1 tilts -18.75.
 */
package com.cysalio.mitenoapp.hscrollernew;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
