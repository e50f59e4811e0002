// Stand-in for the support library's fragment pager adapter: a(int) is the page, b() the count,
// c(int) the title; the pages are added through its FragmentManager.
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class r
{
    public final FragmentManager fragmentManager;

    public r(FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public abstract CharSequence c(int position);
}
