// Stand-in for achartengine's per-series look: its colour.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

    /**
     * The colour starts at 0 here, unlike achartengine, whose SimpleSeriesRenderer starts with
     * Color.BLUE.
     */
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
