// Stand-in for the graph library's viewport: the x/y bounds the graph shows.
package com.jjoe64.graphview;

import com.jjoe64.graphview.a.b;
import com.jjoe64.graphview.a.d;

public class Viewport {

    private final GraphView graph;
    private double minX = 0;
    private double maxX = 1;
    private double minY = 0;
    private double maxY = 1;

    Viewport(GraphView graph) {
        this.graph = graph;
    }

    /** Whether the x bounds are set by hand; the bounds here are always the ones set. */
    public void a(boolean manual) {
    }

    /** Whether the user may zoom; this viewport does not zoom. */
    public void f(boolean scalable) {
    }

    public void c(double maxX) {
        this.maxX = maxX;
        graph.postInvalidate();
    }

    public void d(double minX) {
        this.minX = minX;
        graph.postInvalidate();
    }

    public void a(double maxY) {
        this.maxY = maxY;
        graph.postInvalidate();
    }

    public void b(double minY) {
        this.minY = minY;
        graph.postInvalidate();
    }

    /** Shifts the x window, keeping its width, so the last point of the series is at the right edge. */
    public void f() {
        boolean found = false;
        double lastX = 0;
        for (d<?> series : graph.getSeries()) {
            b[] points = series.getPoints();
            if (points != null && points.length > 0) {
                double x = points[points.length - 1].getX();
                if (!found || x > lastX) {
                    lastX = x;
                    found = true;
                }
            }
        }
        if (!found) {
            return;
        }
        double width = maxX - minX;
        maxX = lastX;
        minX = lastX - width;
        graph.postInvalidate();
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }
}
