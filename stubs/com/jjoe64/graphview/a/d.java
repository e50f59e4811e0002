// Stand-in for the graph library's line series: its points, colour and thickness; redraws the
// graphs it is on when its points change.
package com.jjoe64.graphview.a;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.List;

public class d<E extends b> {

    private final List<GraphView> graphs = new ArrayList<>();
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

    /** Replaces the points and redraws the graphs this series is on. */
    public void a(E[] points) {
        this.points = points;
        for (GraphView graph : graphs) {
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

    /** Called by a graph when this series is added to it. */
    public void onAddedTo(GraphView graph) {
        if (!graphs.contains(graph)) {
            graphs.add(graph);
        }
    }

    /** Called by a graph when this series is removed from it. */
    public void onRemovedFrom(GraphView graph) {
        graphs.remove(graph);
    }
}
