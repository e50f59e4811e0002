/*
 * Shows speed, altitude and distance as text from MainActivity state; the labels sit in public
 * static fields set when the view is inflated, and updateReadouts does not check them for null, so
 * it needs a built view first.
 */
package com.dalvotec.lenovo.testdrive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

public class SpeedReadoutFragment extends android.support.v4.a.i
{
        
	public static TextView speedLabel;
	public static TextView altitudeLabel;
	public static TextView distanceLabel;
	
	// Update speed, altitude and distance readouts
	public static void updateReadouts(float units)
	{
		// Set measurement units
		String speedMeasure;
		String distMeasure; 
		
		// A factor of exactly 1 gives Km/h and Km, any other gives Mph and M, with speed and
		// distanceKm both divided by the factor.
		if(units==1f)
	    {
			speedMeasure = "Km/h";
			distMeasure = "Km";
	    }
	    else
	    {
	    	speedMeasure = "Mph";
			distMeasure = "M";
	    }
		
		// Without a Locale this format uses the device default, so its decimal separator can
		// differ from the altitude label's.
		speedLabel.setText(String.format("%.1f " + speedMeasure, MainActivity.speed/units));
		altitudeLabel.setText(String.format(Locale.ENGLISH,"%.1f m", MainActivity.altitude));
		distanceLabel.setText(String.format("%.2f " + distMeasure, (MainActivity.distanceKm/units)));
	}
	
	// Start Graphic interface
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		
		// Set the layout to be displayed		         
		View v = inflater.inflate(R.layout.fragment_main, container, false);
		
		// Store references for UI elements
		speedLabel = (TextView) v.findViewById(R.id.speedLabel);
		altitudeLabel = (TextView) v.findViewById(R.id.altitudeLabel);
		distanceLabel = (TextView) v.findViewById(R.id.distLabel);
		
		// Update metrics
		updateReadouts(MainActivity.unitFactor);
		
		return v;		
	}
	
	public SpeedReadoutFragment()
	{
		
	}

	@Override
	public void a(Bundle savedInstanceState) 
	{
		super.a(savedInstanceState);
	}

}
