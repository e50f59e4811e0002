/*
 * Activity that turns a time and a mass typed by the user into an estimated power figure in bhp.
 * onCreate binds the two input fields, the result label and the button. All work happens in the
 * button's click handler, which checks the inputs, computes the figure, prints it to one decimal
 * place and then hides the soft keyboard.
 */
package com.dalvotec.lenovo.testdrive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class FindPower extends AppCompatActivity
{
    EditText timeEdit;
    EditText massEdit;
    TextView resultView;
    Button calcButton;

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_power);
        this.timeEdit = ((EditText)findViewById(R.id.time_cal));
        this.massEdit = ((EditText)findViewById(R.id.mass_cal));
        this.resultView = ((TextView)findViewById(R.id.powerresult));
        this.calcButton = ((Button)findViewById(R.id.calculatebtn));
        this.calcButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Both fields must hold text; whitespace alone passes this check but then
                    // fails in parseFloat and ends in the catch block.
                    if ((!FindPower.this.timeEdit.getText().toString().isEmpty()) && (!FindPower.this.massEdit.getText().toString().isEmpty()))
                    {
                        // One factor of time cancels in the expression below, leaving
                        // 27.777*13.888*2.1*mass/(746*time), about 1.086*mass/time; time 10 and
                        // mass 800 give 86.9 bhp.
                        float time = Float.parseFloat(FindPower.this.timeEdit.getText().toString());
                        // Estimated power in bhp from the entered time and mass
                        Double power = 27.777 / time * Float.parseFloat(FindPower.this.massEdit.getText().toString()) * (time * 13.888) * 2.1 / (746.0F * time);
                        FindPower.this.resultView.setText(String.format("%.1f bhp", power));
                    }
                    else
                    {
                        Toast.makeText(FindPower.this.getApplicationContext(), "Enter valid time and mass", Toast.LENGTH_SHORT).show();
                    }
                    if (view != null)
                        ((InputMethodManager)FindPower.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                catch (Exception e)
                {
                    // A parse failure skips the keyboard step, so the keyboard stays open on this
                    // path.
                    Toast.makeText(FindPower.this.getApplicationContext(), "Enter valid time and mass", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
}
