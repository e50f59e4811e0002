/*
 * Runs the main driving screen. A GPS listener takes each fix with accuracy under 30 and updates
 * public static fields for speed, distance, milestones, power and route stretches, then pushes
 * them to the dashboard fragments through those fragments' static methods. Two background threads
 * post to the UI thread: a one-second trip clock and a 100 ms acceleration timer. The acceleration
 * timer starts when speed rises above 3 km/h and stops when it falls below. Around this loop the
 * activity handles pause and reset, saves run summaries and the last position, and drives
 * purchase, ads, rating prompts and spoken milestone times.
 */
package com.dalvotec.lenovo.testdrive;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dalvotec.lenovo.testdrive.errors.BillingHelper;
import com.dalvotec.lenovo.testdrive.errors.BillingResult;
import com.dalvotec.lenovo.testdrive.errors.Inventory;
import com.dalvotec.lenovo.testdrive.errors.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the hub for a drive. The fragment classes read and write the public static fields below
 * directly, and getInstance returns the running activity once onStart has set it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Wall-clock start times in milliseconds. runStartMillis marks the current acceleration run;
     * timerStartMillis marks the trip clock and is pushed forward while paused.
     */
    public static long runStartMillis, timerStartMillis;
    /**
     * The last accepted fix and the one before it. A previous pair of 0 means there is no earlier
     * point to measure distance from.
     */
    public static double latitude, longitude, prevLatitude, prevLongitude;
    public static String statusText;
    public static float bearing;
    public static int colorHigh, colorMed, colorLow,colorDeepPurple;
    public static Thread accelerationThread, timerThread;
    static List<Float> speedSamples;
    static List<Float> powerSamples;
    /**
     * Speeds here are in km/h as computed from the fix; display code divides them by unitFactor.
     * distanceKm covers the whole trip, while distanceMeters covers only the current run and is
     * cleared whenever a measured fix shows speed under 3.
     */
    public static float speed = 0.0f, accuracy = 1000f, altitude = 0.0f, distanceKm = 0.0f, avgSpeed = 0f, maxSpeed = 0f, quarterMileTime = 0f, halfMileTime = 0f, distanceMeters = 0f;
    public static long elapsedSeconds = 0;
    /**
     * elapsedTenths counts tenths of a second since the run started, so 154 means 15.4 s. Every
     * milestone time is this value divided by 10.
     */
    public static float zeroToSixtyTime = 0f, zeroToHundredTime = 0f, elapsedTenths = 0f , currentPower = 0f, loadPercent =0f;
    /**
     * Each counter works as a once-only flag: a milestone is recorded only while its counter is 0,
     * and resetRun sets them all back to 0.
     */
    public static int sixtyReached = 0, hundredReached = 0, quarterMileReached = 0, halfMileReached = 0;

    /**
     * Prevents a second trip timer when onCreate runs again in the same process. onDestroy clears
     * it after interrupting the thread.
     */
    private static boolean timerRunning = false;
    public static boolean accelerating = false;
    public static boolean dialogShown = false ,paused = false;
    /**
     * Divisor applied to km/h values for display and saving: 1 when the unit extra is 0, otherwise
     * 1.6.
     */
    public static float unitFactor = 1f;
    /**
     * These thresholds are compared against speed in km/h whatever unit is shown. powerOffset
     * shifts the power needle angle.
     */
    public static int powerOffset = -35, ninetyKmh = 90, sixtyKmh = 60,thirtyKmh = 30;
    public static String vehicleName;
    public static int vehicleMass,vehiclePower,unitSelection;
    // SEGMENT EXTRACTION
    public static List<LatLng> route =  new ArrayList<LatLng>();
    /**
     * Points of the ongoing stretch under sixtyKmh, or under thirtyKmh for the low list. When
     * speed rises past the threshold, the stretch moves into segments or lowSegments and a new
     * list starts.
     */
    public static List<LatLng> currentSegment =  new ArrayList<LatLng>();
    public static List<LatLng> currentLowSegment =  new ArrayList<LatLng>();
    /**
     * Finished stretches, capped at ten: adding an eleventh removes the oldest.
     */
    public static List<List<LatLng>> segments =  new ArrayList<List<LatLng>>();
    public static List<List<LatLng>> lowSegments =  new ArrayList<List<LatLng>>();

    /**
     * Last known position. loadLastLocation fills it in onCreate, and saveLastLocation falls back
     * to it when given 0,0.
     */
    public static LatLng currentLatLng ;

    public static boolean showGraph = true,summarySaved=false,fullVersion =false,recording = false,trackAnalysis = true;
    private Toolbar toolbar;
    public static com.google.android.gms.maps.model.h polyline;
    public static List<com.google.android.gms.maps.model.h> trackLines = new ArrayList<com.google.android.gms.maps.model.h>();
    public static List<Float[]> powerLog =  new ArrayList<>(); // [0] -speed [1]-power
    private TabLayout tabLayout;
    private ViewPager viewPager;
    // SPEECH
    private TextToSpeech tts;

    // CONTEXT AND ACTIVITY instances
    private static Context appContext;
    /**
     * Set in onCreate so the static requestStoragePermission can check and request permission
     * without an instance.
     */
    private static Activity appActivity;
    // HELPER CLASSES
    private DriveDataHelper runRecorder;
    // LOCATIONMANAGER and LISTENER
    LocationManager locationManager;
    LocationListener locationListener;

    /**
     * Set in onStart, so it is null until the first onStart.
     */
    private static MainActivity instance;
    private float prevSpeed= 0f;
    /**
     * timeDeltaMillis is the wall-clock gap between the last two accepted fixes. lastFixMillis
     * stays 0 until the first fix is processed, so that fix leaves the gap at 0.
     */
    private double timeDeltaMillis = 0 , lastFixMillis = 0;
    /**
     * Angle the power needle was last rotated to; the next rotation starts from it.
     */
    private int prevGauge = 0;

    private boolean ttsReady= false;
    InterstitialAd interstitialAd;
    /**
     * backPressedOnce stays true for two seconds after a first back press. online is sampled once
     * in onCreate in the free version. billingReady becomes true only when billing setup reports
     * success.
     */
    boolean backPressedOnce = false ,online = false, billingReady = false;
    /**
     * Comes from the launching intent and decides on which launches the buy and rate dialogs
     * appear.
     */
    private int launchCount = 0;
    BillingHelper billingHelper;

    /**
     * Builds a dialog whose positive button opens the store listing for this package. The market:
     * URI is tried first; if no activity can handle it, the same listing opens as a web URL.
     */
    private void showRateDialog(){
        AlertDialog.Builder alertBox = new AlertDialog.Builder(MainActivity.this);
        alertBox.a(getLayoutInflater().inflate(com.dalvotec.lenovo.testdrive.R.layout.rateandreviewtitle, null));
        alertBox.a(getResources().getString(com.dalvotec.lenovo.testdrive.R.string.ratenreview));
        alertBox.b(Html.fromHtml("<font color='#212121'>" + getResources().getString(com.dalvotec.lenovo.testdrive.R.string.ratenreview_dialogue) + "</font>"));
        alertBox.a(true);
        alertBox.a("Okay", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface arg0, final int arg1) {
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                    Log.d("rateAndReview", e.toString());
                }
            }
        });
        alertBox.b("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface arg0, final int arg1) {
                arg0.dismiss();
            }
        });
        alertBox.b();
        alertBox.c();

    }

    /**
     * Checked once in onCreate. The result is stored in online, which gates both ad loading and
     * purchase.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        //noinspection ConstantConditions
        if (activeNetworkInfo != null)
            Log.d("Network info", activeNetworkInfo.toString());
        // With no active network at all, the result is false rather than an exception.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Starts billing setup asynchronously. billingReady stays false until the listener reports
     * success, and purchase does nothing until then.
     */
    private void setupBilling(){
        String LICENSE_KEY = getResources().getString(com.dalvotec.lenovo.testdrive.R.string.app_key);
        // Create the billing helper with our context and the app key
        this.billingHelper = new BillingHelper(MainActivity.this, LICENSE_KEY);
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Log.d("Test Drive", "In-app" + "failed:" + result);
                }else{
                    Log.d("Test Drive", "In-app OK");
                    billingReady = true;
                }
            }
      });
    }
    /**
     * Dialog offering the full version. Its buy button calls purchase, which needs a network
     * connection and finished billing setup.
     */
    private void showBuyDialog(){
        AlertDialog.Builder alertBox = new AlertDialog.Builder(MainActivity.this);
        alertBox.a(getLayoutInflater().inflate(com.dalvotec.lenovo.testdrive.R.layout.buytitle, null));
        alertBox.a(getResources().getString(R.string.buytitle));
        alertBox.b(Html.fromHtml("<font color='#212121'>" + getResources().getString(R.string.buy_full_version_dialogue) + "</font>"));

        alertBox.a(true);
        alertBox.a(getResources().getString(R.string.buy), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface arg0, final int arg1) {
                purchase();
            }
        });
        alertBox.b(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface arg0, final int arg1) {
                arg0.dismiss();
            }
        });
        alertBox.b();
        alertBox.c();
    }
    /**
     * Called only from the location listener, with the metres between the last two fixes. Above 3
     * km/h it starts the acceleration timer once. Below 3 it stops the timer and clears run time
     * and run distance, so each run is measured from near standstill.
     */
    private void updateRunState(float delta_distance) {

        if (speed > 3 && !accelerating) {
            startAccelerationThread();
        }

        if (speed < 3) {
            try {
                accelerationThread.sleep(1);
                // Before any acceleration thread has started, accelerationThread is null and this
                // call throws. The catch logs it, and the resets after the try still run.
                accelerationThread.interrupt();
                accelerating = false;
            } catch (Exception e) {
                Log.d("Thread Stopped", e.toString());
            }
            elapsedTenths = 0f;
            distanceMeters = 0f;

            statusText = getResources().getString(R.string.ready);
        } else {
            statusText = getResources().getString(R.string.race);
            distanceMeters += delta_distance;
            // 402 and 805 metres mark the quarter and half mile. If elapsedTenths is 154 when
            // distanceMeters first passes 402, quarterMileTime becomes 15.4. Each time is recorded
            // once per reset, since its counter is then 1.
            if (distanceMeters > 402 && quarterMileReached == 0) {
                quarterMileTime = elapsedTenths / 10f;
                quarterMileReached++;
            }
            if (distanceMeters > 805 && halfMileReached == 0) {
                halfMileTime = elapsedTenths / 10f;
                halfMileReached++;
            }
        }
    }

    /**
     * Announces a milestone time. For example, time 6.3 with the unit from R.string.sixty joins
     * the zeroto text, the unit, the in text, 6.3 and the seconds text. While speech setup has not
     * accepted a language, it only logs.
     */
    private void sayTime(final float time, final String unit) {
        if (ttsReady) {
            final String text = (getResources().getString(R.string.zeroto) + " " + unit + " " +
                    getResources().getString(R.string.in) + " " + time + " "
                    + getResources().getString(R.string.seconds));
            try {
                // QUEUE_FLUSH drops any announcement still queued, so the newest milestone is
                // spoken at once.
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("saydialogue", "Speech may not have initialized");
        }
    }
    /**
     * Registers six pages in a fixed order and opens on index 1. The listener below treats indexes
     * 0 and 5 as copies of 4 and 1.
     */
    private void setupViewPager(final ViewPager viewPager) {

        final DashboardPagerAdapter adapter = new DashboardPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new GaugeFragment(), "Dashboard"); //1
        adapter.addFragment(new MapSpeedFragment(), "Dashboard"); //2
        adapter.addFragment(new TripStatsFragment(), "Speed"); //3
        adapter.addFragment(new AccelerationFragment(), "Acceleration"); // 4
        adapter.addFragment(new SpeedGraphFragment(), "Power"); //5
        adapter.addFragment(new SpeedReadoutFragment(), "Power"); //6
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1,false);
// A one-element array lets the anonymous listener store the last index it was given, since it can
// only capture effectively final locals.
final int[] pos = new int[1];
        // Pages 0 and 5 wrap around: once scrolling settles on one of them, jump to the page it mirrors.
        viewPager.a(new ViewPager.f() {
            @Override
            public void a(int state) {
                // Acts only when the state value is 0. Jumping without animation (false) makes the
                // switch to the mirrored page unseen.
                if (state == 0 && pos[0]==0){
                    viewPager.setCurrentItem(4,false);
                }
                else if (state == 0 && pos[0] == 5){
                    viewPager.setCurrentItem(1,false);
                }

            }

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int position) {
                // Records every index passed to b, so the state callback knows which page was
                // reached.
                pos[0] = position;

            }
        }); 
    }

    /**
     * Holds fragments and titles in two parallel lists. Index n in one matches index n in the
     * other because addFragment always appends to both.
     */
    class DashboardPagerAdapter extends android.support.v4.a.r {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(final int position) {
            // Returns the fragment registered at this index; an index beyond the list throws.
            return fragments.get(position);
        }

        @Override
        public int b() {
            return fragments.size();
        }

        public void addFragment(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence c(final int position) {
            return titles.get(position);
        }
    }

    /**
     * Pushes the static values to four fragments through their static methods. Those calls can
     * throw NullPointerException before a fragment's views exist; the exception is caught and
     * logged so the location update carries on.
     */
    private void refreshViews(final float unitFactor) {

        try {
            if (speed >= 0.0) {
                MapSpeedFragment.updateDisplay(unitFactor);
                TripStatsFragment.updateSpeeds(unitFactor);
                AccelerationFragment.updateDisplay(unitFactor);
                SpeedGraphFragment.updateReadouts(unitFactor);
            }
        } catch (final NullPointerException e) {
            Log.d("Refresh Views -", e.toString());
        }

    }
    /**
     * Returns true only when the permission is already granted. Otherwise it starts the request
     * and returns false, so callers must try again later. It relies on appContext and appActivity
     * from onCreate.
     */
    public static boolean requestStoragePermission(final int requestCode) {
        boolean granted = false;
        if (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //App doesn't have the permission
            ActivityCompat.requestPermissions(appActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        }else {
            granted = true;
        }
        return granted;
    }
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Writes one summary row per run, once more than 0.25 km is covered and nothing has been saved
     * since the last reset. Speeds and distance are divided by unitFactor: maxSpeed 96 with factor
     * 1.6 saves "60.0 Mph", and distanceKm 3.2 saves "2.00 Mi". Milestones not reached save as
     * "0.0 sec".
     */
    private void saveSummary(){
        if (distanceKm>0.25 && !summarySaved) {
           // Locale.ENGLISH keeps the timestamp digits and the decimal point the same whatever the
           // device locale.
           final String whatTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
            String maxSpeedToSave,avgSpeedToSave,zeroToSixtyToSave,zeroToHundredToSave,quarterToSave,halfMileToSave,distanceToSave;

            if (unitFactor == 1.0f) {
                maxSpeedToSave = String.format(Locale.ENGLISH,"%.1f Km/h", (maxSpeed / unitFactor));
                avgSpeedToSave = String.format(Locale.ENGLISH,"%.1f Km/h", (avgSpeed / unitFactor));
                zeroToSixtyToSave = String.format(Locale.ENGLISH,"%.1f sec", (zeroToSixtyTime));
                zeroToHundredToSave = String.format(Locale.ENGLISH,"%.1f sec", (zeroToHundredTime));
                quarterToSave = String.format(Locale.ENGLISH,"%.1f sec", (quarterMileTime));
                halfMileToSave = String.format(Locale.ENGLISH,"%.1f sec", (halfMileTime));
                distanceToSave = String.format(Locale.ENGLISH,"%.2f Km", (distanceKm / unitFactor));
            } else {
                maxSpeedToSave = String.format(Locale.ENGLISH,"%.1f Mph", (maxSpeed / unitFactor));
                avgSpeedToSave = String.format(Locale.ENGLISH,"%.1f Mph", (avgSpeed / unitFactor));
                zeroToSixtyToSave = String.format(Locale.ENGLISH,"%.1f sec", (zeroToSixtyTime));
                zeroToHundredToSave = String.format(Locale.ENGLISH,"%.1f sec", (zeroToHundredTime));
                quarterToSave = String.format(Locale.ENGLISH,"%.1f sec", (quarterMileTime));
                halfMileToSave = String.format(Locale.ENGLISH,"%.1f sec", (halfMileTime));
                distanceToSave = String.format(Locale.ENGLISH,"%.2f Mi", (distanceKm / unitFactor));
            }
            runRecorder.insertRun(vehicleName, maxSpeedToSave, avgSpeedToSave, zeroToSixtyToSave, zeroToHundredToSave, quarterToSave, halfMileToSave, distanceToSave,whatTime );
            // Stops a second back press or a menu reset from saving the same run again; resetRun
            // clears it.
            summarySaved = true;
        }
    }
    // Builds the ad request and loads it into the interstitial.
    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .b("B3C1D409D31B9D8090AD6BA5422559E0").a();
        interstitialAd.loadAd(adRequest);

    }
    /**
     * If initAds never ran because the device was offline, interstitialAd is null; the exception
     * is caught and printed here.
     */
    private void showAd(){
        try {

            if (interstitialAd.a()) {
                interstitialAd.b();
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Removes the listener only if one is registered, then clears the reference. onDestroy calls
     * this.
     */
    private void stopLocationUpdates(){
        if(ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                ||ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (locationListener!=null) {
                    locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
        }
    }
    /**
     * Uses locationListener itself as the pause state. A registered listener means running, so one
     * call pauses and the next resumes through startLocationUpdates. invalidateOptionsMenu redraws
     * the menu so the pause button swaps between the pause and play icons.
     */
    private void togglePause() {

        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                ||ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (locationListener != null) {
                paused = true;
                invalidateOptionsMenu();
                locationManager.removeUpdates(locationListener);
                locationListener = null;
                Toast.makeText(MainActivity.this,getResources().getString(R.string.testdrive_paused),Toast.LENGTH_SHORT).show();
            } else {
                paused = false;
                // The first fix after resuming starts the distance again from where the car is.
                prevLatitude = prevLongitude = 0;
                invalidateOptionsMenu();
                startLocationUpdates();
                Toast.makeText(MainActivity.this,getResources().getString(R.string.testdrive_active),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * This function saves last tracked location via SharedPreferences.
     * When both latitude and longitude are zero (no fix yet),
     * the current `currentLatLng` is saved instead.
     * */
    public void saveLastLocation(double inLatitude,double inLongitude){
        if (inLatitude == 0 && inLongitude ==0){
            inLatitude = currentLatLng.latitude;
            inLongitude = currentLatLng.longitude;
        }
        SharedPreferences sharedPrefs = this.getSharedPreferences("saveddata", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Coordinates are stored as strings; loadLastLocation parses them back with
        // Double.parseDouble.
        editor.putString("lastlat", Double.toString(inLatitude));
        editor.putString("lastlon",Double.toString(inLongitude)).apply();
    }
    /**
     * This method loads the last saved location from SharedPreferences into `currentLatLng`,
     * or a preset location if none was saved.
     * This method depends on saveLastLocation method being called at appropriate places.
     * */
    public void loadLastLocation(){
        SharedPreferences sharedPrefs = this.getSharedPreferences("saveddata", MODE_PRIVATE);
        String lastlat = sharedPrefs.getString("lastlat",null);
        String lastlon = sharedPrefs.getString("lastlon", null);
        // Both keys must be present; if either is missing, the preset coordinates are used.
        if (lastlat!= null && lastlon!=null) {
            currentLatLng = new LatLng(Double.parseDouble(lastlat), Double.parseDouble(lastlon));
        }
        else {
            Log.d("Map","Loading preset LatLng");
            currentLatLng = new LatLng(10,76);
        }
    }
    /**
     * The listener's override a() calls finish(), so when it fires the activity closes. showAd is
     * reached from the first back press.
     */
    public void initAds(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                finish();
            }
        });
        loadAd();
    }
    /**
     * Ticks once a second on a background thread and does its work on the UI thread. While paused,
     * each tick moves timerStartMillis forward a second, so paused time never counts toward
     * elapsedSeconds.
     */
    public void startTimerThread(){
        timerRunning = true;
        timerStartMillis = System.currentTimeMillis();
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!this.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (paused) {
                                    timerStartMillis += 1000;
                                } else {
                                    elapsedSeconds = ((System.currentTimeMillis() - timerStartMillis)) / 1000;
                                    SpeedGraphFragment.appendGraphPoint(currentPower, speed / unitFactor);
                                    if (distanceKm > 0 && elapsedSeconds > 0) {
                                        // Average speed in km/h from trip distance and elapsed
                                        // seconds; for example, 2 km in 300 s gives 24.
                                        avgSpeed = (distanceKm / elapsedSeconds) * 3600;
                                    }
                                    TripStatsFragment.updateTime(unitFactor);

                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        timerThread.start();
    }
    /**
     * Sets accelerating before starting, so updateRunState does not start a second thread on the
     * next fix. Each 100 ms tick recomputes elapsedTenths from runStartMillis on the UI thread.
     */
    public void startAccelerationThread(){
        accelerating = true;
        runStartMillis = System.currentTimeMillis();
        accelerationThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!this.isInterrupted()) {
                        Thread.sleep(100);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses integer division of the milliseconds, so 15,437 ms becomes
                                // 154.
                                elapsedTenths = (System.currentTimeMillis() - runStartMillis) / 100;
                                AccelerationFragment.updateTimer();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        accelerationThread.start();
    }
    /**
     * The billing helper sees the result first; only results it does not handle go to the default
     * handling.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * Exiting takes two presses within two seconds. The first press saves the run summary and last
     * location, shows an ad in the free version and sets backPressedOnce; a Handler clears it
     * after 2000 ms.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and later, finishAffinity also closes the activities below this one in
                // the task.
                finishAffinity();
            } else {
                finish();
            }
            super.onBackPressed();
        }
        else{
            saveSummary();
            saveLastLocation(latitude,longitude);
            backPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();
            if(!fullVersion) {
                showAd();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }
    /**
     * Reads settings from the launching intent's extras and builds the toolbar and pager. It then
     * starts speech, location updates, the run store and the trip timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = this;
        appActivity = this;
        colorHigh = getResources().getColor(R.color.high);
        colorMed = getResources().getColor(R.color.med);
        colorLow = getResources().getColor(R.color.low);
        colorDeepPurple = getResources().getColor(R.color.deeppurple);
        speedSamples= new ArrayList<>();
        powerSamples = new ArrayList<>();
        Bundle b = getIntent().getExtras();
        if (b.containsKey("isFullversion")){
            fullVersion = b.getBoolean("isFullversion");
        }
        if (b.containsKey("trackAnalysis")){
            trackAnalysis= b.getBoolean("trackAnalysis");
        }
        if (b.containsKey("launchcounter")){
            launchCount = b.getInt("launchcounter");
        }
        if (b.containsKey("vehiclename")){
            vehicleName = b.getString("vehiclename");
        }
        if (b.containsKey("mass")){
            vehicleMass = b.getInt("mass");
        }
        if (b.containsKey("vehiclepower")){
            vehiclePower= b.getInt("vehiclepower");
        }
        if (b.containsKey("unit")){
            // The unit arrives as a long. 0 selects km/h; any other value selects factor 1.6.
            unitSelection = (int) b.getLong("unit");
            if (unitSelection==0){
                unitFactor = 1f;
                Log.d("Unit Selection ","KM/H");
            }else {
                unitFactor = 1.6f;
                Log.d("Unit Selection ","MPH");
            }
        }
        loadLastLocation();
        statusText = getResources().getString(R.string.ready);
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().a(false);
            getSupportActionBar().a(getResources().getDrawable(R.drawable.transparentpixel));
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs are linked to the pager but hidden, so pages change only by swiping.
        tabLayout.setVisibility(View.GONE);
        Log.d("Launch App status", "Count " + launchCount + " IsFullVersion " + fullVersion);
        if (!fullVersion) {
            // In the free version only, the buy dialog appears on launches 4, 10 and 15, and
            // billing and ads are set up. Ads load only when a network is present at launch.
            if (launchCount ==4 ||launchCount == 10 || launchCount == 15) {
                showBuyDialog();
            }
            setupBilling();
            online = isNetworkAvailable();
            if (online) {
                initAds();
                Log.d("Connection dectected", "Ad initiating");
            }
        }if (launchCount == 3 || launchCount == 8 ){
            showRateDialog();
        }
        initSpeech();
        startLocationUpdates();
        runRecorder = new DriveDataHelper(this);
        // The static flag survives activity re-creation, so only one trip timer runs per process
        // until onDestroy clears the flag.
        if (!timerRunning) {
            startTimerThread();
        }
    }
    /**
     * Runs again after each invalidateOptionsMenu, so the buy item and the pause icon follow the
     * current fullVersion and paused values.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.dalvotec.lenovo.testdrive.R.menu.menu_main, menu);

        if (fullVersion){
            menu.findItem(com.dalvotec.lenovo.testdrive.R.id.buy).setVisible(false);
        }else{
            menu.findItem(R.id.buy).setVisible(true);
        }
        if (paused){
            menu.findItem(com.dalvotec.lenovo.testdrive.R.id.pausebtn).setIcon(com.dalvotec.lenovo.testdrive.R.drawable.playbtn);
        }else
        {
            menu.findItem(com.dalvotec.lenovo.testdrive.R.id.pausebtn).setIcon(com.dalvotec.lenovo.testdrive.R.drawable.pausebtn);
        }

        return true;
    }
    /**
     * Stops location updates and interrupts both timer threads, clearing their flags so a new
     * onCreate starts them again. It then releases the speech engine.
     */
    @Override
    protected void onDestroy() {
        try {
            stopLocationUpdates();

            if (accelerationThread!=null) {
                accelerationThread.interrupt();
                accelerating = false;
            }
            if (timerThread!=null){
                timerThread.interrupt();
                timerRunning = false;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
            Log.d("TTS", "Destroyed");
        }
        super.onDestroy();
    }
    /**
     * Each handled item returns true. The view-saved item opens saved runs only in the full
     * version and otherwise offers the purchase.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == com.dalvotec.lenovo.testdrive.R.id.findpower) {
            startActivity(new Intent(this, FindPower.class));
        }
        else if (id == com.dalvotec.lenovo.testdrive.R.id.reset) {
            resetRun();
        }
        else if (id == com.dalvotec.lenovo.testdrive.R.id.vehicledetails) {
            startActivity(new Intent(this, VehicleDetails.class));
        }
        else if (id == com.dalvotec.lenovo.testdrive.R.id.help) {
            startActivity(new Intent(this,HowtoUse.class));
        }
        else if (id == R.id.buy) {
          purchase();
        }
        else if (id == R.id.ratebtn) {
            showRateDialog();
        }
        else if (id == R.id.sharebtn) {
            MapSpeedFragment.shareTrackAnalysis();
        }
        else if (id == com.dalvotec.lenovo.testdrive.R.id.pausebtn) {
            togglePause();
        }else if (id == com.dalvotec.lenovo.testdrive.R.id.moreinfo) {
            startActivity(new Intent(this, About.class));
        }else if (id == com.dalvotec.lenovo.testdrive.R.id.viewSaved) {
            if (fullVersion){
                startActivity(new Intent(this,ViewSaved.class));

            }else{
                showBuyDialog();
            }

        }
        else {
            return super.onOptionsItemSelected(item);
        }
return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        instance = this;
    }
    /**
     * Rotates the needle only when loadPercent lies in (0, 100], but stores the angle every time.
     * For example, loadPercent 88.14 with powerOffset -35 gives (int)(219.47 - 35) = 184.
     */
    public void updatePowerGauge() {
        // Needle angle: loadPercent * 2.49 degrees, offset by powerOffset.
        int angle = (int) ((loadPercent * 2.49) + powerOffset);
        if (loadPercent > 0f && loadPercent <= 100f) {
            SpeedGraphFragment.rotateNeedle(prevGauge,angle);
        }
        prevGauge = angle;

    }
    /**
     * When GPS is off, shows a dialog pointing to location settings, yet still creates the
     * listener and asks for updates. Fixes arrive at most every 800 ms and 8 m. Without
     * fine-location permission it requests it with code 12, and onRequestPermissionsResult
     * registers this same listener later.
     */
    public void startLocationUpdates() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
            alertBox.a(getResources().getString(R.string.app_name));
            alertBox.b(getResources().getString(R.string.req_access_to_location));

            alertBox.a(true);

            alertBox.a("Done", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface arg0, final int arg1) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            alertBox.c();


        }
        locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                accuracy = location.getAccuracy();

                // Fixes with accuracy of 30 or worse are ignored entirely: no position, speed,
                // power or view update happens for them.
                if (accuracy < 30) {

                    float[] results = new float[1];
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    saveLastLocation(latitude,longitude);
                    bearing = location.getBearing();
                    route.add(new LatLng(latitude,longitude));
                    // getSpeed returns metres per second; multiplying by 3.6 gives km/h, so 10 m/s
                    // becomes 36.
                    speed = (float) (location.getSpeed() * 3.6);
                    // Distance is added only when both this fix and the previous one are non-zero,
                    // so the first fix, and the first after resuming, add nothing. results[0] then
                    // stays 0 because a new float array starts zeroed.
                    if (latitude != 0 && longitude != 0 && prevLatitude != 0 && prevLongitude != 0) {
                        Location.distanceBetween(prevLatitude, prevLongitude, latitude, longitude, results);
                        distanceKm += results[0] / 1000f;
                        updateRunState(results[0]);
                    }


                    prevLatitude = latitude;
                    prevLongitude = longitude;
                    // setFinishMarker is called with the position of each new highest speed, but
                    // only once that speed is above sixtyKmh.
                    if (speed > maxSpeed){
                        maxSpeed = speed;
                        if (maxSpeed > sixtyKmh) {
                            MapSpeedFragment.setFinishMarker(new LatLng(latitude, longitude), TripStatsFragment.timeText, String.format("%.1f " + MapSpeedFragment.speedUnit, (speed / unitFactor)) + " - " + String.format("%.2f " + MapSpeedFragment.distanceUnit, distanceKm / unitFactor));
                        }
                    }



                    // Splits the route into stretches below sixtyKmh and below thirtyKmh. A
                    // stretch is kept only if it has at least two points;
                    // MapSpeedFragment.addMarker is then called with the position where it ends.
                    if (trackAnalysis){
                        if (speed<sixtyKmh){
                            currentSegment.add(new LatLng(latitude,longitude));
                        }
                        else  {
                            if (currentSegment.size()>1){
                                segments.add(currentSegment);
                                MapSpeedFragment.addMarker(new LatLng(latitude, longitude), TripStatsFragment.timeText, String.format("%.1f " + MapSpeedFragment.speedUnit, (speed / unitFactor)) + " - " + String.format("%.2f " + MapSpeedFragment.distanceUnit, distanceKm / unitFactor));
                            }
                            if (segments.size()>10){
                                segments.remove(0);
                            }
                            // A new list is created rather than cleared because segments still
                            // holds the old one.
                            currentSegment = new ArrayList<>();

                        }
                        if (speed<thirtyKmh){
                            currentLowSegment.add(new LatLng(latitude,longitude));
                        }
                        else  {
                            if (currentLowSegment.size()>1){
                                lowSegments.add(currentLowSegment);
                                MapSpeedFragment.addMarker(new LatLng(latitude, longitude), TripStatsFragment.timeText, String.format("%.1f " + MapSpeedFragment.speedUnit, (speed / unitFactor)) + " - " + String.format("%.2f " + MapSpeedFragment.distanceUnit, distanceKm / unitFactor));

                            }
                            if (lowSegments.size()>10){
                                lowSegments.remove(0);
                            }
                            currentLowSegment = new ArrayList<>();

                        }

                    }


                    altitude = (float) location.getAltitude();
                    // Milestone times come from the acceleration timer. If elapsedTenths is 63
                    // when speed first passes 60, 6.3 s is recorded and announced. The 100 km/h
                    // check uses a literal, not a field.
                    if (sixtyReached == 0 && speed > sixtyKmh) {
                        zeroToSixtyTime = (elapsedTenths / 10f);
                        sayTime(zeroToSixtyTime, getResources().getString(R.string.sixty));
                        sixtyReached++;
                    }
                    if (hundredReached == 0 && speed > 100) {
                        zeroToHundredTime = elapsedTenths/10f;
                        sayTime(zeroToHundredTime, getResources().getString(R.string.hundred));
                        hundredReached++;
                    }
                    // The gap is measured on the wall clock between accepted fixes, not from the
                    // fix times, so skipped low-accuracy fixes lengthen it.
                    if (lastFixMillis > 0d) {
                        timeDeltaMillis = (System.currentTimeMillis() - lastFixMillis);
                    }
                    //If speed is increasing update the power value
                    if (speed > prevSpeed && timeDeltaMillis > 0) {
                        // Example with vehicleMass 1000, prevSpeed 36, speed 43.2, a 1000 ms gap
                        // and 11 m travelled. The first term is (7.2 / 3.6) * 1000 * 11 / 746 =
                        // 29.49; adding 0.39 from the mass term and 16.05 from the speed term
                        // gives about 45.9.
                        currentPower = (float) ((speed - prevSpeed) / (3.6 * timeDeltaMillis / 1000.0) * vehicleMass * results[0] / (timeDeltaMillis * 0.746)
                                                + ((vehicleMass *9.81d*0.03)/746) + (vehicleMass *speed*0.000396 * 0.7)/0.746);
                    } else {
                        // At a steady 36 km/h with mass 1000, this is 0.39 + 11.47, about 11.86.
                        currentPower = (float) (((vehicleMass *9.81d*0.03)/746) + ((vehicleMass *speed*0.6*0.000396)/0.746));
                    }
                    //Limiter
                    if (currentPower > vehiclePower) {
                        currentPower = vehiclePower;
                    }
                    if (currentPower < 0){
                        currentPower= 0f;
                    }
                    // Clamp the load percentage to 0..100
                    loadPercent = (1-currentPower/ vehiclePower)*100f ;
                    // loadPercent rises as currentPower falls: 11.86 against a vehiclePower of 100
                    // gives (1 - 0.1186) * 100 = 88.14. With vehiclePower 0 the division is 0/0,
                    // which gives NaN. NaN fails both bounds checks here and the range check in
                    // updatePowerGauge.
                    if (loadPercent> 100){
                        loadPercent = 100;
                    }
                    if (loadPercent < 0){
                        loadPercent= 0f;
                    }

                    //add data to log
                    Float[] data = new Float[2];
                    data[0] = speed;
                    data[1] = currentPower;
                    powerLog.add(data);


                    try {
                        updatePowerGauge();
                        refreshViews(unitFactor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Updated only for accepted fixes, so the next power estimate compares against
                    // the last accepted speed.
                    prevSpeed = speed;
                    lastFixMillis = System.currentTimeMillis();

                }

            }

            @Override
            public void onStatusChanged(final String provider, final int status, final Bundle extras) {
                Log.d(provider, " status: " + status);
            }

            @Override
            public void onProviderEnabled(final String provider) {

            }

            @Override
            public void onProviderDisabled(final String provider) {
            }
        };

        // Request code 12 is the one onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    12);
        } else {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    800,
                    8,
                    locationListener);
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Once fine location is granted, registers the listener created in startLocationUpdates.
        // If it is denied, no updates run.
        if (requestCode == 12 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    800,
                    8,
                    locationListener);
        }
    }

    /**
     * Saves the current run first, then clears milestones, times, distances and the route, and
     * stops the acceleration timer. summarySaved is cleared last so the next run can be saved.
     */
    public void resetRun() {
        saveSummary();
        sixtyReached = 0;
        hundredReached = 0;
        quarterMileReached = 0;
        halfMileReached = 0;
        runStartMillis = System.currentTimeMillis();
        // Resetting the trip clock start makes elapsedSeconds count from 0 on the next tick.
        timerStartMillis= System.currentTimeMillis();
        zeroToSixtyTime = 0f;
        zeroToHundredTime = 0f;
        quarterMileTime = 0f;
        halfMileTime = 0f;
        elapsedTenths = 0f;
        avgSpeed= 0f;
        distanceKm= 0f;
        maxSpeed= 0f;
        elapsedSeconds= 0;
        try {
            route.clear();
            accelerationThread.sleep(1);
            accelerationThread.interrupt();
            accelerating = false;
        } catch (Exception e){
            Log.d("Thread Stopped",e.toString());
        }

        Toast.makeText(this, getResources().getString(R.string.all_values_reset),Toast.LENGTH_LONG).show();
        refreshViews(unitFactor);
        summarySaved =false;
    }
    /**
     * Speech setup finishes asynchronously. ttsReady becomes true only if the default locale, or
     * failing that US English, is accepted; until then sayTime stays silent.
     */
    public void initSpeech(){
        try {
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(final int status) {
                    Log.d("setupSpeech", " status : " + status);

                    if (status == TextToSpeech.SUCCESS) {
                        int ttsLang = tts.setLanguage(Locale.getDefault());
                        if (ttsLang == TextToSpeech.LANG_MISSING_DATA
                                || ttsLang == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "English Language is not supported");
                            ttsLang = tts.setLanguage(Locale.US);
                            if (ttsLang == TextToSpeech.LANG_MISSING_DATA
                                    || ttsLang == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "US Language is not supported");
                            } else {
                                ttsReady = true;
                            }
                        } else {
                            ttsReady = true;
                        }
                    } else {
                        Log.e("TTS", "Initilization Failed!");
                    }
                }
            });
        } catch (Exception e){
            Log.e("TTS error", e.toString());
        }
    }
    /**
     * Starts buying "test_drive_premium" with request code 10001. Offline it shows a toast; online
     * but before billing setup has succeeded, it does nothing.
     */
    public void purchase(){
        try {
            if (online){
                if (billingReady) {
                    billingHelper.launchPurchaseFlow(this, "test_drive_premium", 10001,
                            purchaseListener, "test_drive_premium");
                }
            }
            else {
                Toast.makeText(this, getResources().getString(R.string.requires_internet_connection), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e){
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Stores the flag under "isFullversion" in the "saveddata" preferences and redraws the menu so
     * the buy item hides.
     */
    public void unlockFullVersion(){
        fullVersion = true;
        SharedPreferences sharedPrefs = this.getSharedPreferences("saveddata", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("isFullversion",fullVersion).apply();
        invalidateOptionsMenu();

    }

    /**
     * On success, unlocks only when the returned item matches the one requested; failures are only
     * logged.
     */
    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        public void onPurchaseFinished(final BillingResult result, final Purchase purchase) {
            if (result.isFailure()) {
                Log.d("Failed to purchase", "IabHelper error");

            }
            else if (purchase.getSku().equals("test_drive_premium")) {
                unlockFullVersion();
                Log.d("Purchase sucess", "Disabling buy button");
            }
        }
    };

    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {

        public void onQueryInventoryFinished(final BillingResult result,
                                         final Inventory inventory) {
        }
    };
    BillingHelper.ConsumeListener consumeListener = new BillingHelper.ConsumeListener() {
        public void onConsumeFinished(final Purchase purchase, final BillingResult result) {
        }
    };
}
