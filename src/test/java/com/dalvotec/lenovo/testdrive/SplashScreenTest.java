/*
 * Checks where the splash screen sends the user. launch builds the splash, advances the main
 * looper clock one second and returns the next activity it started, so a start the splash posts
 * within that time is seen. The first launch goes to VehicleDetails and stores launchcounter 1.
 * Once vehicle data is saved, the next launch goes to MainActivity and carries that data and the
 * counter as extras.
 */
package com.dalvotec.lenovo.testdrive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest
{
    private Intent launch()
    {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksForVehicleAndSavedVehicleDrives()
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent first = launch();
        assertEquals(VehicleDetails.class.getName(), first.getComponent().getClassName());
        assertEquals(1, context.getSharedPreferences("saveddata", 0).getInt("launchcounter", 0));

        // commit() writes at once, so the second launch reads these values within the same test.
        // The counter left at 1 by the first launch arrives as 2.
        context.getSharedPreferences("saveddata", 0).edit().putString("vehiclename", "Van").putInt("mass", 1500)
                .putInt("vehiclepower", 90).putLong("unit", 1L).commit();
        Intent second = launch();
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("Van", second.getStringExtra("vehiclename"));
        assertEquals(1500, second.getIntExtra("mass", 0));
        assertEquals(90, second.getIntExtra("vehiclepower", 0));
        assertEquals(1L, second.getLongExtra("unit", 0L));
        assertEquals(2, second.getIntExtra("launchcounter", 0));
    }
}
