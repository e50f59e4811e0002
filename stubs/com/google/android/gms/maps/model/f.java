// Stand-in for the map library's marker options: keeps the values set on it.
package com.google.android.gms.maps.model;

/**
 * Holds marker settings from its chained setters; only position, snippet and icon can be read
 * back.
 */
public final class f {

    private LatLng position;
    private String title;
    private String snippet;
    private boolean draggable;
    private a icon;
    private float alpha = 1f;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public f a(LatLng position) {
        this.position = position;
        return this;
    }

    public f a(String title) {
        this.title = title;
        return this;
    }

    public f b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public f a(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public f a(a icon) {
        this.icon = icon;
        return this;
    }

    public f a(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public f a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    public a getIcon() {
        return icon;
    }
}
