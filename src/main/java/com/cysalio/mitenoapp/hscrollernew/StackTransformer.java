/*
 * Leaves pages at negative positions in place and shifts the others left by width times position.
 */
package com.cysalio.mitenoapp.hscrollernew;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0f ? 0f : -view.getWidth() * position);
    }
}
