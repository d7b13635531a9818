// Stand-in for the Umeng share SDK's maker of the loading ring's dots and their colours.
package com.umeng.socialize.view.progress.dot;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DotFactory {

    public DotFactory(int dotCount) {
    }

    /**
     * count radial lines evenly round a circle centred at (width / 2, diameter / 2), each from
     * start / 2 to end / 2 away from the centre.
     */
    public List<DotLine> createLines(int diameter, int start, int end, int count, int width) {
        List<DotLine> lines = new ArrayList<DotLine>();
        float cx = width / 2f;
        float cy = diameter / 2f;
        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            lines.add(new DotLine(cx + cos * start / 2f, cy + sin * start / 2f,
                    cx + cos * end / 2f, cy + sin * end / 2f));
        }
        return lines;
    }

    /** count colours going evenly from startColor to endColor, all with the given alpha. */
    public int[] createColors(int startColor, int endColor, int count, int alpha) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            float f = count > 1 ? (float) i / (count - 1) : 0f;
            colors[i] = Color.argb(alpha,
                    (int) (Color.red(startColor) + f * (Color.red(endColor) - Color.red(startColor))),
                    (int) (Color.green(startColor) + f * (Color.green(endColor) - Color.green(startColor))),
                    (int) (Color.blue(startColor) + f * (Color.blue(endColor) - Color.blue(startColor))));
        }
        return colors;
    }
}
