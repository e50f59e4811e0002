/*
 * Exercises MainActivity end to end through Drive. Each test starts the activity with fresh static
 * state, then feeds it GPS fixes or calls fragment helpers directly. It checks the activity's
 * static fields together with the labels, map objects and speech the fragments produce. The
 * fragments expose their views as statics, so tests read those directly. tearDown destroys the
 * activity so that each test's start is independent of the one before.
 */
package com.dalvotec.lenovo.testdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.PopupMenu;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.f;
import com.google.android.gms.maps.model.h;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DriveTest
{
    @After
    public void tearDown()
    {
        Drive.stop();
    }

    @Test
    public void fixesUpdateTheDriveAndEveryPage() throws Exception
    {
        Drive.start(false, 1);
        // The default locale is declared available and the init callback is fired by hand, so
        // speech is ready before the fixes arrive.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Six fixes cover five steps, about 1.11 km. They cross 60 km/h at the fourth fix (70) and
        // 100 km/h at the fifth (110).
        Drive.drive(0, 20, 40, 70, 110, 120);
        // A fix with 40 m accuracy; the unchanged speed, distance and six route points show it is
        // not taken.
        Drive.fix(10.012, 5, 40);

        assertEquals(120f, MainActivity.speed, 0.01f);
        assertEquals(120f, MainActivity.maxSpeed, 0.01f);
        assertEquals(50f, MainActivity.altitude, 0.01f);
        assertEquals(1.11f, MainActivity.distanceKm, 0.01f);
        assertTrue(MainActivity.zeroToSixtyTime > 0 && MainActivity.zeroToHundredTime >= MainActivity.zeroToSixtyTime);
        assertTrue(MainActivity.quarterMileTime > 0 && MainActivity.halfMileTime >= MainActivity.quarterMileTime);
        // The asserted power equals the car's 100 bhp from the start intent.
        assertEquals(100f, MainActivity.currentPower, 0.01f);
        assertEquals(6, MainActivity.route.size());
        // Zero to one hundred is the last milestone reached, so its sentence is the last one
        // spoken.
        assertEquals("Zero to one hundred in " + MainActivity.zeroToHundredTime + " seconds", shadowOf(tts).getLastSpokenText());
        assertEquals("120.0 Km/h", MapSpeedFragment.speedLabel.getText().toString());
        assertEquals("1.11 Km", MapSpeedFragment.distanceLabel.getText().toString());
        assertEquals("120.0 Km/h", TripStatsFragment.topSpeedLabel.getText().toString());
        assertEquals("120.0 Km/h", AccelerationFragment.speedText.getText().toString());
        assertEquals(String.format(Locale.ENGLISH, "%.1f sec", MainActivity.quarterMileTime), AccelerationFragment.quarterMileText.getText().toString());
        assertEquals("100.0 bhp", SpeedGraphFragment.powerLabel.getText().toString());
    }

    @Test
    public void speechFallsBackToUsEnglish() throws Exception
    {
        // The made-up locale is never declared available, and only US English is. Restoring the
        // default in finally keeps the change out of later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("xx"));
        try
        {
            Drive.start(false, 1);
            ShadowTextToSpeech.addLanguageAvailability(Locale.US);
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // A fix at 0 and then one at 70 km/h reach sixty and nothing more, so that is the
            // sentence spoken.
            Drive.drive(0, 70);
            assertEquals("Zero to sixty in " + MainActivity.zeroToSixtyTime + " seconds", shadowOf(tts).getLastSpokenText());
        }
        finally
        {
            Locale.setDefault(before);
        }
    }

    @Test
    public void grantingLocationStartsTheFixes() throws Exception
    {
        MainActivity activity = Drive.start(false, 1, false);
        // 12 is the request code the activity uses when it asks for location.
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is delivered by hand, as the system would deliver it after the
        // dialog.
        activity.onRequestPermissionsResult(12, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Drive.fix(10, 30, 4);
        assertEquals(30f, MainActivity.speed, 0.01f);
    }

    @Test
    public void dashboardDrawsTheTrackAndFollowsTheCar() throws Exception
    {
        Drive.start(false, 1);
        c map = Drive.map();
        // Five fixes end at latitude 10.008, where the camera is expected to follow.
        Drive.drive(10, 20, 40, 70, 20);

        assertEquals(new LatLng(10.008, 76).latitude, map.getCameraPosition().target.latitude, 1e-9);
        h route = MainActivity.polyline;
        assertEquals(5, route.getOptions().getPoints().size());
        assertEquals(MainActivity.colorHigh, route.getOptions().getColor());
        assertTrue(map.getPolylines().contains(route));
        // The stretches under 60 and under 30 km/h ended with a flag each; 70 put the finish flag.
        assertEquals(1, MainActivity.segments.size());
        assertEquals(1, MainActivity.lowSegments.size());
        assertEquals(3, map.getMarkers().size());
        f finish = MapSpeedFragment.blueFlagMarker.getOptions();
        assertEquals(R.drawable.flagmarker_blue, finish.getIcon().getResourceId());
        // 70 km/h came at the fourth fix, three steps or about 0.66 km from the first.
        assertEquals("70.0 Km/h - 0.66 Km", finish.getSnippet());
        assertEquals(R.drawable.flagmarker, map.getMarkers().get(0).getOptions().getIcon().getResourceId());
        // The last fix had 4 m accuracy, below the 5 m boundary found in
        // gpsIconShowsFourAccuracyLevels, so the strongest icon shows.
        assertSame(MapSpeedFragment.gpsSignal3, MapSpeedFragment.gpsIcon.getDrawable());
    }

    @Test
    public void mapMenuClearsSwapsAndTogglesTrackAnalysis() throws Exception
    {
        MainActivity activity = Drive.start(false, 1);
        c map = Drive.map();
        Drive.drive(10, 20);
        View mapView = activity.findViewById(R.id.map);

        // A long press on the map opens the popup; its items are then clicked through the popup's
        // listener.
        mapView.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Track analysis is on from the start intent, so the item offers to turn it off.
        assertEquals("Track analysis off", menu.getMenu().findItem(R.id.trackAnalysisBtn).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.swapmap));
        assertEquals(2, map.b());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.trackAnalysisBtn));
        assertEquals(false, MainActivity.trackAnalysis);
        // The toggle is written to the saveddata preferences as well as to the static.
        assertEquals(false, activity.getSharedPreferences("saveddata", 0).getBoolean("trackAnalysis", true));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.clearmap));
        // Clearing empties the route and removes every polyline from the map.
        assertTrue(MainActivity.route.isEmpty() && map.getPolylines().isEmpty());
    }

    @Test
    public void gpsIconShowsFourAccuracyLevels() throws Exception
    {
        Drive.start(false, 1);
        // 4.9 m gives the best icon, but exactly 5 m already gives the second, 10 m the third and
        // 20 m none. This matches cut-offs of below 5, below 10 and below 20 m.
        float[] accuracies = {4.9f, 5f, 10f, 20f};
        Object[] icons = {MapSpeedFragment.gpsSignal3, MapSpeedFragment.gpsSignal2, MapSpeedFragment.gpsSignal1, MapSpeedFragment.gpsSignal0};
        for (int i = 0; i < accuracies.length; i++)
        {
            Drive.fix(10 + i * 0.001, 10, accuracies[i]);
            assertSame(icons[i], MapSpeedFragment.gpsIcon.getDrawable());
        }
    }

    @Test
    public void timerTicksElapsedTimeAverageSpeedAndGraphPoints() throws Exception
    {
        Drive.start(false, 1);
        Drive.drive(10, 40, 40);
        // By the time of this idle, more than three seconds of real time have passed since the run
        // began.
        Thread.sleep(3200);
        Drive.idle();

        assertTrue(MainActivity.elapsedSeconds >= 3);
        // The label format assumes less than a minute has passed, which holds for a test this
        // short.
        assertEquals(String.format(Locale.ENGLISH, "00:00:%02d", MainActivity.elapsedSeconds), TripStatsFragment.timeLabel.getText().toString());
        // Average speed is distance over elapsed time in hours; for example, 0.44 km over 6 s
        // gives 0.44 / 6 × 3600 = 264 km/h.
        assertEquals(MainActivity.distanceKm / MainActivity.elapsedSeconds * 3600, MainActivity.avgSpeed, 0.01f);
        assertEquals(String.format("%.1f Km/h", MainActivity.avgSpeed), TripStatsFragment.avgSpeedLabel.getText().toString());
        int samples = MainActivity.speedSamples.size();
        assertTrue(samples >= 3);
        assertEquals(samples, SpeedGraphFragment.primarySeries.getPoints().length);
        // The newest graph sample is the current speed, the 40 km/h of the last fix.
        assertEquals(40f, MainActivity.speedSamples.get(samples - 1), 0.01f);
        assertTrue(SpeedGraphFragment.speedGraph.getSeries().contains(SpeedGraphFragment.secondarySeries));
    }

    @Test
    public void readyButtonPulsesAndResetsAccelerationValues() throws Exception
    {
        Drive.start(false, 1);
        Drive.drive(0, 20);
        // The fix that first moves starts the run.
        assertTrue(MainActivity.accelerating);
        // Passing 60 km/h is expected to start the ready button pulsing, with the text Race.
        Drive.fix(10.004, 70, 4);
        assertNotNull(AccelerationFragment.readyButton.getAnimation());
        assertEquals("Race", AccelerationFragment.readyButton.getText().toString());

        // A click zeroes the acceleration timings, the milestones and their texts, and shows a
        // toast.
        AccelerationFragment.readyButton.performClick();
        assertEquals(0f, MainActivity.zeroToSixtyTime, 0f);
        assertEquals(0, MainActivity.sixtyReached);
        assertEquals("0.00", AccelerationFragment.zeroToSixtyText.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.acc_values_reset), ShadowToast.getTextOfLatestToast());
        // A fix at 2 km/h, close to standstill, stops the pulse.
        Drive.fix(10.006, 2, 4);
        assertNull(AccelerationFragment.readyButton.getAnimation());
    }

    @Test
    public void powerPageTurnsNeedleAndSwapsMeterAndGraph() throws Exception
    {
        Drive.start(false, 1);
        Drive.drive(50, 40);
        // Slowing down, the power is the rolling and air drag of the 1000 kg car, within its 100 bhp.
        float expected = (float)(1000 * 9.81 * 0.03 / 746 + 1000 * 40 * 0.6 * 0.000396 / 0.746);
        assertEquals(expected, MainActivity.currentPower, 0.01f);
        // Load is the unused share of the 100 bhp: (1 − 13.13 / 100) × 100 ≈ 86.87 percent.
        assertEquals((1 - expected / 100) * 100, MainActivity.loadPercent, 0.01f);
        assertTrue(SpeedGraphFragment.needleView.getAnimation() instanceof RotateAnimation);

        // The graph shows first because start sets showGraph. The swap button sits in the same
        // parent as the power label.
        assertEquals(View.VISIBLE, SpeedGraphFragment.graphLayout.getVisibility());
        ((View)SpeedGraphFragment.powerLabel.getParent()).findViewById(R.id.swapbtn).performClick();
        assertEquals(View.VISIBLE, SpeedGraphFragment.meterLayout.getVisibility());
        assertEquals(View.INVISIBLE, SpeedGraphFragment.graphLayout.getVisibility());
        assertEquals(false, MainActivity.showGraph);
    }

    @Test
    public void graphKeepsTheLastSixtySamples()
    {
        Drive.start(false, 1);
        // Sixty-one points go into a window of 60, so the first, i = 0, drops out. The first
        // argument lands in powerSamples and the second in speedSamples, so the oldest speed left
        // is 1 and the newest power is 60 × 2 = 120.
        for (int i = 0; i < 61; i++)
            SpeedGraphFragment.appendGraphPoint(i * 2, i);
        assertEquals(60, MainActivity.speedSamples.size());
        assertEquals(1f, MainActivity.speedSamples.get(0), 0f);
        assertEquals(120f, MainActivity.powerSamples.get(59), 0f);
        assertEquals(60, SpeedGraphFragment.primarySeries.getPoints().length);
    }

    @Test
    public void markersStayAtTwenty()
    {
        Drive.start(false, 1);
        c map = Drive.map();
        // Twenty-one markers against a cap of 20: the first, at longitude 76, leaves both the list
        // and the map, so 76.001 becomes the oldest.
        for (int i = 0; i < 21; i++)
            MapSpeedFragment.addMarker(new LatLng(10, 76 + i * 0.001), "t", "s");
        assertEquals(20, MapSpeedFragment.recentMarkers.size());
        assertEquals(20, map.getMarkers().size());
        assertEquals(76.001, map.getMarkers().get(0).getOptions().getPosition().longitude, 1e-9);
    }

    @Test
    public void lastLocationIsSavedAndCentresTheNextStart() throws Exception
    {
        MainActivity first = Drive.start(false, 1);
        assertEquals(new LatLng(10, 76).latitude, MainActivity.currentLatLng.latitude, 0);
        // A fix at 10 and then one at 10.5; the latest position is stored as text under lastlat.
        Drive.drive(10);
        Drive.fix(10.5, 10, 4);
        assertEquals("10.5", first.getSharedPreferences("saveddata", 0).getString("lastlat", null));
        Drive.stop();

        // This start reads the saved position, so currentLatLng and the map camera both centre on
        // 10.5 instead of 10.
        Drive.start(false, 1);
        assertEquals(10.5, MainActivity.currentLatLng.latitude, 0);
        assertEquals(10.5, Drive.map().getCameraPosition().target.latitude, 0);
    }
}
