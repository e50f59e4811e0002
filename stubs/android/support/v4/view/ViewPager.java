// Stand-in for the support library's ViewPager: hosts every page's fragment in the activity, shows one
// page at a time, moves to the neighbour page on a horizontal fling and tells its listeners
// b(position) and then a(0) when the swipe settles.
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.a.r;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout
{
    public interface f
    {
        void a(int state);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int position);
    }

    private final List<f> listeners = new ArrayList<>();
    private final GestureDetector swipes;
    private r adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent event)
            {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
            {
                int target = current + (velocityX < 0 ? 1 : -1);
                if (Math.abs(velocityX) <= Math.abs(velocityY) || target < 0 || target >= adapter.b())
                    return false;
                setCurrentItem(target, true);
                for (f listener : listeners)
                    listener.a(0);
                return true;
            }
        });
    }

    public void setAdapter(r adapter)
    {
        this.adapter = adapter;
        android.app.FragmentManager manager = adapter.fragmentManager.framework;
        FragmentTransaction transaction = manager.beginTransaction();
        for (int position = 0; position < adapter.b(); position++)
        {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            addView(page);
            transaction.add(page.getId(), adapter.a(position));
        }
        transaction.commit();
        manager.executePendingTransactions();
        showCurrent();
    }

    public r getAdapter()
    {
        return adapter;
    }

    public int getCurrentItem()
    {
        return current;
    }

    /**
     * The item is neither clamped nor animated. The library's ViewPager clamps it to 0 through
     * count minus 1 and scrolls smoothly when asked.
     */
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        boolean changed = item != current;
        current = item;
        showCurrent();
        if (changed)
            for (f listener : listeners)
                listener.b(item);
    }

    public void a(f listener)
    {
        listeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean swiped = adapter != null && swipes.onTouchEvent(event);
        return super.dispatchTouchEvent(event) || swiped;
    }

    private void showCurrent()
    {
        for (int position = 0; position < getChildCount(); position++)
            getChildAt(position).setVisibility(position == current ? VISIBLE : INVISIBLE);
    }
}
