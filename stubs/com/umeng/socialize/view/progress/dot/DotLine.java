// Stand-in for the Umeng share SDK's dot of the loading ring: a short line between two points.
package com.umeng.socialize.view.progress.dot;

public class DotLine {

    private final float startX, startY, endX, endY;

    DotLine(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public float startX() {
        return startX;
    }

    public float startY() {
        return startY;
    }

    public float endX() {
        return endX;
    }

    public float endY() {
        return endY;
    }
}
