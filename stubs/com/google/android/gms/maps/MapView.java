// Stand-in for the map library's map view: holds one map, draws a plain background, and passes a
// long press to the map's long-click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private static final int BACKGROUND = Color.rgb(0xe5, 0xe3, 0xdf);

    private final c map = new c(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND);
        setLongClickable(true);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    /** Hands the callback this view's map once the main thread is free, as a map that loads would. */
    public void a(final e callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(map);
            }
        });
    }

    /** onResume. */
    public void a() {
    }

    /** onPause. */
    public void b() {
    }

    /** onDestroy. */
    public void c() {
    }

    /** onLowMemory. */
    public void d() {
    }

    @Override
    public boolean performLongClick() {
        if (map.onLongClick()) {
            return true;
        }
        return super.performLongClick();
    }
}
