/*
 * Splash activity that waits, then uses saved preferences to decide between opening MainActivity
 * with the stored vehicle settings or VehicleDetails to enter them. onCreate posts one delayed
 * task on the instance's handler. That task reads the saveddata preferences, bumps the stored
 * launch counter, starts the next screen with a fade and finishes the splash.
 */
package com.dalvotec.lenovo.testdrive;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class SplashScreen extends AppCompatActivity
{
    /**
     * Static, so shared by every instance in the process: the first splash waits 1000 ms, but
     * onResume sets this to 0, so any splash created later in the same process posts its task with
     * no delay.
     */
    private static int splashDelay = 1000;
    private final Handler handler = new Handler();

    /**
     * Writes count + 1 under launchcounter with apply and returns it, so a first launch with
     * nothing stored goes from 0 to 1.
     */
    private int incrementLaunchCount(int count)
    {
        int newCount = count + 1;
        SharedPreferences.Editor editor = getSharedPreferences("saveddata", MODE_PRIVATE).edit();
        editor.putInt("launchcounter", newCount);
        editor.apply();
        Log.d("Launch Count", " - " + newCount);
        return newCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                SharedPreferences prefs = SplashScreen.this.getSharedPreferences("saveddata", MODE_PRIVATE);
                String vehicleName = prefs.getString("vehiclename", null);
                int mass = prefs.getInt("mass", 800);
                int power = prefs.getInt("vehiclepower", 80);
                long unit = prefs.getLong("unit", 0L);
                int savedCount = prefs.getInt("launchcounter", 0);
                boolean fullVersion = prefs.getBoolean("isFullversion", false);
                boolean trackAnalysis = prefs.getBoolean("trackAnalysis", true);
                // The counter is bumped on every pass, whichever screen follows, and the new value
                // rather than the stored one is forwarded.
                int launchCount = SplashScreen.this.incrementLaunchCount(savedCount);
                // A name counts as saved only when it is present, is not the text null and is not
                // empty; otherwise the details form opens with no extras.
                if ((vehicleName != null) && (!"null".equals(vehicleName)) && (!vehicleName.isEmpty()))
                {
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    intent.putExtra("vehiclename", vehicleName);
                    intent.putExtra("mass", mass);
                    intent.putExtra("vehiclepower", power);
                    intent.putExtra("unit", unit);
                    intent.putExtra("isFullversion", fullVersion);
                    intent.putExtra("trackAnalysis", trackAnalysis);
                    intent.putExtra("launchcounter", launchCount);
                    SplashScreen.this.startActivity(intent);
                }
                else
                {
                    Intent detailsIntent = new Intent(SplashScreen.this, VehicleDetails.class);
                    SplashScreen.this.startActivity(detailsIntent);
                }
                SplashScreen.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                SplashScreen.this.finish();
            }
        }
        , splashDelay);
    }

    @Override
    protected void onDestroy()
    {
        // A splash made again, after a rotation say, posts its own pass; this one's must not run.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        splashDelay = 0;
    }
}
