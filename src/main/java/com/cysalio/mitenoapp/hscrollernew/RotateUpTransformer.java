/*
 * Swings each page about its top-centre point by -15 degrees per unit of position, so position 1
 * tilts -15 degrees. It also resets horizontal translation to 0 on every call.
 */
package com.cysalio.mitenoapp.hscrollernew;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0);
        view.setTranslationX(0);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
