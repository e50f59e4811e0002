// Stand-in for the support library's FragmentManager: wraps the activity's framework fragment manager.
package android.support.v4.app;

public class FragmentManager
{
    public final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework)
    {
        this.framework = framework;
    }
}
