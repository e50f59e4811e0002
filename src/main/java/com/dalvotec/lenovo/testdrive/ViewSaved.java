/*
 * Activity that lists stored runs from DriveDataHelper and lets a long press delete one run or all
 * of them. reloadList turns each string row from the store into a VehicleRecord. It then either
 * shows them through a new VehicleAdapter or, when there are none, shows an empty-state footer.
 * clearAdapter and showEmptyState share the emptyFooter field so at most one footer is attached,
 * and each delete calls reloadList so the list follows the store.
 */
package com.dalvotec.lenovo.testdrive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class ViewSaved extends AppCompatActivity
{
    VehicleAdapter adapter;
    ListView listView;
    DriveDataHelper vehicleStore;
    List<String[]> rawRows = new ArrayList<>();
    FrameLayout emptyFooter;

    private void reloadList()
    {
        clearAdapter();
        List<String[]> rows = this.vehicleStore.getAllRuns();
        VehicleRecord[] records = new VehicleRecord[rows.size()];
        int i = 0;
        for (String[] row : rows)
        {
            // Column 0 must parse as an int id and columns 1 to 9 go through as text; a
            // non-numeric id throws out of this method.
            records[i] = new VehicleRecord(Integer.parseInt(row[0]), row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9]);
            i++;
        }
        // The array is built before this check, so an empty store just yields a zero-length array
        // that is then ignored.
        if (rows.isEmpty())
        {
            showEmptyState();
            return;
        }
        showVehicles(records);
    }

    private void registerLongClick()
    {
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                // The id comes from the record, not from the rowId argument, and is what the
                // store's delete call uses; returning true consumes the long press.
                int id = ((VehicleRecord)parent.getItemAtPosition(position)).id;
                Log.v("long clicked", "pos: " + position + " , itemid =" + id);
                ViewSaved.this.showItemMenu(view, id);
                return true;
            }
        });
    }

    private void showEmptyState()
    {
        clearAdapter();
        // clearAdapter has just removed this activity's footer, so one is added only when none
        // remains; the adapter is then set again with no rows.
        if (this.listView.getFooterViewsCount() < 1)
        {
            this.emptyFooter = ((FrameLayout)getLayoutInflater().inflate(R.layout.list_item_empty, null));
            this.listView.addFooterView(this.emptyFooter, null, false);
            this.adapter = new VehicleAdapter(this, R.layout.list_item, new VehicleRecord[0]);
            this.listView.setAdapter(this.adapter);
        }
    }

    private void clearAdapter()
    {
        this.adapter = new VehicleAdapter(this, R.layout.list_item, new VehicleRecord[0]);
        this.listView.setAdapter(this.adapter);
        // A footer is removed only when the list has one and this activity kept a reference to it
        // from showEmptyState.
        if ((this.listView.getFooterViewsCount() > 0) && (this.emptyFooter != null))
            this.listView.removeFooterView(this.emptyFooter);
    }

    public void showItemMenu(View view, final int id)
    {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                default:
                    return false;
                case R.id.delete:
                    ViewSaved.this.vehicleStore.deleteRun(id);
                    ViewSaved.this.reloadList();
                    return true;
                // Delete all removes every run, whichever row was pressed.
                case R.id.deleteall:
                    ViewSaved.this.vehicleStore.deleteAllRuns();
                    ViewSaved.this.reloadList();
                    return true;
                }
            }
        });
        popupMenu.getMenuInflater().inflate(R.menu.viewsaved_menu, popupMenu.getMenu());
        popupMenu.show();
    }

    public void showVehicles(VehicleRecord[] records)
    {
        this.adapter = new VehicleAdapter(this, R.layout.list_item, records);
        registerLongClick();
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_saved);
        this.listView = ((ListView)findViewById(R.id.listView));
        this.listView.setLongClickable(true);
        this.vehicleStore = new DriveDataHelper(this);
        reloadList();
    }
}
