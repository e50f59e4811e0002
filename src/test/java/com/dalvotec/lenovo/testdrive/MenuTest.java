/*
 * Clicks MainActivity's toolbar items and presses back, then checks which activity, dialog, toast,
 * saved run or preference each action leaves behind. Small helpers wrap the shadow calls, and
 * runs() reads the saved runs straight from a new DriveDataHelper. Billing answers come from
 * PurchaseActivity. tearDown clears its paid flag along with the activity, so each test starts
 * unpaid and with fresh drive state.
 */
package com.dalvotec.lenovo.testdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.vending.billing.PurchaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    @After
    public void tearDown()
    {
        Drive.stop();
        PurchaseActivity.setPaid(false);
    }

    private static void goOffline()
    {
        ConnectivityManager manager = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static void tap(MainActivity activity, int item)
    {
        shadowOf(activity).clickMenuItem(item);
        // Idling lets the work posted by the menu item finish before the caller asserts.
        Drive.idle();
    }

    private static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id)
    {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String started(MainActivity activity)
    {
        // Each call removes the intent it returns, so consecutive taps each see their own.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String[]> runs()
    {
        return new DriveDataHelper(RuntimeEnvironment.getApplication()).getAllRuns();
    }

    @Test
    public void shareSavesTheSnapshotAndOffersItAfterAskingForStorage() throws Exception
    {
        MainActivity activity = Drive.start(false, 1);
        Drive.drive(10, 40);
        tap(activity, R.id.sharebtn);
        // Without storage permission the first tap only asks for it, with code 25, and nothing is
        // written.
        assertEquals(25, shadowOf(activity).getLastRequestedPermission().requestCode);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TestDrive");
        assertFalse(folder.exists());
        // Cleared so that the chooser read next comes from the second tap.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity, R.id.sharebtn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/jpeg", ((Intent)chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        String saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data");
        // The saved file sits in the TestDrive folder, is named TestDrive plus fourteen digits and
        // .jpg, and is not empty.
        assertTrue(saved.matches(folder + "/TestDrive\\d{14}\\.jpg") && new File(saved).length() > 0);
    }

    @Test
    public void resetSavesRunsOverAQuarterKilometreAndZeroes() throws Exception
    {
        MainActivity activity = Drive.start(true, 1);
        // One step of about 0.22 km is under a quarter kilometre, so the reset zeroes the values
        // without saving a run.
        Drive.drive(0, 20);
        tap(activity, R.id.reset);
        assertEquals(text(R.string.all_values_reset), toast());
        assertEquals(0, runs().size());
        assertEquals(0f, MainActivity.distanceKm, 0f);

        // The next two fixes after the reset add two steps, about 0.44 km, which is enough for the
        // following reset to save the run.
        Drive.fix(10.004, 40, 4);
        Drive.fix(10.006, 40, 4);
        tap(activity, R.id.reset);
        assertEquals(0f, MainActivity.maxSpeed, 0f);
        List<String[]> saved = runs();
        assertEquals(1, saved.size());
        // Columns follow VehicleRecord's order: 1 is the name, 2 the top speed and 8 the distance.
        assertEquals("Car", saved.get(0)[1]);
        assertEquals("40.0 Km/h", saved.get(0)[2]);
        assertEquals("0.44 Km", saved.get(0)[8]);
    }

    @Test
    public void pauseStopsFixesUntilResumed() throws Exception
    {
        MainActivity activity = Drive.start(false, 1);
        Drive.drive(10);
        tap(activity, R.id.pausebtn);
        assertEquals(text(R.string.testdrive_paused), toast());
        Toolbar toolbar = (Toolbar)activity.findViewById(R.id.toolbar);
        // While paused the item shows the play icon; after resuming it shows the pause icon again.
        assertEquals(R.drawable.playbtn, shadowOf(toolbar.getMenu().findItem(R.id.pausebtn).getIcon()).getCreatedFromResId());
        Drive.fix(10.002, 30, 4);
        // The 30 km/h fix that arrives during the pause leaves the speed at 10.
        assertEquals(10f, MainActivity.speed, 0.01f);

        tap(activity, R.id.pausebtn);
        assertEquals(text(R.string.testdrive_active), toast());
        assertEquals(R.drawable.pausebtn, shadowOf(toolbar.getMenu().findItem(R.id.pausebtn).getIcon()).getCreatedFromResId());
        Drive.fix(10.004, 30, 4);
        assertEquals(30f, MainActivity.speed, 0.01f);
        // The way driven while paused counts for nothing.
        assertEquals(0f, MainActivity.distanceKm, 0f);
    }

    @Test
    public void menuOpensDetailsHelpAboutAndFindPower()
    {
        MainActivity activity = Drive.start(false, 1);
        tap(activity, R.id.vehicledetails);
        assertEquals(VehicleDetails.class.getName(), started(activity));
        tap(activity, R.id.findpower);
        assertEquals(FindPower.class.getName(), started(activity));
        tap(activity, R.id.help);
        assertEquals(HowtoUse.class.getName(), started(activity));
        tap(activity, R.id.moreinfo);
        assertEquals(About.class.getName(), started(activity));

        assertEquals(text(R.string.howto_text), firstText(Robolectric.setupActivity(HowtoUse.class)));
        assertEquals(text(R.string.about_text), firstText(Robolectric.setupActivity(About.class)));
    }

    private static String firstText(Activity activity)
    {
        ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
        // The first text view sits inside the layout's root, which is the content frame's first
        // child.
        return ((TextView)((ViewGroup)content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void savedRunsNeedTheFullVersion()
    {
        MainActivity activity = Drive.start(false, 1);
        tap(activity, R.id.viewSaved);
        // Without the full version, the tap starts nothing and offers a buy dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.buy), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Drive.stop();

        activity = Drive.start(true, 1);
        tap(activity, R.id.viewSaved);
        assertEquals(ViewSaved.class.getName(), started(activity));
    }

    private static Intent purchaseAnswered(MainActivity activity)
    {
        tap(activity, R.id.buy);
        // The store activity is built from a copy of the purchase intent, and its result code and
        // data are handed back to the activity as its result.
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        PurchaseActivity store = Robolectric.buildActivity(PurchaseActivity.class, new Intent(purchase)).setup().get();
        shadowOf(activity).receiveResult(purchase, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        return purchase;
    }

    @Test
    public void buyOpensTheStoreAndOnlyAPaidAnswerUnlocks()
    {
        MainActivity activity = Drive.start(false, 1);
        Intent purchase = purchaseAnswered(activity);
        assertEquals("com.android.vending", purchase.getPackage());
        assertEquals("test_drive_premium", purchase.getStringExtra("sku"));
        // An unpaid answer leaves the free version both in memory and in preferences.
        assertFalse(MainActivity.fullVersion);
        assertFalse(activity.getSharedPreferences("saveddata", 0).getBoolean("isFullversion", false));

        PurchaseActivity.setPaid(true);
        purchaseAnswered(activity);
        assertTrue(MainActivity.fullVersion);
        assertTrue(activity.getSharedPreferences("saveddata", 0).getBoolean("isFullversion", false));
        // Idling lets the menu rebuild, after which the buy item is hidden.
        Drive.idle();
        assertFalse(((Toolbar)activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.buy).isVisible());
    }

    @Test
    public void buyWithoutTheStoresBillingServiceOpensNothing()
    {
        // Binding to the billing service now fails, the case in which setup reports billing
        // unavailable; the assertion below expects billingReady to stay false.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        MainActivity activity = Drive.start(false, 1);
        assertFalse(activity.billingReady);
        tap(activity, R.id.buy);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void buyOfflineOnlyToasts()
    {
        goOffline();
        MainActivity activity = Drive.start(false, 1);
        // Offline, no interstitialAd is created.
        assertNull(activity.interstitialAd);
        tap(activity, R.id.buy);
        assertEquals(text(R.string.requires_internet_connection), toast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private static void okay()
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Drive.idle();
    }

    @Test
    public void rateOpensTheMarketLinkOrElseTheWebLink()
    {
        MainActivity activity = Drive.start(true, 1);
        tap(activity, R.id.ratebtn);
        okay();
        // With the default package manager, the market link is started directly.
        assertEquals(Uri.parse("market://details?id=com.dalvotec.lenovo.testdrive"), shadowOf(activity).getNextStartedActivity().getData());

        // From here on, starting an intent that nothing resolves fails. The web link is given a
        // browser to resolve to, so it is the one that opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalvotec.lenovo.testdrive"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(activity, R.id.ratebtn);
        okay();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void launchCountsPromptForRatingAndBuying()
    {
        // Launches 3 and 8 show a dialog whose button reads Okay, and launches 4, 10 and 15 show a
        // buy dialog. After that, a full-version launch 4 shows nothing, and a free launch 5 shows
        // no dialog but does have an interstitialAd.
        int[] launches = {3, 8, 4, 10, 15};
        String[] buttons = {"Okay", "Okay", text(R.string.buy), text(R.string.buy), text(R.string.buy)};
        for (int i = 0; i < launches.length; i++)
        {
            ShadowAlertDialog.reset();
            Drive.start(false, launches[i]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(buttons[i], dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            Drive.stop();
        }
        ShadowAlertDialog.reset();
        MainActivity activity = Drive.start(true, 4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(activity.interstitialAd);
        Drive.stop();
        ShadowAlertDialog.reset();
        activity = Drive.start(false, 5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.interstitialAd.a());
    }

    @Test
    public void backSavesAndShowsTheAdWhoseClosingEnds() throws Exception
    {
        MainActivity activity = Drive.start(false, 1);
        Drive.drive(0, 20, 40);
        // Back after about 0.44 km saves the run and the last latitude, 10.004, before the ad
        // shows.
        activity.onBackPressed();
        assertEquals(1, runs().size());
        assertEquals("10.004", activity.getSharedPreferences("saveddata", 0).getString("lastlat", null));
        assertEquals(text(R.string.back_again_to_exit), toast());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && !activity.isFinishing());
        // Dismissing the ad is what finishes the activity.
        ad.dismiss();
        Drive.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackWithinTwoSecondsExits()
    {
        MainActivity activity = Drive.start(true, 1);
        activity.onBackPressed();
        // 2.1 seconds pass, just over the two-second window, so the next back counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press comes within the window opened by the one before, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
