/*
 * Drives FindPower's calculator through its form. A valid time and mass fill in the result, while
 * each bad pair raises the same toast and leaves the earlier result in place.
 */
package com.dalvotec.lenovo.testdrive;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPowerTest
{
    @Test
    public void timeAndMassGivePowerAndBadEntriesToast()
    {
        FindPower activity = Robolectric.setupActivity(FindPower.class);
        EditText time = (EditText)activity.findViewById(R.id.time_cal);
        EditText mass = (EditText)activity.findViewById(R.id.mass_cal);
        TextView result = (TextView)activity.findViewById(R.id.powerresult);

        time.setText("10");
        mass.setText("800");
        activity.findViewById(R.id.calculatebtn).performClick();
        // 10 seconds and 800 kg are expected to give 86.9 bhp.
        assertEquals("86.9 bhp", result.getText().toString());

        // An empty time, an empty mass and a non-numeric time each count as invalid.
        String[][] bad = {{"", "800"}, {"10", ""}, {"ten", "800"}};
        for (String[] entry : bad)
        {
            // Resetting first means the check sees this click's toast, not the one left over from
            // the pair before.
            ShadowToast.reset();
            time.setText(entry[0]);
            mass.setText(entry[1]);
            activity.findViewById(R.id.calculatebtn).performClick();
            assertEquals("Enter valid time and mass", ShadowToast.getTextOfLatestToast());
            assertEquals("86.9 bhp", result.getText().toString());
        }
    }
}
