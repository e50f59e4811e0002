/*
 * Shows the current speed, a power reading and a rotated needle image, keeping the views and the
 * needle angle in static fields so updateGauge can run without an instance. The method
 * a(LayoutInflater, ViewGroup, Bundle) inflates the layout, stores the three views and calls
 * updateGauge once, so the view opens on MainActivity's current values; each later updateGauge
 * call refreshes the same views.
 */
package com.dalvotec.lenovo.testdrive;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class GaugeFragment extends android.support.v4.a.i {

    static TextView powerLabel;
    static TextView gaugeSpeedLabel;
    static ImageView needleView;
    static float needleAngle;

    public static void updateGauge(float unitFactor){
        String spUnit;
        // Only a factor of exactly 1 counts as metric; any other value gives Mph, with the speed
        // divided by that factor.
        if(unitFactor == 1f){
            spUnit = "Km/h";
        }
        else{
            spUnit = "Mph";
        }

        // Before the view exists the labels are null; only the angle is stored.
        if(gaugeSpeedLabel != null){
            gaugeSpeedLabel.setText(String.format(Locale.ENGLISH, "%.1f " + spUnit,MainActivity.speed/unitFactor));
        }

        if(MainActivity.currentPower>0){
            if(powerLabel != null){
                powerLabel.setText(String.format(Locale.ENGLISH, "%.1f bhp",MainActivity.currentPower));
            }
            // Maps loadPercent linearly to degrees: 0 gives -39, 50 gives 71 and 100 gives 181.
            needleAngle = MainActivity.loadPercent*2.2f - 39;
        }else{
            // With no positive power the power label keeps its last text and the needle rests at
            // MainActivity.powerOffset.
            needleAngle = MainActivity.powerOffset;
        }
            if(needleView != null){
                needleView.setRotation(needleAngle);
                Log.d("Dummy ",""+needleAngle);
            }
        }

    public GaugeFragment() {

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_four, container, false);
        powerLabel = (TextView) rootView.findViewById(R.id.powerLabel);
        gaugeSpeedLabel = (TextView) rootView.findViewById(R.id.speedLabel3);
        needleView = (ImageView) rootView.findViewById(R.id.needle);
        updateGauge(MainActivity.unitFactor);
        return rootView;
    }
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }
}
