/*
 * ArrayAdapter that shows each VehicleRecord as a row of nine text fields. getView inflates a row
 * layout only when the list supplies no view to reuse, and caches the row's TextViews in a
 * ViewHolder stored as the view's tag. On every call it copies the record at the given position
 * into those fields. Reused rows keep their views and only receive new text.
 */
package com.dalvotec.lenovo.testdrive;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class VehicleAdapter extends ArrayAdapter<VehicleRecord>
{
    Context context;
    /**
     * getView reads rows from this array by position, so the list's positions must stay within its
     * length.
     */
    VehicleRecord[] items = null;
    int layoutId;

    public VehicleAdapter(Context context, int layoutId, VehicleRecord[] items)
    {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // The context is cast to Activity to reach its layout inflater, so the adapter must be
            // built with an Activity. Attach is set to false, so the list, not the inflater, adds
            // the row to the parent.
            convertView = ((Activity)this.context).getLayoutInflater().inflate(this.layoutId, parent, false);
            holder = new ViewHolder();
            holder.vehicleNameText = ((TextView)convertView.findViewById(R.id.vehiclename_txt));
            holder.distanceText = ((TextView)convertView.findViewById(R.id.distance_txt));
            holder.topSpeedText = ((TextView)convertView.findViewById(R.id.topspeed_txt1));
            holder.avgSpeedText = ((TextView)convertView.findViewById(R.id.avgspeed_txt));
            holder.zeroToSixtyText = ((TextView)convertView.findViewById(R.id.zerosixty_txt));
            holder.zeroToHundredText = ((TextView)convertView.findViewById(R.id.zerohundred_txt));
            holder.quarterText = ((TextView)convertView.findViewById(R.id.quarter_txt));
            holder.halfText = ((TextView)convertView.findViewById(R.id.half_txt));
            holder.dateText = ((TextView)convertView.findViewById(R.id.date_txt));
            convertView.setTag(holder);
        }
        else
        {
            // A reused view must have come from this adapter, since only those views carry a
            // ViewHolder tag.
            holder = (ViewHolder)convertView.getTag();
        }
        VehicleRecord record = this.items[position];
        holder.vehicleNameText.setText(record.vehicleName);
        holder.distanceText.setText(record.distance);
        holder.topSpeedText.setText(record.topSpeed);
        holder.avgSpeedText.setText(record.avgSpeed);
        holder.zeroToSixtyText.setText(record.zeroToSixty);
        holder.zeroToHundredText.setText(record.zeroToHundred);
        holder.quarterText.setText(record.quarter);
        holder.halfText.setText(record.half);
        holder.dateText.setText(record.date);
        return convertView;
    }

    static class ViewHolder
    {
        TextView avgSpeedText;
        TextView dateText;
        TextView distanceText;
        TextView halfText;
        TextView quarterText;
        TextView topSpeedText;
        TextView vehicleNameText;
        TextView zeroToHundredText;
        TextView zeroToSixtyText;
    }
}
