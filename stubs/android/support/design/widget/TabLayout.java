// Stand-in for the design library's TabLayout: a row with a tab per page title; a tap on a tab
// selects that page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.a.r;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout
{
    public TabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setupWithViewPager(final ViewPager viewPager)
    {
        // Unlike the design library, this registers no page-change listener, so swiping never
        // changes a selected tab.
        removeAllViews();
        r adapter = viewPager.getAdapter();
        for (int position = 0; position < adapter.b(); position++)
        {
            final int page = position;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.c(position));
            tab.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    viewPager.setCurrentItem(page, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
