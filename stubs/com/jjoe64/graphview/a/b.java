// Stand-in for the graph library's data point: an x/y pair.
package com.jjoe64.graphview.a;

public class b {

    private final double x;
    private final double y;

    public b(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
