/*
 * Shows trip statistics (elapsed time, current, average and top speed) taken from MainActivity's
 * static fields. onCreateView binds the labels into static fields, which the static updateTime and
 * updateSpeeds then write to, so both need the view to exist first. onCreateView itself calls only
 * updateSpeeds, so the time and average labels keep their layout text until updateTime runs.
 * timeText holds the last formatted hh:mm:ss string.
 */
package com.dalvotec.lenovo.testdrive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TripStatsFragment extends android.support.v4.app.Fragment {


    static TextView timeLabel, speedLabel,avgSpeedLabel,topSpeedLabel;

    public static String timeText;

    //Update Time Stats
    public static void updateTime(float unitFactor){
        String unitNote = "Mph";
        if(unitFactor == 1)
            unitNote = "Km/h";

        // Subtracting the whole hours and whole minutes leaves the remainders: 3725 seconds gives
        // 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so "01:02:05".
        timeText = String.format(Locale.ENGLISH,"%02d:%02d:%02d", TimeUnit.SECONDS.toHours(MainActivity.elapsedSeconds),
                TimeUnit.SECONDS.toMinutes(MainActivity.elapsedSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(MainActivity.elapsedSeconds)),
                TimeUnit.SECONDS.toSeconds(MainActivity.elapsedSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(MainActivity.elapsedSeconds)));
        timeLabel.setText(timeText);

        //Update Average Speed Reading
        avgSpeedLabel.setText(String.format("%.1f " + unitNote,(MainActivity.avgSpeed/unitFactor)));
    }

    public static void updateSpeeds(float unitFactor){

        String unitNote = "Mph";
        if(unitFactor == 1)
            unitNote = "Km/h";
        speedLabel.setText(String.format(Locale.ENGLISH,"%.1f " + unitNote,MainActivity.speed/unitFactor));
        // maxSpeed is scaled by the same factor and labelled with the same unit as the current
        // speed.
        topSpeedLabel.setText(String.format(Locale.ENGLISH,"%.1f " + unitNote,MainActivity.maxSpeed/unitFactor));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        timeLabel = (TextView)view.findViewById(R.id.timeLabel);
        speedLabel = (TextView)view.findViewById(R.id.speedLabel1);
        avgSpeedLabel = (TextView)view.findViewById(R.id.avgSpeedLabel);
        topSpeedLabel = (TextView)view.findViewById(R.id.topspeedLabel);
        updateSpeeds(MainActivity.unitFactor);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
