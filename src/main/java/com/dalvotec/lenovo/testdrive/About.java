package com.dalvotec.lenovo.testdrive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Static about screen whose content comes entirely from its layout.
 */
public class About extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
