/*
 * Turns each page about its vertical axis at mid-height by 90 degrees per unit of position,
 * pivoting on the right edge while position is negative.
 */
package com.cysalio.mitenoapp.hscrollernew;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
