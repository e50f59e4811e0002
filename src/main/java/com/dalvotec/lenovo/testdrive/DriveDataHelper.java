/*
 * Keeps a history of recorded drive runs in one SQLite table, vehicledata, through
 * SQLiteOpenHelper. insertRun writes one row per run, getAllRuns reads every row back in id order
 * as string arrays, and deleteRun and deleteAllRuns remove one row by id or all rows. Every value,
 * speeds and timings included, is stored as TEXT, and a schema version change drops the table
 * along with its saved runs.
 */
package com.dalvotec.lenovo.testdrive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DriveDataHelper extends SQLiteOpenHelper {

    public DriveDataHelper(Context context) {
        // The database file is named TestDriveSave at schema version 1; raising that version
        // triggers onUpgrade.
        super(context, "TestDriveSave", null, 1);
    }

    // Retrieve all saved runs, fields ordered as in insertRun
    public List<String[]> getAllRuns()
    {
        List<String[]> runList = new ArrayList<>();
        SQLiteDatabase database=this.getWritableDatabase();
        String selectQuery = "SELECT * FROM vehicledata ORDER BY id ASC";

        Cursor cursor = database.rawQuery(selectQuery, null);
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                String[] run = new String[]{"","","","","","","","","",""};
                run[0] = cursor.getString(0);
                run[1] = cursor.getString(1);
                run[2] = cursor.getString(2);
                run[3] = cursor.getString(3);
                // Column indexes follow the CREATE TABLE order, where distance is column 4; the
                // four timing columns 5 to 8 move up to slots 4 to 7 and distance drops to slot 8,
                // so the array reads id followed by the insertRun argument order.
                run[4] = cursor.getString(5);
                run[5] = cursor.getString(6);
                run[6] = cursor.getString(7);
                run[7] = cursor.getString(8);
                run[8] = cursor.getString(4);
                run[9] = cursor.getString(9);
                runList.add(run);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return runList;
    }

    public void deleteRun(int id)
    {
        SQLiteDatabase database=this.getWritableDatabase();
        database.delete("vehicledata", "id = ?",
                new String[] { String.valueOf(id) });
        database.close();
    }

    // Insert Data
    public void insertRun(String vehicleName,String topSpeed,String avgSpeed,String sixtyTime,String hundredTime,String quarterMileTime,String halfMileTime,String distance,String date){

        ContentValues values=new ContentValues();

        // A null name is stored as No name; the other fields are put exactly as given, nulls
        // included.
        if(vehicleName!=null)
        {
            values.put("vehicle", vehicleName);
        }
        else
        {
            values.put("vehicle", "No name");
        }
        values.put("topspeed",topSpeed);
        values.put("averagespeed",avgSpeed);

        values.put("sixty_time",sixtyTime);
        values.put("hundred_time",hundredTime);
        values.put("quartermile",quarterMileTime);
        values.put("halfmile",halfMileTime);
        values.put("distance",distance);

        values.put("date",date);

        SQLiteDatabase database=this.getWritableDatabase();
        database.insert("vehicledata",null,values);
        database.close();
    }

    public void deleteAllRuns()
    {
        SQLiteDatabase database=this.getWritableDatabase();
        database.execSQL("DELETE from vehicledata");

    }


    // Create Database
    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllRuns reads these columns by position, so reordering them means changing its
        // indexes too.
        db.execSQL("CREATE TABLE IF NOT EXISTS vehicledata(id INTEGER PRIMARY KEY AUTOINCREMENT,vehicle TEXT, topspeed TEXT,averagespeed TEXT,distance TEXT,sixty_time TEXT, hundred_time TEXT, quartermile TEXT, halfmile TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every saved run instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS vehicledata");
        onCreate(db);

    }
}
