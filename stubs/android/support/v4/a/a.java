// Stand-in for the support library's ContextCompat under its short name: a(Context, String) checks a permission.
package android.support.v4.a;

import android.content.Context;

public class a
{
    public static int a(Context context, String permission)
    {
        return context.checkSelfPermission(permission);
    }
}
