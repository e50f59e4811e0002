// Stand-in for the map library's map object (GoogleMap): keeps what is put on it; draws nothing.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {

    /** Long-click listener. */
    public interface a {
        void a(LatLng latLng);
    }

    /** Snapshot-ready callback. */
    public interface b {
        void a(Bitmap bitmap);
    }

    private final View view;
    private final UiSettings settings = new UiSettings();
    private final List<com.google.android.gms.maps.model.h> polylines = new ArrayList<>();
    private final List<com.google.android.gms.maps.model.e> markers = new ArrayList<>();
    private int mapType = 1;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);
    private a longClickListener;

    c(View view) {
        this.view = view;
    }

    public com.google.android.gms.maps.model.h a(com.google.android.gms.maps.model.i options) {
        com.google.android.gms.maps.model.h polyline = new com.google.android.gms.maps.model.h(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public com.google.android.gms.maps.model.e a(com.google.android.gms.maps.model.f options) {
        com.google.android.gms.maps.model.e marker = new com.google.android.gms.maps.model.e(markers, options);
        markers.add(marker);
        return marker;
    }

    /** Map type: 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public int b() {
        return mapType;
    }

    public void a(int type) {
        mapType = type;
    }

    /** Moves the camera. */
    public void a(com.google.android.gms.maps.a update) {
        camera = update.getPosition();
    }

    /** Animates the camera; here the same as a move. */
    public void b(com.google.android.gms.maps.a update) {
        camera = update.getPosition();
    }

    /** Removes every polyline and marker. */
    public void a() {
        polylines.clear();
        markers.clear();
    }

    public UiSettings c() {
        return settings;
    }

    /** My-location layer: nothing is drawn here. */
    public void a(boolean enabled) {
    }

    public void a(a listener) {
        longClickListener = listener;
    }

    /** Hands the callback, right away, a mutable bitmap of the view's size with the view drawn in. */
    public void a(b callback) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.a(bitmap);
    }

    public List<com.google.android.gms.maps.model.h> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public List<com.google.android.gms.maps.model.e> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Called by the view on a long press; true when a listener took it. */
    boolean onLongClick() {
        if (longClickListener == null) {
            return false;
        }
        longClickListener.a(camera.target);
        return true;
    }
}
