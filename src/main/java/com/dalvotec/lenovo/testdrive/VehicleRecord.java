/*
 * Holds one saved run as package-visible fields: an integer id and nine strings carrying the
 * values as the text they were stored with, for example a top speed of "40.0 Km/h" or a distance
 * of "0.44 Km". The constructor copies each argument unchanged, without checking or parsing it.
 */
package com.dalvotec.lenovo.testdrive;

/**
 * One saved run as ViewSaved lists it, fields in DriveDataHelper.getAllRuns' order.
 */
public class VehicleRecord
{
    int id;
    String vehicleName;
    String topSpeed;
    String avgSpeed;
    String zeroToSixty;
    String zeroToHundred;
    String quarter;
    String half;
    String distance;
    String date;

    public VehicleRecord(int id, String vehicleName, String topSpeed, String avgSpeed, String zeroToSixty, String zeroToHundred, String quarter, String half, String distance, String date)
    {
        this.id = id;
        this.vehicleName = vehicleName;
        this.topSpeed = topSpeed;
        this.avgSpeed = avgSpeed;
        this.zeroToSixty = zeroToSixty;
        this.zeroToHundred = zeroToHundred;
        this.quarter = quarter;
        this.half = half;
        this.distance = distance;
        this.date = date;
    }
}
