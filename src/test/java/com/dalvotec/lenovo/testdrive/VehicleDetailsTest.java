/*
 * Exercises the vehicle form under Robolectric. open sets up a fresh VehicleDetails and type fills
 * the name, power and mass fields. Each test presses a button or fires an editor action, then
 * reads the toasts, the saveddata preferences and the next started activity. Valid input is stored
 * and starts MainActivity with the values as extras, while invalid input only shows toasts. The
 * preset menu fills the form, skip starts with defaults, clear wipes saved data and help shows a
 * popup that a tap closes.
 */
package com.dalvotec.lenovo.testdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsTest
{
    /**
     * Set only by open(), so every test must call open() before field or type.
     */
    private VehicleDetails activity;

    private SharedPreferences prefs()
    {
        // This is the same saveddata store (mode 0, private) that the activity reads and writes.
        // Robolectric gives each test a fresh application, so the store starts empty.
        return RuntimeEnvironment.getApplication().getSharedPreferences("saveddata", 0);
    }

    private void open()
    {
        activity = Robolectric.setupActivity(VehicleDetails.class);
    }

    private EditText field(int id)
    {
        return (EditText)activity.findViewById(id);
    }

    private void type(String name, String power, String mass)
    {
        field(R.id.vehiclenametxt).setText(name);
        field(R.id.powertxt).setText(power);
        field(R.id.masstxt).setText(mass);
    }

    @Test
    public void formShowsSavedValuesAndSaveOpensMainActivityWithThem()
    {
        // Seeded before open() so the form shows these values when it is created. Unit 1 appears
        // as spinner position 1.
        prefs().edit().putString("vehiclename", "Van").putInt("mass", 1500).putInt("vehiclepower", 90).putLong("unit", 1L).commit();
        open();
        assertEquals("Van", field(R.id.vehiclenametxt).getText().toString());
        assertEquals("1500", field(R.id.masstxt).getText().toString());
        assertEquals(1, ((Spinner)activity.findViewById(R.id.spinner)).getSelectedItemPosition());

        // Saving stores mass 9000 and passes the typed values as extras, while the unit stays 1
        // from the spinner. The activity then finishes.
        type("Truck", "300", "9000");
        activity.findViewById(R.id.savebtn).performClick();
        assertEquals(9000, prefs().getInt("mass", 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Truck", started.getStringExtra("vehiclename"));
        assertEquals(9000, started.getIntExtra("mass", 0));
        assertEquals(300, started.getIntExtra("vehiclepower", 0));
        assertEquals(1L, started.getLongExtra("unit", 0L));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveRejectsEachInvalidValueWithItsToast()
    {
        open();
        // Each row holds name, power, mass and the expected toast, and has exactly one bad field:
        // an empty name, power 0 or 99999, mass 999999 or a non-number. Power 99998 and mass
        // 999998 are accepted further down.
        String[][] bad = {{"", "80", "800", "Enter some value for Vehicle name"}, {"Car", "0", "800", "Enter valid value for power"},
                {"Car", "99999", "800", "Enter valid value for power"}, {"Car", "80", "999999", "Enter valid value for mass"},
                {"Car", "80", "heavy", "Enter valid value for mass"}};
        for (String[] entry : bad)
        {
            // Resetting per row lets the count of 1 show that one bad field gives exactly one
            // toast.
            ShadowToast.reset();
            type(entry[0], entry[1], entry[2]);
            activity.findViewById(R.id.savebtn).performClick();
            assertEquals(entry[3], ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());
        }
        ShadowToast.reset();
        // An empty name, power "x" and an empty mass give three toasts, so every failing field is
        // reported rather than only the first. Nothing is saved and the activity stays open.
        type("", "x", "");
        activity.findViewById(R.id.savebtn).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(prefs().contains("vehiclename"));
        assertFalse(activity.isFinishing());

        type("Car", "99998", "999998");
        // The done action on the mass field saves just as the save button does and starts
        // MainActivity.
        field(R.id.masstxt).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(999998, shadowOf(activity).getNextStartedActivity().getIntExtra("mass", 0));
    }

    @Test
    public void presetMenuFillsTheFormAndSkipOpensDefaults()
    {
        open();
        // Focusing the name field shows the preset PopupMenu. The test then picks car3 through the
        // menu's click listener, which fills the name with 1600 mass and 160 power.
        field(R.id.vehiclenametxt).requestFocus();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.car3));
        assertEquals(activity.getString(R.string.car3), field(R.id.vehiclenametxt).getText().toString());
        assertEquals("1600", field(R.id.masstxt).getText().toString());
        assertEquals("160", field(R.id.powertxt).getText().toString());
        // The press-save hint is read only after the main looper has run 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(activity.getString(R.string.presssave), ShadowToast.getTextOfLatestToast());

        // Skip starts MainActivity with "No name", 800 and 80 and writes nothing to the
        // preferences.
        activity.findViewById(R.id.skipbtn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("No name", started.getStringExtra("vehiclename"));
        assertEquals(800, started.getIntExtra("mass", 0));
        assertEquals(80, started.getIntExtra("vehiclepower", 0));
        assertFalse(prefs().contains("vehiclename"));
    }

    @Test
    public void clearWipesSavedDataAndHelpShowsItsImage()
    {
        prefs().edit().putString("vehiclename", "Van").putInt("launchcounter", 5).commit();
        open();
        // Clear empties the name field and removes every seeded key, launchcounter included.
        activity.findViewById(R.id.deletebtn).performClick();
        assertEquals("", field(R.id.vehiclenametxt).getText().toString());
        assertFalse(prefs().contains("vehiclename") || prefs().contains("launchcounter"));

        activity.findViewById(R.id.helpbutton).performClick();
        // helpPopup is read straight from the activity. A tap on its image dismisses it.
        PopupWindow help = activity.helpPopup;
        assertTrue(help.isShowing());
        help.getContentView().findViewById(R.id.helpimage).performClick();
        assertFalse(help.isShowing());
    }
}
