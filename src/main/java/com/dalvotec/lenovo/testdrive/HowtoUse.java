/*
 * Shows a fixed help layout and nothing more: no views are looked up and no input is handled.
 */
package com.dalvotec.lenovo.testdrive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HowtoUse extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto_use);
    }
}
