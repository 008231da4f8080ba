/*
 * Application object that holds drawing state shared across the app: the main fill paint used by
 * Digit and Dot, the gradient settings and a state flag. It also provides helpers that trim
 * marker-terminated arrays of gradient stops and colours.
 */
package mp3.alarm.reloj;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Paint;

import mp3.alarm.reloj.design.Gradient;

public class MyApplication extends Application
{

    Paint paintText = new Paint();

    Paint paintPointsGrad = new Paint();
    public String sPaintMainColor = "#FF539bde";
    public boolean bIsGradient = false;
    public Gradient gradient = new Gradient();
    /**
     * state takes one of these two values and starts at STATE_NORMAL_STATE.
     */
    public final int STATE_NORMAL_STATE = 1;
    public final int STATE_SET_GRADIENT = 2;
    public int state = STATE_NORMAL_STATE;
    boolean bMovingStartGrad = false, bMovingEndGrad = false;
    final int I_START = 0;
    final int I_END = 1;

    public Paint paintMain;

    /**
     * paintMain gets the default colour and fill style here. Digit copies it and Dot references
     * it, so both depend on it being set up before they are built.
     */
    public MyApplication()
    {
        sPaintMainColor = "#FF539bde";
        paintMain = new Paint();
        paintMain.setColor(Color.parseColor(sPaintMainColor));
        paintMain.setStyle(Paint.Style.FILL);

        paintPointsGrad = new Paint();
        paintPointsGrad.setColor(Color.parseColor(sPaintMainColor));
        paintPointsGrad.setStyle(Paint.Style.STROKE);

        paintText = new Paint();
        paintText.setColor(Color.BLACK);
        paintText.setStyle(Paint.Style.STROKE);

        // These new Paint objects replace the ones built just above. paintPointsGrad ends as a
        // fill paint with stroke width 20, and paintText as a black stroke of width 3.
        paintPointsGrad = new Paint();
        paintPointsGrad.setStrokeWidth(20);
        paintPointsGrad.setColor(Color.parseColor(sPaintMainColor));
        paintPointsGrad.setStyle(Paint.Style.FILL);

        paintText = new Paint();
        paintText.setStrokeWidth(3);
        paintText.setColor(Color.BLACK);
        paintText.setStyle(Paint.Style.STROKE);
    }

    //returns the stops (scaled to 0..1) until it finds the -1 end marker
    public float[] getStopsFromArray(float[] f)
    {
        // Every stop before the first -1 or the end of f is returned, and a leading -1 yields an
        // empty array. For example, {0, 50, 100, -1} becomes {0, 0.5, 1}.
        int count = 0;
        while (count < f.length && f[count] != -1) count++;
        float[] n = new float[count];
        for (int i = 0; i < count; i++)
        {
            n[i] = f[i] / 100;
        }
        return n;
    }

    //returns the array of colors until it finds the -2 end marker
    public int[] getColorsFromArray(int[] f)
    {
        // This uses the same trimming as getStopsFromArray, but with -2 as the end marker and no
        // scaling. For example, {c1, c2, -2, c3} yields {c1, c2}, and an array without -2 is
        // copied whole. Because -2 ends the scan, a colour whose int value is -2 can never be
        // returned.
        int count = 0;
        while (count < f.length && f[count] != -2) count++;
        int[] n = new int[count];
        for (int i = 0; i < count; i++)
        {
            n[i] = f[i];
        }
        return n;
    }
}
