/*
 * Displays live speed and power either as a needle meter with text readouts or as a rolling graph
 * of recent samples, with a button that swaps between the two. The view-building method a stores
 * every widget in static fields, so the static methods updateReadouts, appendGraphPoint and
 * rotateNeedle work without an instance and act on whichever view was built last. All data comes
 * from static state on MainActivity: speed, currentPower, the speedSamples and powerSamples lists,
 * unitFactor, powerOffset and showGraph. updateReadouts dereferences its labels directly, so it
 * must not run before a view exists, while appendGraphPoint and rotateNeedle check for null.
 */
package com.dalvotec.lenovo.testdrive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import java.util.Locale;

public class SpeedGraphFragment extends android.support.v4.a.i
{
    // UI references
    static TextView powerLabel;
    static TextView speedLabel;
    static FrameLayout meterLayout;
    static FrameLayout graphLayout;
    Button swapButton;

    static ImageView needleView;
    static ImageView meterBackView;

    static GraphView speedGraph;
    /**
     * Both series are built from the sample lists and reset to null whenever a new view is built.
     */
    static com.jjoe64.graphview.a.d<com.jjoe64.graphview.a.b> primarySeries;
    static com.jjoe64.graphview.a.d<com.jjoe64.graphview.a.b> secondarySeries;

    // Generate readouts
    public static void updateReadouts(float units)
    {
        String measure = "Mph";
        // A factor of exactly 1 labels the reading Km/h, any other labels it Mph; speed is always
        // divided by the factor, so speed 50 with factor 2 shows 25.0 Mph.
        if(units==1f)
        {
            measure = "Km/h";
        }

        speedLabel.setText(String.format(Locale.ENGLISH, "%.1f " + measure, MainActivity.speed/units));
        // Power is only written when positive, so the label keeps the last positive value while
        // power reads zero or below.
        if(MainActivity.currentPower > 0) powerLabel.setText(String.format(Locale.ENGLISH,"%.1f bhp", MainActivity.currentPower));
    }

    // Plot graph point
    public static void appendGraphPoint (float power, float currentSpeed)
    {
        if(speedGraph!=null)
        {
            // Nothing is stored until MainActivity has created the lists; speedSamples and
            // powerSamples are treated as parallel lists of equal length.
            if (MainActivity.speedSamples!=null)
            {
                // Maintain storage limit
                if (MainActivity.speedSamples.size()>=60)
                {
                    MainActivity.speedSamples.remove(0);
                    MainActivity.powerSamples.remove(0);
                }

                // Store new point
                MainActivity.speedSamples.add(currentSpeed);
                MainActivity.powerSamples.add(power);

                int length = MainActivity.speedSamples.size();

                // Create series
                if (length>2 && primarySeries == null)
                {
                    primarySeries = new com.jjoe64.graphview.a.d<>(buildPrimaryPoints());
                    primarySeries.a(MainActivity.colorHigh);
                    primarySeries.b(4);

                    secondarySeries = new com.jjoe64.graphview.a.d<>(buildSecondaryPoints());
                    secondarySeries.a(MainActivity.colorDeepPurple);
                    secondarySeries.b(4);

                    speedGraph.c();
                    speedGraph.a(primarySeries);
                    speedGraph.a(secondarySeries);

                }

                // Update graph
                if (primarySeries!=null && length>2)
                {
                    // Every call replaces each series with points rebuilt from the full lists, so
                    // the graph redraws the whole window rather than appending a single point.
                    primarySeries.a(buildPrimaryPoints());
                    secondarySeries.a(buildSecondaryPoints());

                    if(length>60)
                    {
                        speedGraph.getViewport().f();
                    }
                }
            }
        }
    }

    // Build series array for graph
    private static com.jjoe64.graphview.a.b[] buildPrimaryPoints()
    {
        // Each speed sample becomes a point whose x is its list position, so after the oldest
        // sample is trimmed every remaining point shifts one step left; the sample at index 5
        // moves to x 4.
        int length = MainActivity.speedSamples.size();
        com.jjoe64.graphview.a.b[] values = new com.jjoe64.graphview.a.b[length];
        for (int i=0; i < length; i++)
        {
            float val = MainActivity.speedSamples.get(i);
            com.jjoe64.graphview.a.b v = new com.jjoe64.graphview.a.b(i, val);
            values[i] = v;
        }

        return values;
    }

