// Stand-in for achartengine's chart look: the series colours; text sizes and margins are not drawn.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private String chartTitle;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    /**
     * These six setters are ignored, while achartengine applies the text sizes, margins, zoom and
     * scroll setting to the chart.
     */
    public void setChartTitleTextSize(int size) {
    }

    public void setLabelsTextSize(int size) {
    }

    public void setLegendTextSize(int size) {
    }

    public void setMargins(int[] margins) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setInScroll(boolean inScroll) {
    }
}
