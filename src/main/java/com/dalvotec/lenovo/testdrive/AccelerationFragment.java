/*
 * Shows acceleration timing results (current speed, 0-to-60, 0-to-100, quarter-mile and half-mile
 * times, elapsed timer), all read from static fields of MainActivity. onCreateView binds every
 * view into a static field, so the static updateDisplay and updateTimer can be called from
 * elsewhere without a fragment instance. Those methods rely on onCreateView having run first,
 * because until then the views are null. Tapping the ready button zeroes MainActivity's timing
 * state, interrupts its acceleration thread and redraws both displays.
 */
package com.dalvotec.lenovo.testdrive;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class AccelerationFragment extends android.support.v4.app.Fragment {

    /**
     * Static so the static update methods can reach it; it is assigned only in onCreateView.
     */
    static Button readyButton;

    TextView zeroToSixtyLabel;
    TextView zeroToHundredLabel;

    /**
     * Each is assigned in onCreateView and dereferenced by updateDisplay and updateTimer without a
     * null check, except in updateTimer, which catches the exception.
     */
    static TextView speedText,timerText,zeroToSixtyText,zeroToHundredText,quarterMileText,halfMileText;

    /**
     * Cached in onCreateView so the static updateDisplay has a context for loading the zoom
     * animation.
     */
    static Activity activity;

    //UI updating of the values
    public static void updateDisplay(float unitFactor){

        // Only a factor of exactly 1 is labelled Km/h; any other factor is labelled Mph, and speed
        // is divided by it before display.
        String unitNote = "Mph";
        if(unitFactor == 1)
            unitNote = "Km/h";

        // For example, speed 96.54 with factor 1 shows "96.5 Km/h".
        speedText.setText(String.format(Locale.ENGLISH,"%.1f " + unitNote,MainActivity.speed/unitFactor));

        quarterMileText.setText(String.format(Locale.ENGLISH,"%.1f sec",MainActivity.quarterMileTime));
        halfMileText.setText(String.format(Locale.ENGLISH,"%.1f sec",MainActivity.halfMileTime));
        // The zero-to-X times show two decimals, while the mile times above show one.
        zeroToHundredText.setText(String.format(Locale.ENGLISH,"%.2f",MainActivity.zeroToHundredTime));
        zeroToSixtyText.setText(String.format(Locale.ENGLISH,"%.2f",MainActivity.zeroToSixtyTime));

        readyButton.setText(MainActivity.statusText);

        //Zoom in out reading
        if(MainActivity.speed > 3 ) {
            // The null check keeps repeated updates above speed 3 from restarting the pulse on
            // every call. The comparison uses raw speed, before division by unitFactor.
            if(readyButton.getAnimation() == null) {
                Animation myAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.zoom_in_out);
                readyButton.startAnimation(myAnim);
            }
        }
        else{
            // At speed 3 or below, any running pulse stops.
            readyButton.clearAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before the updateDisplay call below, which may load the animation with it.
        activity = getActivity();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_three, container, false);
        timerText = (TextView)view.findViewById(R.id.timertxt);
        speedText = (TextView)view.findViewById(R.id.speedLabel2);
        zeroToSixtyText =(TextView) view.findViewById(R.id.zerotosixtytxt);
        zeroToHundredText = (TextView)view.findViewById(R.id.zerotohundredtxt);
        quarterMileText = (TextView)view.findViewById(R.id.quartermiletxt);
        halfMileText = (TextView)view.findViewById(R.id.halfmiletxt);
        readyButton = (Button)view.findViewById(R.id.readybutton);

        readyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetValues();
            }
        });

        //Set unit lables here too
        zeroToSixtyLabel = (TextView)view.findViewById(R.id.zerotosixtylabel);
        zeroToHundredLabel = (TextView)view.findViewById(R.id.zerotohundredlabel);

        // Only a factor other than 1 swaps the labels to the mile strings; with factor 1 the
        // layout's own label text stays.
        if(MainActivity.unitFactor != 1){
            zeroToSixtyLabel.setText(getResources().getString(R.string.zeroto60_mi));
            zeroToHundredLabel.setText(getResources().getString(R.string.zeroto100_mi));

        }
        // Fills the fields with the current values straight away, instead of waiting for the next
        // external update.
        updateDisplay(MainActivity.unitFactor);

        return view;
    }

    private void resetValues(){

        //Reset all values...
        MainActivity.sixtyReached = 0;
        MainActivity.hundredReached = 0;
        MainActivity.quarterMileReached = 0;
        MainActivity.halfMileReached = 0;

        // The recorded times are zeroed along with the reached markers above, so a new run records
        // fresh values.
        MainActivity.zeroToSixtyTime = 0;
        MainActivity.zeroToHundredTime = 0;
        MainActivity.quarterMileTime = 0;
        MainActivity.halfMileTime = 0;
        MainActivity.elapsedTenths = 0;

        //Stop Thread
        try{
            MainActivity.accelerationThread.sleep(1);
            // If interrupt throws, the accelerating flag is left unchanged and the exception is
            // only logged.
            MainActivity.accelerationThread.interrupt();
            MainActivity.accelerating = false;
        }catch(Exception e){
            Log.d("Thread Stopped", e.toString());
        }

        //Show toast message
        Toast.makeText(getContext(),getResources().getString(R.string.acc_values_reset),Toast.LENGTH_LONG).show();

        // Redraws both displays so the zeroed values show at once.
        updateDisplay(MainActivity.unitFactor);
        updateTimer();
    }

    public static void updateTimer(){

        try{
            // Converts tenths to seconds, so 125 becomes "12.5 sec". The NullPointerException case
            // covers a call made before onCreateView has bound timerText.
            timerText.setText(String.format(Locale.ENGLISH,"%.1f sec",MainActivity.elapsedTenths / 10f));
        }catch(NullPointerException npe){
            npe.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
