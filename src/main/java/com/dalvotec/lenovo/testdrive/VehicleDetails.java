/*
 * Form activity where the user enters a vehicle name, power, mass and unit, stores them in the
 * saveddata preferences and continues to MainActivity. onCreate binds the views, wires every
 * listener and calls loadSavedData, which prefills the form and loads the fullVersion,
 * trackAnalysis and launchCounter fields that each forward intent carries along. The save button
 * and the Done action on the mass field both go through saveVehicle. Skip forwards fixed defaults
 * without storing anything, and delete wipes the preferences and the form. Focusing an empty name
 * field opens a preset menu whose choices fill the form through populateFields.
 */
package com.dalvotec.lenovo.testdrive;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class VehicleDetails extends AppCompatActivity
{
    private Button deleteButton;
    private Button helpButton;
    PopupWindow helpPopup;
    private EditText massEdit;
    private EditText nameEdit;
    private EditText powerEdit;
    private Button saveButton;
    private Button skipButton;
    Spinner vehicleSpinner;
    /**
     * These three keep these defaults until loadSavedData replaces them with stored values;
     * otherwise this class only passes them on in intents and never changes them.
     */
    private boolean fullVersion = false;
    private boolean trackAnalysis = true;
    int launchCounter = 0;

    /**
     * Fills the form from a preset without storing it. After hiding the keyboard it waits 500 ms
     * and shows the presssave string as a toast; nothing reaches the preferences until the user
     * saves.
     */
    private void populateFields(String name, int mass, int power)
    {
        this.nameEdit.setText(name);
        this.powerEdit.setText(Integer.toString(power));
        this.massEdit.setText(Integer.toString(mass));
        View focusedView = getCurrentFocus();
        if (focusedView != null)
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(VehicleDetails.this, VehicleDetails.this.getResources().getString(R.string.presssave), Toast.LENGTH_SHORT).show();
            }
        }
        , 500L);
    }

    /**
     * Both numbers are parsed in one try block: if power fails, both end at 0; if only mass fails,
     * power keeps its parsed value and mass becomes 0.
     */
    private void saveVehicle(String name, Editable powerText, Editable massText, long unit)
    {
        int power = 0;
        int mass;
        try
        {
            power = Integer.parseInt(powerText.toString());
            mass = Integer.parseInt(massText.toString());
        }
        catch (Exception e)
        {
            Log.d("Parse error ", e.toString());
            mass = 0;
        }
        // Every check runs even after one fails, so bad input can queue up to three toasts at
        // once.
        boolean valid;
        if ((name == null) || (name.isEmpty()))
        {
            Toast.makeText(this, "Enter some value for Vehicle name", Toast.LENGTH_LONG).show();
            valid = false;
        }
        else
        {
            valid = true;
        }
        // Accepted ranges are 1 to 99998 for power and 1 to 999998 for mass; for example, power
        // 100 with an empty mass field fails only the mass check.
        if ((power <= 0) || (power >= 99999))
        {
            Toast.makeText(this, "Enter valid value for power", Toast.LENGTH_LONG).show();
            Log.d("Power", "" + power);
            valid = false;
        }
        if ((mass <= 0) || (mass >= 999999))
        {
            Toast.makeText(this, "Enter valid value for mass", Toast.LENGTH_LONG).show();
            valid = false;
        }
        if (valid)
        {
            // commit writes synchronously, so the values are stored before MainActivity starts and
            // the next SplashScreen pass finds the name.
            SharedPreferences.Editor editor = getSharedPreferences("saveddata", MODE_PRIVATE).edit();
            editor.putString("vehiclename", name);
            editor.putInt("mass", mass);
            editor.putInt("vehiclepower", power);
            // unit comes from the spinner's selected item id, and loadSavedData later uses it as a
            // spinner position, so the round trip assumes item ids equal positions.
            editor.putLong("unit", unit);
            Log.d("Saved Data ", name + " " + massText + " " + powerText + " " + unit);
            editor.commit();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("vehiclename", name);
            intent.putExtra("mass", mass);
            intent.putExtra("vehiclepower", power);
            intent.putExtra("unit", unit);
            intent.putExtra("isFullversion", this.fullVersion);
            intent.putExtra("trackAnalysis", this.trackAnalysis);
            intent.putExtra("launchcounter", this.launchCounter);
            startActivity(intent);
            finish();
        }
    }

    private void showHelpPopup()
    {
        FrameLayout container = (FrameLayout)findViewById(R.id.viewGroup);
        // Passing the container as root attaches the inflated help layout to it, and inflate then
        // returns the container rather than the help layout itself.
        View popupView = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.helppopup, container);
        this.helpPopup = new PopupWindow(this);
        this.helpPopup.setContentView(popupView);
        this.helpPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.helpPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events, so the back key dismisses it; tapping the help
        // image dismisses it too.
        this.helpPopup.setFocusable(true);
        // With no gravity the popup sits at a pixel offset of 180, 305 from the window's top left.
        this.helpPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, 180, 305);
        ((ImageView)popupView.findViewById(R.id.helpimage)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                VehicleDetails.this.helpPopup.dismiss();
            }
        });
    }

    /**
     * Reads the same keys with the same defaults as SplashScreen. The three flag fields are loaded
     * even when no vehicle is stored, but the form is prefilled only when a name exists.
     */
    private void loadSavedData()
    {
        SharedPreferences prefs = getSharedPreferences("saveddata", MODE_PRIVATE);
        String name = prefs.getString("vehiclename", null);
        int mass = prefs.getInt("mass", 800);
        int power = prefs.getInt("vehiclepower", 80);
        long unit = prefs.getLong("unit", 0L);
        this.launchCounter = prefs.getInt("launchcounter", 0);
        this.fullVersion = prefs.getBoolean("isFullversion", false);
        this.trackAnalysis = prefs.getBoolean("trackAnalysis", true);
        if (name != null)
        {
            this.nameEdit.setText(name);
            this.massEdit.setText(Integer.toString(mass));
            this.powerEdit.setText(Integer.toString(power));
            this.vehicleSpinner.setSelection((int)unit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        this.nameEdit = ((EditText)findViewById(R.id.vehiclenametxt));
        this.massEdit = ((EditText)findViewById(R.id.masstxt));
        this.powerEdit = ((EditText)findViewById(R.id.powertxt));
        this.saveButton = ((Button)findViewById(R.id.savebtn));
        this.helpButton = ((Button)findViewById(R.id.helpbutton));
        this.vehicleSpinner = ((Spinner)findViewById(R.id.spinner));
        // Pressing Done on the mass field saves with the same arguments as the save button;
        // returning false leaves the event unconsumed, so the keyboard's default handling still
        // runs.
        this.massEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    VehicleDetails.this.saveVehicle(VehicleDetails.this.nameEdit.getText().toString(), VehicleDetails.this.powerEdit.getText(), VehicleDetails.this.massEdit.getText(), VehicleDetails.this.vehicleSpinner.getSelectedItemId());
                return false;
            }
        });
        // Runs only after all four inputs are bound, because it writes into them; moving it above
        // the lookups would dereference null fields.
        loadSavedData();
        this.saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                VehicleDetails.this.saveVehicle(VehicleDetails.this.nameEdit.getText().toString(), VehicleDetails.this.powerEdit.getText(), VehicleDetails.this.massEdit.getText(), VehicleDetails.this.vehicleSpinner.getSelectedItemId());
            }
        });
        this.skipButton = ((Button)findViewById(R.id.skipbtn));
        this.skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Skips saving: MainActivity gets the name No name with mass 800 and power 80, the
                // same defaults used when reading preferences, while the flags and counter still
                // come from loadSavedData.
                Intent intent = new Intent(VehicleDetails.this, MainActivity.class);
                intent.putExtra("vehiclename", "No name");
                intent.putExtra("mass", 800);
                intent.putExtra("vehiclepower", 80);
                intent.putExtra("unit", 0);
                intent.putExtra("isFullversion", VehicleDetails.this.fullVersion);
                intent.putExtra("trackAnalysis", VehicleDetails.this.trackAnalysis);
                intent.putExtra("launchcounter", VehicleDetails.this.launchCounter);
                VehicleDetails.this.startActivity(intent);
                VehicleDetails.this.finish();
            }
        });
        this.deleteButton = ((Button)findViewById(R.id.deletebtn));
        this.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SharedPreferences.Editor editor = VehicleDetails.this.getSharedPreferences("saveddata", MODE_PRIVATE).edit();
                // clear removes every key in saveddata, including launchcounter, isFullversion and
                // trackAnalysis, not only the vehicle; the in-memory copies of those three fields
                // keep their old values.
                editor.clear();
                editor.apply();
                VehicleDetails.this.nameEdit.setText("");
                VehicleDetails.this.massEdit.setText("");
                VehicleDetails.this.powerEdit.setText("");
                VehicleDetails.this.vehicleSpinner.setSelection(0);
            }
        });
        this.helpButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Any exception while building or showing the popup is printed and ignored,
                // leaving the form usable.
                try
                {
                    VehicleDetails.this.showHelpPopup();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        this.nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                // The preset menu opens only when the field gains focus while empty, so a saved
                // name, which loadSavedData puts here, suppresses it until delete clears the
                // field.
                if ((VehicleDetails.this.nameEdit.getText().toString().length() < 1) && (hasFocus))
                    VehicleDetails.this.showPopupMenu(view);
            }
        });
    }

    public void showPopupMenu(View view)
    {
        // Each menu entry maps to a name string resource plus a fixed mass and power; for example,
        // car4 fills mass 1800 and power 100. Ids not listed return false, so the menu treats the
        // click as unhandled.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                default:
                    return false;
                case R.id.bike1:
                    VehicleDetails.this.populateFields(VehicleDetails.this.getResources().getString(R.string.bike1), 150, 25);
                    return true;
                case R.id.bike2:
                    VehicleDetails.this.populateFields(VehicleDetails.this.getResources().getString(R.string.bike2), 250, 50);
                    return true;
                case R.id.car1:
                    VehicleDetails.this.populateFields(VehicleDetails.this.getResources().getString(R.string.car1), 800, 80);
                    return true;
                case R.id.car2:
                    VehicleDetails.this.populateFields(VehicleDetails.this.getResources().getString(R.string.car2), 1000, 100);
                    return true;
                case R.id.car3:
                    VehicleDetails.this.populateFields(VehicleDetails.this.getResources().getString(R.string.car3), 1600, 160);
                    return true;
                case R.id.car4:
                    VehicleDetails.this.populateFields(VehicleDetails.this.getResources().getString(R.string.car4), 1800, 100);
                    return true;
                case R.id.car5:
                    VehicleDetails.this.populateFields(VehicleDetails.this.getResources().getString(R.string.car5), 2700, 250);
                    return true;
                case R.id.customvehicle:
                    VehicleDetails.this.populateFields(VehicleDetails.this.getResources().getString(R.string.customvehicle), 800, 80);
                    return true;
                }
            }
        });
        popupMenu.getMenuInflater().inflate(R.menu.car_menu, popupMenu.getMenu());
        popupMenu.show();
    }
}
