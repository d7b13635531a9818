// Stand-in for achartengine's chart factory: a plain pie of the series values, labels in its content description.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

    /**
     * Returns a plain View, unlike achartengine, which returns a GraphicalView. It draws only the
     * wedges, with no title, labels or legend, and puts the title and category names into the
     * content description.
     */
    public static View getPieChartView(Context context, final CategorySeries series, final DefaultRenderer renderer) {
        View view = new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                double total = 0;
                for (int i = 0; i < series.getItemCount(); i++) {
                    total += series.getValue(i);
                }
                float side = Math.min(getWidth(), getHeight());
                RectF oval = new RectF((getWidth() - side) / 2, (getHeight() - side) / 2,
                        (getWidth() + side) / 2, (getHeight() + side) / 2);
                float angle = -90;
                for (int i = 0; i < series.getItemCount() && total > 0; i++) {
                    float sweep = (float) (360 * series.getValue(i) / total);
                    int count = renderer.getSeriesRendererCount();
                    paint.setColor(count == 0 ? 0xFF888888 : renderer.getSeriesRendererAt(i % count).getColor());
                    canvas.drawArc(oval, angle, sweep, true, paint);
                    angle += sweep;
                }
            }
        };
        StringBuilder labels = new StringBuilder(String.valueOf(renderer.getChartTitle()));
        for (int i = 0; i < series.getItemCount(); i++) {
            labels.append('\n').append(series.getCategory(i));
        }
        view.setContentDescription(labels);
        return view;
    }
}
