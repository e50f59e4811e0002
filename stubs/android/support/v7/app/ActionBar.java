// Stand-in for the support library's ActionBar: a(boolean) shows or hides the title, a(Drawable) sets
// the icon of the framework action bar it wraps.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar
{
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar)
    {
        this.bar = bar;
    }

    public void a(boolean showTitle)
    {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void a(Drawable icon)
    {
        bar.setIcon(icon);
    }
}
