/*
 * Drives MainActivity under Robolectric on the main looper. start resets the activity's static
 * drive state, builds and sets up the activity with the extras it needs, and keeps the controller
 * so stop can destroy it later. fix and drive push GPS fixes through the shadowed LocationManager
 * and then run the looper, so each fix is handled before the caller asserts. map returns the map
 * object handed to the view's ready callback. Tests call start before map or fix, and stop
 * afterwards, so the next start begins fresh.
 */
package com.dalvotec.lenovo.testdrive;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.e;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Starts MainActivity as SplashScreen does, with location granted, and feeds it GPS fixes. The app
 * keeps its drive in static fields, so each start sets them back as a new process would have them.
 */
final class Drive
{
    /**
     * Controller from the latest start; null before the first start and after stop.
     */
    static ActivityController<MainActivity> controller;

    static MainActivity start(boolean fullVersion, int launchCount)
    {
        // Defaults to location already granted, so the activity can take fixes at once.
        return start(fullVersion, launchCount, true);
    }

    static MainActivity start(boolean fullVersion, int launchCount, boolean locationGranted)
    {
        // Statics outlive the activity within one test JVM, so without this reset an earlier
        // test's speeds, distances and timings would leak into the next.
        MainActivity.speed = MainActivity.distanceKm = MainActivity.distanceMeters = MainActivity.maxSpeed = MainActivity.avgSpeed = 0f;
        MainActivity.latitude = MainActivity.longitude = MainActivity.prevLatitude = MainActivity.prevLongitude = 0;
        MainActivity.route = new ArrayList<>();
        MainActivity.currentSegment = new ArrayList<>();
        MainActivity.currentLowSegment = new ArrayList<>();
        MainActivity.segments = new ArrayList<>();
        MainActivity.lowSegments = new ArrayList<>();
        MainActivity.trackLines = new ArrayList<>();
        MainActivity.polyline = null;
        MainActivity.recording = MainActivity.paused = MainActivity.summarySaved = false;
        MainActivity.sixtyReached = MainActivity.hundredReached = MainActivity.quarterMileReached = MainActivity.halfMileReached = 0;
        MainActivity.zeroToSixtyTime = MainActivity.zeroToHundredTime = MainActivity.quarterMileTime = MainActivity.halfMileTime = 0f;
        MainActivity.elapsedTenths = 0f;
        MainActivity.accelerating = false;
        // The power page starts on the graph, which the power test checks before swapping.
        MainActivity.showGraph = true;
        MapSpeedFragment.blueFlagMarker = null;
        Context app = RuntimeEnvironment.getApplication();
        // Without this grant the activity has to request location first, which
        // grantingLocationStartsTheFixes relies on.
        if (locationGranted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // These extras describe a 1000 kg, 100 bhp car named Car; the tests' expected power
        // figures and Km/h labels follow from them.
        Intent intent = new Intent(app, MainActivity.class).putExtra("vehiclename", "Car").putExtra("mass", 1000)
                .putExtra("vehiclepower", 100).putExtra("unit", 0L).putExtra("isFullversion", fullVersion)
                .putExtra("trackAnalysis", true).putExtra("launchcounter", launchCount);
        // setup runs create, start and resume; the idle after it runs work the activity posted
        // during them.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    static void stop()
    {
        // The null check lets every tearDown call stop, even when the test never started the
        // activity. Clearing the field makes a second stop do nothing.
        if (controller != null)
            controller.destroy();
        controller = null;
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One fix at the given position and speed; a little real time passes after it. */
    static void fix(double latitude, float kmh, float accuracy) throws InterruptedException
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(76);
        location.setAltitude(50);
        // Location speed is in metres per second, so 120 km/h is set as 33.33 m/s.
        location.setSpeed(kmh / 3.6f);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // The sleep comes before the elapsed-realtime stamp, so each fix is stamped about a second
        // after the one before it.
        SystemClock.sleep(1000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager)RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
        // This real quarter second gives work the fix started off the main thread time to post
        // back; the second idle runs whatever it posted.
        Thread.sleep(250);
        idle();
    }

    /** Fixes 222 m apart at these speeds, from latitude 10 northwards. */
    static void drive(float... speeds) throws InterruptedException
    {
        // Steps of 0.002 degrees of latitude, each at 4 m accuracy; for example, three speeds give
        // fixes at 10, 10.002 and 10.004.
        for (int i = 0; i < speeds.length; i++)
            fix(10 + i * 0.002, speeds[i], 4);
    }

    static c map()
    {
        // A one-element array, because the anonymous callback can capture only an effectively
        // final local.
        final c[] map = new c[1];
        ((MapView)controller.get().findViewById(R.id.map)).a(new e()
        {
            @Override
            public void a(c ready)
            {
                map[0] = ready;
            }
        });
        // Idling lets the callback arrive before map[0] is read; if it never came, null is
        // returned.
        idle();
        return map[0];
    }
}
