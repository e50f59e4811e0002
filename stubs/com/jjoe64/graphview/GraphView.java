// Stand-in for the graph library's graph view: draws each series as a line inside the viewport's
// bounds, with the y bounds as labels on the left.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jjoe64.graphview.a.b;
import com.jjoe64.graphview.a.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Strokes each series as one path clipped to the area right of the y labels, with x running from
 * minX to maxX and y from minY at the bottom to maxY at the top. Only the min and max y labels are
 * drawn, with no grid or x labels, unlike the library's graph. No line is drawn when the area or
 * either range is empty.
 */
public class GraphView extends View {

    private final List<d<?>> series = new ArrayList<>();
    private final Viewport viewport = new Viewport(this);
    private final GridLabelRenderer gridLabelRenderer;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        gridLabelRenderer = new GridLabelRenderer(this, textSize);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        labelPaint.setColor(Color.GRAY);
    }

    public Viewport getViewport() {
        return viewport;
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return gridLabelRenderer;
    }

    /** Removes all series. */
    public void c() {
        series.clear();
        invalidate();
    }

    /** Adds a series. */
    public void a(d<?> s) {
        series.add(s);
        s.graph = this;
        invalidate();
    }

    public List<d<?>> getSeries() {
        return Collections.unmodifiableList(series);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double minX = viewport.getMinX();
        double maxX = viewport.getMaxX();
        double minY = viewport.getMinY();
        double maxY = viewport.getMaxY();

        labelPaint.setTextSize(gridLabelRenderer.getTextSize());
        String maxLabel = formatLabel(maxY);
        String minLabel = formatLabel(minY);
        float labelWidth = Math.max(labelPaint.measureText(maxLabel), labelPaint.measureText(minLabel));
        float gap = labelPaint.getTextSize() / 2;

        float left = getPaddingLeft() + labelWidth + gap;
        float top = getPaddingTop() + labelPaint.getTextSize() / 2;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - labelPaint.getTextSize() / 2;

        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float centre = -(metrics.ascent + metrics.descent) / 2;
        canvas.drawText(maxLabel, getPaddingLeft(), top + centre, labelPaint);
        canvas.drawText(minLabel, getPaddingLeft(), bottom + centre, labelPaint);

        if (right <= left || bottom <= top || maxX <= minX || maxY <= minY) {
            return;
        }
        float scaleX = (float) ((right - left) / (maxX - minX));
        float scaleY = (float) ((bottom - top) / (maxY - minY));

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (d<?> s : series) {
            b[] points = s.getPoints();
            if (points == null || points.length == 0) {
                continue;
            }
            path.reset();
            for (int i = 0; i < points.length; i++) {
                float x = left + (float) (points[i].getX() - minX) * scaleX;
                float y = bottom - (float) (points[i].getY() - minY) * scaleY;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(s.getColor());
            linePaint.setStrokeWidth(s.getThickness());
            canvas.drawPath(path, linePaint);
        }
        canvas.restore();
    }

    private static String formatLabel(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
