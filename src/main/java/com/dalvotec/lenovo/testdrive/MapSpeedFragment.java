/*
 * Shows speed, altitude, distance and a GPS accuracy icon over a map, draws the recorded route as
 * colored lines, and can save and share an annotated snapshot of the map. All state is static: the
 * method a(LayoutInflater, ViewGroup, Bundle) sets context, the views and icons, then requests the
 * map with this instance as the callback, and a(com.google.android.gms.maps.c) stores googleMap
 * and sets MainActivity.recording. updateDisplay reads MainActivity's static values each time it
 * is called and, while recording, rebuilds the track lines through redrawTracks and repositions
 * the camera. The popup menu reached from the map leads to clearing, map type cycling, sharing and
 * the track analysis toggle.
 */
package com.dalvotec.lenovo.testdrive;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class MapSpeedFragment extends android.support.v4.a.i implements com.google.android.gms.maps.c.b, com.google.android.gms.maps.e{

    /**
     * Holds the flag markers placed by addMarker, oldest first, capped at 20; it is recreated
     * empty each time the layout is inflated.
     */
    static List<com.google.android.gms.maps.model.e> recentMarkers;
    public static TextView speedLabel;
    public static TextView distanceLabel;
    public static TextView altitudeLabel;
    static ImageView gpsIcon;
    static Drawable gpsSignal0;
    static Drawable gpsSignal1;
    static Drawable gpsSignal2;
    static Drawable gpsSignal3;
    /**
     * googleMap stays null until the map callback runs, so every method that uses it depends on
     * that callback having happened.
     */
    private static MapView mapView;
    private static com.google.android.gms.maps.c googleMap;
    private static boolean mapReady = false;

    /**
     * These builders are refilled from MainActivity's point lists on each redraw; the lists hold
     * one builder per finished segment.
     */
    public static com.google.android.gms.maps.model.i lowSegmentTrack = new com.google.android.gms.maps.model.i();
    static List<com.google.android.gms.maps.model.i> lowSegmentTracks = new ArrayList<>();
    public static com.google.android.gms.maps.model.i segmentTrack = new com.google.android.gms.maps.model.i();
    static List<com.google.android.gms.maps.model.i> segmentTracks = new ArrayList<>();
    public static com.google.android.gms.maps.model.i routeTrack = new com.google.android.gms.maps.model.i();


    /**
     * Set by setUnits from updateDisplay, so the snapshot text uses the units of the most recent
     * display update.
     */
    public static String speedUnit;
    public static String distanceUnit;
    static com.google.android.gms.maps.model.e blueFlagMarker;

    /**
     * 16 at start and at speeds up to 50, 15 above 50; it also sets the first camera zoom in the
     * map callback.
     */
    static int zoomLevel = 16;
    /**
     * Set from j() when the layout is inflated; the static helpers that read resources,
     * preferences or start intents all rely on it.
     */
    static Context context;
    static Bitmap snapshotBitmap;

    public MapSpeedFragment(){

    }

    /**
     * Needs the layout to have been inflated, since the labels and icon are used without null
     * checks. Speed and distance are divided by unitFactor and formatted in the default locale,
     * altitude in Locale.ENGLISH; for example speed 100 with factor 1 gives "100.0 Km/h".
     */
    public static void updateDisplay(float unitFactor){
        setUnits(unitFactor);
        speedLabel.setText(String.format("%.1f " + speedUnit,MainActivity.speed/unitFactor));
        altitudeLabel.setText(String.format(Locale.ENGLISH, "%.1f m", MainActivity.altitude));
        distanceLabel.setText(String.format("%.2f "+distanceUnit,(MainActivity.distanceKm)/unitFactor));
        // Accuracy below 5 picks gps3, 5 up to 10 gps2, 10 up to 20 gps1; 20 or more, or NaN
        // (every comparison false), picks gps0. For example 7.5 shows gps2.
        if(MainActivity.accuracy< 5){
            gpsIcon.setImageDrawable(gpsSignal3);
        }
        else if(MainActivity.accuracy< 10 && MainActivity.accuracy >= 5){
            gpsIcon.setImageDrawable(gpsSignal2);
        }
        else if(MainActivity.accuracy< 20 && MainActivity.accuracy >= 10){
            gpsIcon.setImageDrawable(gpsSignal1);
        }
        else{
            gpsIcon.setImageDrawable(gpsSignal0);
        }
        if(MainActivity.recording ){
            // Exactly 50 keeps zoom 16; only speeds strictly above 50 switch to 15.
            if(MainActivity.speed > 50){
                zoomLevel = 15;
            }else{
                zoomLevel = 16;
            }
            redrawTracks();

            // A CameraPosition is built from the current coordinates, zoomLevel, 30f and
            // MainActivity.bearing and handed to the map on every update while recording.
            CameraPosition cp = new CameraPosition.a().a(new LatLng(MainActivity.latitude, MainActivity.longitude)).a(zoomLevel).b(30f).c(MainActivity.bearing).a();
            googleMap.b(com.google.android.gms.maps.b.a(cp));

        }
    }
    /**
     * When 20 markers already exist, the oldest is taken off the map and out of the list first, so
     * the count stays at 20. Requires recentMarkers and googleMap to be set.
     */
    public static void addMarker(LatLng position, String title, String snippet){
        if(recentMarkers.size()>19) {
            recentMarkers.get(0).a();
            recentMarkers.remove(0);
        }
        com.google.android.gms.maps.model.a icon = com.google.android.gms.maps.model.b.a(R.drawable.flagmarker);
        com.google.android.gms.maps.model.f marker = new com.google.android.gms.maps.model.f().a(position).a(title).b(snippet).a(true).a(icon).a(0.6f).a(0.5f, 1f);
        recentMarkers.add(googleMap.a(marker));
    }

    /**
     * Flips MainActivity.trackAnalysis and stores it under "trackAnalysis" in the "saveddata"
     * preferences; commit writes synchronously so the value survives an immediate restart.
     */
    private static void toggleTrackAnalysis(){
        if(MainActivity.trackAnalysis){
            MainActivity.trackAnalysis = false;
        }else{
            MainActivity.trackAnalysis = true;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("saveddata", Context.MODE_PRIVATE).edit();
        editor.putBoolean("trackAnalysis", MainActivity.trackAnalysis);
        editor.commit(); // commit changes
    }
    // Cycles map type: normal -> satellite -> hybrid -> terrain -> normal
    private static void cycleMapType(){
        // Only acts while recording, stepping 1 to 2 to 4 to 3 and back to 1; any other current
        // value is left unchanged.
        if(MainActivity.recording){
        if(googleMap.b() == 1){
            googleMap.a(2);
        }
        else if(googleMap.b()==2){
            googleMap.a(4);
        }
        else if(googleMap.b()==4){
            googleMap.a(3);
        }
        else if(googleMap.b()==3){
            googleMap.a(1);
        }
        }
    }
    /**
     * Rebuilds every track line from MainActivity's point lists: route in colorHigh, the current
     * and finished segments in colorMed, the current and finished low segments in colorLow, each
     * 8f wide.
     */
    private static void redrawTracks(){
        // The builders and segment lists are reset only when a previous route line exists, and
        // that line is taken off first.
        if(MainActivity.polyline!=null){
            MainActivity.polyline.a();
            routeTrack = new com.google.android.gms.maps.model.i();
            segmentTrack = new com.google.android.gms.maps.model.i();
            lowSegmentTrack = new com.google.android.gms.maps.model.i();
            lowSegmentTracks.clear();
            segmentTracks.clear();
        }
        // Every line added on the last redraw was stored in MainActivity.trackLines, so this loop
        // takes those lines off before they are drawn again.
        for(com.google.android.gms.maps.model.h trackLine : MainActivity.trackLines) {
            if (trackLine != null) {
                trackLine.a();
            }
        }
        for(LatLng latLng : MainActivity.route){
            // Each point is added in its own try so a failing point is logged and skipped while
            // the rest of the line is still built.
            try {
                routeTrack.a(latLng).a(MainActivity.colorHigh).a(8f).a(false);
            }catch (Exception e){
                Log.e("Polyline error", e.toString());
            }
        }
        for(LatLng latLng : MainActivity.currentSegment){
            try {
                segmentTrack.a(latLng).a(MainActivity.colorMed).a(8f).a(false);
            }catch (Exception e){
                Log.e("Polyline error", e.toString());
            }
        }
        // Every finished segment gets its own builder so separate segments are not joined into one
        // line.
        for (List<LatLng> line : MainActivity.segments) {
            com.google.android.gms.maps.model.i segment = new com.google.android.gms.maps.model.i();
            for(LatLng latLng : line){
                try {
                    segment.a(latLng).a(MainActivity.colorMed).a(8f).a(false);
                }catch (Exception e){
                    Log.e("Polyline error", e.toString());
                }
            }
            segmentTracks.add(segment);
        }
        for(LatLng latLng : MainActivity.currentLowSegment){
            try {
                lowSegmentTrack.a(latLng).a(MainActivity.colorLow).a(8f).a(false);
            }catch (Exception e){
                Log.e("Polyline error", e.toString());
            }
        }
        for (List<LatLng> line : MainActivity.lowSegments) {
            com.google.android.gms.maps.model.i segment = new com.google.android.gms.maps.model.i();
            for(LatLng latLng : line){
                try {
                    segment.a(latLng).a(MainActivity.colorLow).a(8f).a(false);
                }catch (Exception e){
                    Log.e("Polyline error", e.toString());
                }
            }
            lowSegmentTracks.add(segment);
        }

        // Without recording or a map the builders are filled but nothing is placed on the map.
        if(MainActivity.recording && googleMap!=null) {
            lowSegmentTrack.a(MainActivity.colorLow).a(8f);
            segmentTrack.a(MainActivity.colorMed).a(8f);
            routeTrack.a(MainActivity.colorHigh).a(8f);
            // Kept in MainActivity.polyline so the next redraw can take it off; every other line
            // goes into MainActivity.trackLines for the same reason.
            MainActivity.polyline = googleMap.a(routeTrack);
            MainActivity.trackLines.add(googleMap.a(segmentTrack));
            for(com.google.android.gms.maps.model.i segment : segmentTracks){
                MainActivity.trackLines.add(googleMap.a(segment));
            }
            MainActivity.trackLines.add(googleMap.a(lowSegmentTrack));
            for(com.google.android.gms.maps.model.i segment : lowSegmentTracks){
                MainActivity.trackLines.add(googleMap.a(segment));
            }

            Log.d("Map ","Polyline points added");
        }
    }

    /**
     * Only requests a snapshot from googleMap; all drawing, saving and sharing happen later in the
     * callback, so googleMap must already be set.
     */
    public static void shareTrackAnalysis(){

        com.google.android.gms.maps.c.b callback = new com.google.android.gms.maps.c.b() {
            @Override
            public void a(Bitmap bitmap) {
                snapshotBitmap = bitmap;
                Canvas canvas = new Canvas(snapshotBitmap);
                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();

                // Add app info to the bottom right corner
                Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textBgPaint.setColor(Color.WHITE);
                int largeTextSize = (int) context.getResources().getDimension(R.dimen.SmallText);
                textBgPaint.setTextSize(largeTextSize);
                textBgPaint.setTextAlign(Paint.Align.CENTER);
                textBgPaint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

                Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                bgPaint.setAlpha(100);
                bgPaint.setColor(context.getResources().getColor(R.color.translucent_overlay));
                // The overlay spans from width minus width/1.8 to the right edge and covers the
                // bottom sixth; for 1080x1920 that is x 480 to 1080, y 1600 to 1920, with the app
                // name centered at x 780, y 1680.
                canvas.drawRect(canvasWidth - canvasWidth/1.8f, canvasHeight - canvasHeight/6, (canvasWidth), canvasHeight, bgPaint);
                canvas.drawText(context.getResources().getString(R.string.app_name), canvasWidth - canvasWidth/3.6f, canvasHeight - canvasHeight/8, textBgPaint);

                // Integer division: a height of 1920 gives 87, so the three text rows sit at 1746,
                // 1789.5 and 1833.
                int baseline = canvasHeight / 22;
                // Stored values are divided by unitFactor, while speedUnit and distanceUnit come
                // from the last setUnits call.
                String topSpeedString = String.format( "%.1f " + speedUnit, (MainActivity.maxSpeed / MainActivity.unitFactor) );
                String avgSpeedString = String.format( "%.1f " + speedUnit, (MainActivity.avgSpeed / MainActivity.unitFactor) );
                String odometerString = String.format( "%.2f " + distanceUnit, (MainActivity.distanceKm / MainActivity.unitFactor) );
                String quarterMileString = context.getResources().getString(R.string.quartermile) + "   " + String.format(Locale.ENGLISH, "%.1f sec", MainActivity.quarterMileTime);
                String zeroToHundredString = context.getResources().getString(R.string.zeroto100) + "   " + String.format(Locale.ENGLISH, "%.1f sec", MainActivity.zeroToHundredTime);

                //Append mph to zeroToHundredTime string
                if(MainActivity.unitFactor != 1f){
                    zeroToHundredString = context.getResources().getString(R.string.zeroto100_mi) + "   " + String.format(Locale.ENGLISH, "%.1f sec", MainActivity.zeroToHundredTime);
                }

                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.WHITE);
                int smallerTextSize = (int) context.getResources().getDimension(R.dimen.TinyText);
                textPaint.setTextSize(smallerTextSize);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

                Paint rightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rightTextPaint.setColor(Color.WHITE);
                rightTextPaint.setTextSize(smallerTextSize);
                rightTextPaint.setTextAlign(Paint.Align.RIGHT);
                rightTextPaint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);


                // Labels start 10 pixels inside the overlay's left edge and values at width minus
                // width/2.8 (about 694 for a width of 1080); the right column is right-aligned 5
                // pixels from the edge.
                canvas.drawText(context.getResources().getString(R.string.topspeed), canvasWidth - canvasWidth/1.8f + 10, canvasHeight - baseline*2, textPaint);
                canvas.drawText(topSpeedString, canvasWidth - canvasWidth/2.8f, canvasHeight - baseline*2, textPaint);
                canvas.drawText(context.getResources().getString(R.string.averagespeed), canvasWidth - canvasWidth/1.8f + 10, canvasHeight - baseline*1.5f, textPaint);
                canvas.drawText(avgSpeedString, canvasWidth - canvasWidth/2.8f, canvasHeight - baseline*1.5f, textPaint);
                canvas.drawText(context.getResources().getString(R.string.odometer), canvasWidth - canvasWidth/1.8f + 10, canvasHeight - baseline, textPaint);
                canvas.drawText(odometerString, canvasWidth - canvasWidth/2.8f, canvasHeight - baseline, textPaint);

                canvas.drawText(quarterMileString, (canvasWidth -5), canvasHeight - baseline*2, rightTextPaint);
                canvas.drawText(zeroToHundredString, (canvasWidth -5), canvasHeight - baseline*1.5f, rightTextPaint);

                Paint textLowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textLowPaint.setColor(MainActivity.colorLow);
                textLowPaint.setTextSize(smallerTextSize);
                textLowPaint.setTextAlign(Paint.Align.RIGHT);
                textLowPaint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

                Paint textMedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textMedPaint.setColor(MainActivity.colorMed);
                textMedPaint.setTextSize(smallerTextSize);
                textMedPaint.setTextAlign(Paint.Align.RIGHT);
                textMedPaint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

                Paint textHighPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textHighPaint.setColor(context.getResources().getColor(R.color.high_noalfa));
                textHighPaint.setTextSize(smallerTextSize);
                textHighPaint.setTextAlign(Paint.Align.RIGHT);
                textHighPaint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY);

                // The speed band limits are divided by unitFactor and truncated by the int cast;
                // with factor 1 and a value of 90 the label reads ">90 Km/h".
                int highEnd = (int) (MainActivity.ninetyKmh / MainActivity.unitFactor);
                int midEnd = (int) (MainActivity.sixtyKmh / MainActivity.unitFactor);
                int lowEnd = (int) (MainActivity.thirtyKmh / MainActivity.unitFactor);

                canvas.drawText(">" + highEnd +" "+speedUnit, canvasWidth - canvasWidth/2.8f, canvasHeight - 10, textHighPaint);
                canvas.drawText("<" + midEnd +" "+speedUnit, canvasWidth - canvasWidth/5.3f, canvasHeight - 10, textMedPaint);
                canvas.drawText("<" + lowEnd +" "+speedUnit, canvasWidth - 5, canvasHeight - 10, textLowPaint);

                // Draw app icon in the top left corner
                Bitmap appIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.testdrive_store_icon300);

                // The whole icon is scaled into a 60 by 60 square placed 10 pixels from the top
                // left corner.
                canvas.drawBitmap(appIcon, new Rect( 0, 0, appIcon.getWidth(), appIcon.getHeight() ), new Rect( 10, 10, 70, 70 ), bgPaint);

                // Saving happens only when requestStoragePermission(25) returns true, and sharing
                // only when saveBitmap returns a path.
                if(MainActivity.requestStoragePermission(25)) {
                    String filename = saveBitmap(snapshotBitmap);

                    if (filename != null ){
                        //Share Image
                        shareImage(filename);
                    }
                }

            }
        };
        googleMap.a(callback);
    }
    /**
     * Exactly 1 selects Km/h and Km; any other factor selects Mph and Mi.
     */
    private static void setUnits(float unitFactor){
        if(unitFactor == 1f){
            speedUnit = "Km/h";
            distanceUnit ="Km";
        }
        else{
            speedUnit = "Mph";
            distanceUnit ="Mi";
        }
    }

    /**
     * Keeps a single blue flag: the previous one is taken off before the new marker replaces it in
     * blueFlagMarker.
     */
    public static void setFinishMarker(LatLng position, String title, String snippet){
        if(blueFlagMarker != null) {
            blueFlagMarker.a();
        }
        com.google.android.gms.maps.model.a icon = com.google.android.gms.maps.model.b.a(R.drawable.flagmarker_blue);
        com.google.android.gms.maps.model.f marker = new com.google.android.gms.maps.model.f().a(position).a(title).b(snippet).a(true).a(icon).a(0.8f).a(0.5f, 1f);
        blueFlagMarker = googleMap.a(marker);
    }
    /**
     * An empty path is ignored; a null path would throw, which shareTrackAnalysis avoids by
     * checking first. The file is registered in MediaStore as image/jpeg and the returned content
     * Uri is sent through a chooser.
     */
    public static void shareImage(String imagePath){
        Log.d("OneFragment", imagePath);
        if( !imagePath.equals("") ){

            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, imagePath);
            Uri contentUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.sharetrackanalysis)));
        }
    }

    /**
     * Names the file from app_name plus a 14-digit timestamp and ".jpg" with all spaces removed,
     * inside a "TestDrive" folder under the public Pictures directory. A failed mkdirs is only
     * logged, so the write then fails and null is returned. On success the bitmap is recycled, so
     * snapshotBitmap must not be drawn or saved again.
     */
    private static String saveBitmap( Bitmap bitmap ){

        Log.d("OneFragment", "croppedBitmap size = " + bitmap.getWidth() + "x" + bitmap.getHeight() );

        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String format = s.format(new Date());

        String imageName = context.getResources().getString(R.string.app_name) + format + ".jpg";
        imageName = imageName.replaceAll(" ", "");

        File fileImages = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "TestDrive" );
        if( !fileImages.exists() ){
            Log.d("OneFragment", "File does not exist");
            fileImages.mkdirs();

            if( !fileImages.exists() ){
                Log.d("OneFragment", "File not created");
            }
        }

        File imageFile = new File( fileImages.getAbsolutePath() + File.separator + imageName );

        String filename = imageFile.getAbsolutePath();

        try( FileOutputStream outStream = new FileOutputStream(imageFile) ){

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();

            // Release bitmap object
            bitmap.recycle();

        } catch( Exception ex ){

            Log.e( "OneFragment", "saveImage " + ex.toString() );
            filename = null;

        }
        return filename;
    }

    /**
     * Each item handler returns true when handled; clearmap empties MainActivity.route and calls
     * googleMap.a(), and unknown ids return false.
     */
    private static void showMapMenu(View v) {

        Log.e("MapLongclick", "");
        PopupMenu popup = new PopupMenu(context, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.clearmap:
                        MainActivity.route.clear();
                        googleMap.a();
                        return true;
                    case R.id.swapmap:
                        cycleMapType();
                        return true;
                    case R.id.share:
                        shareTrackAnalysis();
                        return true;
                    case R.id.trackAnalysisBtn:
                        toggleTrackAnalysis();
                        return true;
                    default:
                        return false;
                }
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.actions, popup.getMenu());

        // The toggle item's title shows the action it will perform: the "off" text while analysis
        // is on, the "on" text while it is off.
        if (MainActivity.trackAnalysis) {
            popup.getMenu().findItem(R.id.trackAnalysisBtn).setTitle(context.getResources().getString(R.string.offtrackanalysis));
        } else {
            popup.getMenu().findItem(R.id.trackAnalysisBtn).setTitle(context.getResources().getString(R.string.ontrackanalysis));
        }

        popup.show();
    }

    @Override
    public View a(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = j();
        // Replacing the list here drops references to markers from an earlier inflation, so
        // addMarker's cap starts counting from zero.
        recentMarkers = new ArrayList<>();
        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        speedLabel = (TextView) rootView.findViewById(R.id.speedLabel);
        altitudeLabel = (TextView) rootView.findViewById(R.id.altitudeLabel);
        distanceLabel = (TextView) rootView.findViewById(R.id.distLabel);
        gpsIcon = (ImageView) rootView.findViewById(R.id.gps);
        gpsSignal0 = k().getDrawable(R.drawable.gps0);
        gpsSignal1 = k().getDrawable(R.drawable.gps1);
        gpsSignal2 = k().getDrawable(R.drawable.gps2);
        gpsSignal3 = k().getDrawable(R.drawable.gps3);

        // Gets to GoogleMap from the MapView and does initialization stuff
        Log.d("OneFragment","Map initialize");
        // Initializes the Maps SDK so the map can be displayed.
        com.google.android.gms.maps.d.a( j() );
        // Only result 0 sets up mapView and requests the map; for other results mapView stays
        // null, which the methods forwarding to it check before use.
        switch( com.google.android.gms.common.f.a( j() ) )
        {
            case 0: // success
                mapView = (MapView) rootView.findViewById(R.id.map);
                mapView.a( savedInstanceState );
                // Request the map; the ready callback follows
                mapView.a(this);
                break;
            case 1: // service missing
                Toast.makeText( j() , k().getString(R.string.servicemissing), Toast.LENGTH_SHORT ).show();
                break;
            case 2: // service update required
                Toast.makeText( j(), k().getString(R.string.updaterequired), Toast.LENGTH_SHORT ).show();
                break;
            default:
                Toast.makeText( j(), String.valueOf( com.google.android.gms.common.f.a( j() ) ), Toast.LENGTH_SHORT ).show();
        }

        // Fills the labels at once from MainActivity's current values, before the map callback has
        // arrived.
        updateDisplay(MainActivity.unitFactor);
        return rootView;
    }

    /**
     * This instance's snapshot callback does nothing; shareTrackAnalysis passes its own callback
     * instead.
     */
    @Override
    public void a( Bitmap bitmap ) {

    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a( savedInstanceState );
    }
    /**
     * Initializations involving the map go here
     */
    @Override
    public void a(com.google.android.gms.maps.c gMap)
    {

        // Setting recording here is what enables track redraws and camera updates in updateDisplay
        // and the forwarding calls to mapView.
        googleMap = gMap;
        mapReady = true;
        MainActivity.recording = true; //start map track
        Log.d("Map_init"," "+MainActivity.recording);
        gMap.c().a( true );
        // gMap.a(true) is called only when both the fine and the coarse location permissions are
        // granted.
        if( ( android.support.v4.a.a.a( MapSpeedFragment.context, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) && ( android.support.v4.a.a.a( MapSpeedFragment.context, Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) )
            gMap.a( true );
        // The listener passed here ignores the LatLng it gets and opens the popup menu anchored on
        // mapView.
        gMap.a(new com.google.android.gms.maps.c.a(){
            @Override
            public void a(LatLng latLng) {
                showMapMenu(mapView);
            }
        });
        // The first camera position uses MainActivity.currentLatLng and the current zoomLevel.
        com.google.android.gms.maps.a update = com.google.android.gms.maps.b.a(MainActivity.currentLatLng, MapSpeedFragment.zoomLevel);
        gMap.a(update);

        Log.d("onMapReady", "called");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // This method and r(), s() and t() below each call super first, then forward to mapView
        // only while recording and once mapView exists, logging any NullPointerException instead
        // of letting it propagate.
        if(MainActivity.recording && mapView!=null) {
            try {
                mapView.d();
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void r() {
        super.r();
        if(MainActivity.recording && mapView!=null) {
            try {
                mapView.a();
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void s() {
        super.s();
        if(MainActivity.recording && mapView!=null) {
            try {
                mapView.b();
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void t() {
        super.t();
        if(MainActivity.recording && mapView!=null) {
            try {
                mapView.c();
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }
}
