/*
 * Checks the saved-runs list under Robolectric. Runs are inserted through DriveDataHelper before
 * ViewSaved starts. Rows are built with the adapter's getView and read through their text views.
 * longPressAndPick fires the long-click listener and then chooses an item from the latest
 * PopupMenu. Deleting one run or all of them is checked in both the list and the store.
 */
package com.dalvotec.lenovo.testdrive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ViewSavedTest
{
    private static String text(View row, int id)
    {
        return ((TextView)row.findViewById(id)).getText().toString();
    }

    private static void longPressAndPick(ListView list, int position, int item)
    {
        View row = list.getAdapter().getView(position, null, list);
        // The row id passed is simply the position.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void listsSavedRunsInOrderAndDeletesOneOrAll()
    {
        DriveDataHelper store = new DriveDataHelper(RuntimeEnvironment.getApplication());
        // Argument order is name, two speeds, four times, distance and date. The fourth value, 9.1
        // sec, shows as the zero-to-sixty time, and the seventh, 30.0 sec, shows in the half
        // field. Rows appear in insertion order.
        store.insertRun("Van", "90.0 Km/h", "40.0 Km/h", "9.1 sec", "15.2 sec", "18.0 sec", "30.0 sec", "2.50 Km", "01-01-2026 10:00:00");
        // A null name is listed as "No name".
        store.insertRun(null, "50.0 Km/h", "20.0 Km/h", "0.0 sec", "0.0 sec", "0.0 sec", "0.0 sec", "0.30 Km", "02-01-2026 10:00:00");
        store.insertRun("Bike", "70.0 Km/h", "30.0 Km/h", "6.0 sec", "0.0 sec", "0.0 sec", "0.0 sec", "1.00 Km", "03-01-2026 10:00:00");
        ViewSaved activity = Robolectric.setupActivity(ViewSaved.class);
        ListView list = (ListView)activity.findViewById(R.id.listView);

        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Van", text(first, R.id.vehiclename_txt));
        assertEquals("2.50 Km", text(first, R.id.distance_txt));
        assertEquals("9.1 sec", text(first, R.id.zerosixty_txt));
        assertEquals("30.0 sec", text(first, R.id.half_txt));
        assertEquals("01-01-2026 10:00:00", text(first, R.id.date_txt));
        assertEquals("No name", text(list.getAdapter().getView(1, null, list), R.id.vehiclename_txt));

        // Deleting position 1, the unnamed run, leaves Van and Bike, with Bike moving up to
        // position 1. The store is left with 2 runs.
        longPressAndPick(list, 1, R.id.delete);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bike", text(list.getAdapter().getView(1, null, list), R.id.vehiclename_txt));
        assertEquals(2, store.getAllRuns().size());

        // getAdapter() on a ListView with a footer returns the wrapper that counts footers, so the
        // count of 1 is the footer alone, shown once no runs remain. The earlier counts of 3 and 2
        // show there was no footer then.
        longPressAndPick(list, 0, R.id.deleteall);
        assertEquals(0, store.getAllRuns().size());
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(1, list.getAdapter().getCount());
    }
}
