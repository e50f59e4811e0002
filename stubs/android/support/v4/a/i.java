// Stand-in for the support library's Fragment under its short names: the framework lifecycle calls
// a(LayoutInflater, ViewGroup, Bundle) for onCreateView, a(Bundle) for onCreate and r()/s()/t() for
// onResume/onPause/onDestroy; j() is its activity and k() its Resources.
package android.support.v4.a;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends android.support.v4.app.Fragment
{
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public Context j()
    {
        return getActivity();
    }

    public Resources k()
    {
        return getResources();
    }

    @Override
    public final void onResume()
    {
        r();
    }

    public void r()
    {
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        s();
    }

    public void s()
    {
        super.onPause();
    }

    @Override
    public final void onDestroy()
    {
        t();
    }

    public void t()
    {
        super.onDestroy();
    }
}
