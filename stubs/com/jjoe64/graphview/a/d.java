// Stand-in for the graph library's line series: its points, colour and thickness; redraws the
// graph it is on when its points change.
package com.jjoe64.graphview.a;

import com.jjoe64.graphview.GraphView;

public class d<E extends b> {

    /** The graph this series was added to; GraphView sets it. */
    public GraphView graph;
    private E[] points;
    private int color = 0xff0077cc;
    private int thickness = 5;

    public d(E[] points) {
        this.points = points;
    }

    public void a(int color) {
        this.color = color;
    }

    public void b(int thickness) {
        this.thickness = thickness;
    }

    /** Replaces the points and redraws the graph this series is on. */
    public void a(E[] points) {
        this.points = points;
        if (graph != null) {
            graph.postInvalidate();
        }
    }

    public E[] getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getThickness() {
        return thickness;
    }
}
