/*
 * Drives the main activity's page pager under Robolectric and checks the gauge's static state.
 * swipe sends a down, move and up touch sequence through the pager, then idles. The tests check
 * the six pages, the neighbour moves and the jumps from the edge pages, and the needle angle when
 * no gauge views exist. tearDown calls Drive.stop() after every test.
 */
package com.dalvotec.lenovo.testdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest
{
    @After
    public void tearDown()
    {
        Drive.stop();
    }

    private static void swipe(ViewPager pager, float fromX, float toX)
    {
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The down, midpoint move and up events are 20 ms apart at a fixed y, so GestureDetector
        // sees a purely horizontal fling. Going from 300 to 20 gives a negative x velocity, which
        // the pager takes as the next page: page 1 becomes 2.
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, toX, y, 0));
        Drive.idle();
    }

    @Test
    public void sixPagesSwipeToNeighboursAndWrapAround()
    {
        MainActivity activity = Drive.start(false, 1);
        ViewPager pager = (ViewPager)activity.findViewById(R.id.viewpager);
        // b() is the adapter's page count, so the pages are 0 to 5, with page 1 shown first.
        assertEquals(6, pager.getAdapter().b());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(GaugeFragment.gaugeSpeedLabel);
        assertNotNull(SpeedReadoutFragment.speedLabel);

        swipe(pager, 300, 20);
        assertEquals(2, pager.getCurrentItem());
        swipe(pager, 20, 300);
        swipe(pager, 20, 300);
        // Settled on page 0, the pager jumps to page 4, the power page.
        assertEquals(4, pager.getCurrentItem());
        swipe(pager, 300, 20);
        // Settled on page 5, it jumps to page 1, the dashboard.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void gaugeUpdatedBeforeItsViewKeepsTheNeedleAngle()
    {
        // With every gauge view null and currentPower 0, updateGauge(1f) must still set
        // needleAngle, and to exactly powerOffset (delta 0).
        GaugeFragment.powerLabel = GaugeFragment.gaugeSpeedLabel = null;
        GaugeFragment.needleView = null;
        MainActivity.currentPower = 0f;
        GaugeFragment.updateGauge(1f);
        assertEquals(MainActivity.powerOffset, GaugeFragment.needleAngle, 0f);
    }
}