    // Build secondary series array for graph
    private static com.jjoe64.graphview.a.b[] buildSecondaryPoints()
    {
        // Same mapping as buildPrimaryPoints, but over powerSamples using that list's own size.
        int length = MainActivity.powerSamples.size();
        com.jjoe64.graphview.a.b[] values = new com.jjoe64.graphview.a.b[length];
        for (int i=0; i < length; i++)
        {
            float val = MainActivity.powerSamples.get(i);
            com.jjoe64.graphview.a.b v = new com.jjoe64.graphview.a.b(i, val);
            values[i] = v;
        }

        return values;
    }

    // Set whether fragment shows the meter or the graph
    private void updateViewVisibility()
    {
        // The swap button keeps showGraph in step, so the choice survives the view being recreated.
        if(MainActivity.showGraph==true)
        {
            meterLayout.setVisibility(View.INVISIBLE);
            graphLayout.setVisibility(View.VISIBLE);
            // The button shows the icon for the view that is currently hidden, the speedo icon
            // while the graph is visible.
            swapButton.setBackgroundDrawable(k().getDrawable(R.drawable.speedoicon));

        }
        else
        {
            meterLayout.setVisibility(View.VISIBLE);
            graphLayout.setVisibility(View.INVISIBLE);
            swapButton.setBackgroundDrawable(k().getDrawable(R.drawable.graphicon));
        }
    }

    // Move the 'needle' image
    public static void rotateNeedle(int start, int end)
    {
        // Rotation pivots on the image centre, from start to end degrees over 700 ms while
        // speeding up; fill-after holds the needle at the end angle once the animation stops.
        RotateAnimation rotation =
                new RotateAnimation(start,end,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

        rotation.setDuration(700);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setFillAfter(true);

        // The animation is built even with no view, but only started when a needle image exists.
        if(needleView!=null)
        {
            needleView.startAnimation(rotation);
        }

    }

    // Start Graphic interface
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        // Set the layout to be displayed
            View v = inflater.inflate(R.layout.fragment_four, container, false);

        // Store references for UI elements in static variables
        powerLabel = (TextView) v.findViewById(R.id.powerLabel);
        speedLabel = (TextView) v.findViewById(R.id.speedLabel3);

        needleView = (ImageView) v.findViewById(R.id.needle);
        meterBackView = (ImageView) v.findViewById(R.id.meterback);

        speedGraph = (GraphView) v.findViewById(R.id.graph);
        meterLayout = (FrameLayout) v.findViewById(R.id.meterlayout);
        graphLayout = (FrameLayout) v.findViewById(R.id.graphlayout);

        // Initialise or reset graph
        primarySeries = null;
        secondarySeries = null;

        // Set graph viewport
        speedGraph.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        speedGraph.getViewport().a(false);
        speedGraph.getViewport().f(true);
        // The 60 here matches the sample cap kept by appendGraphPoint.
        speedGraph.getViewport().c(60.0);
        speedGraph.getViewport().d(0.0);
        speedGraph.getViewport().a(100.0);
        speedGraph.getViewport().b(0.0);
        speedGraph.setMinimumWidth(60);
        speedGraph.setMinimumHeight(100);

        speedGraph.getGridLabelRenderer().a(k().getDimension(R.dimen.SmallText));

        // Graph swap button
        swapButton = (Button) v.findViewById(R.id.swapbtn);
        // The toggle picks the next state from the meter's current visibility, not from showGraph,
        // then records the result in showGraph.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Toggle between meter and graph
                if(meterLayout.getVisibility()==View.VISIBLE)
                {
                    meterLayout.setVisibility(View.INVISIBLE);
                    graphLayout.setVisibility(View.VISIBLE);
                    MainActivity.showGraph = true;
                    swapButton.setBackgroundDrawable(k().getDrawable(R.drawable.speedoicon));
                }
                else
                {
                    meterLayout.setVisibility(View.VISIBLE);
                    graphLayout.setVisibility(View.INVISIBLE);
                    MainActivity.showGraph=false;
                    swapButton.setBackgroundDrawable(k().getDrawable(R.drawable.graphicon));
                }

            }
        });
        // Runs after the listener is set so a rebuilt view reopens on the meter or the graph
        // according to showGraph.
        updateViewVisibility();

        // Each new view animates the needle from 0 to powerOffset degrees and fills the labels
        // from the current state straight away.
        rotateNeedle(0, MainActivity.powerOffset);
        updateReadouts(MainActivity.unitFactor);

        return v;
    }

    // Default constructor
    public SpeedGraphFragment() {
    }

    @Override
    public void a(Bundle savedInstanceState)
    {
        super.a(savedInstanceState);
    }

}
