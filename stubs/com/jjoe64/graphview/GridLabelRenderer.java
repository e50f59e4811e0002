// Stand-in for the graph library's label renderer: keeps the label text size.
package com.jjoe64.graphview;

public class GridLabelRenderer {

    private final GraphView graph;
    private float textSize;

    GridLabelRenderer(GraphView graph, float textSize) {
        this.graph = graph;
        this.textSize = textSize;
    }

    public void a(float textSize) {
        this.textSize = textSize;
        graph.postInvalidate();
    }

    public float getTextSize() {
        return textSize;
    }
}
