/*
 * Rotates each page about its vertical axis from an outer edge by -90 degrees per unit of
 * position, so position 0.5 turns -45 degrees.
 */
package com.cysalio.mitenoapp.hscrollernew;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
