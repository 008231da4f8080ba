/*
 * Draws one of two fixed vector icons as a square toggle view, choosing the alarm-on or the
 * alarm-off outline from a flag. The constructor passes two path-data strings to the activity's
 * readPath to build the Path objects. It then scales both once, by a factor chosen from the
 * activity's width, so every later draw reuses the scaled geometry. setOn and setOff only flip the
 * flag that onDraw reads. The size comes from the activity's anchoBoton, and the paint is copied
 * from the application's shared paintMain.
 */
package mp3.alarm.reloj.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.MyApplication;

public class ButtonAlarm extends View
{
	GameActivity gameact;
	
	public int iSelected = 0;
	Path pathAlarmOn;
	Path pathAlarmOff;
	Matrix drawMatrix = new Matrix();
	/**
	 * Selects which path onDraw paints; it starts false, so the off icon shows until setOn is
	 * called.
	 */
	boolean bOn = false;

	MyApplication app;
	float width = 500;
	float height = 200;
	float widthentre500;
	float heightentre200;
	private Paint mPaint;
	
	public ButtonAlarm(Context context, GameActivity activity) 
	{
		super(context);
		gameact = activity;
		// The application context is cast to MyApplication, so the app must declare that class;
		// its paintMain is the template for every paint this view uses.
		app = (MyApplication) gameact.getApplicationContext();
		mPaint = new Paint(app.paintMain);

		pathAlarmOn = new Path();
		pathAlarmOff = new Path();
		// Both strings use the coordinates of the unscaled icon, and the paths are transformed in
		// place below, so readPath must have filled them before the scaling runs.
		activity.readPath("M 126.92,66.69 C 126.92,66.69 126.92,241.49 126.92,241.49 C 126.92,241.49 72.47,191.17 72.47,191.17 C 72.47,191.17 14.33,184.33 14.33,184.33 C 14.33,184.33 14.33,125.67 14.33,125.67 C " +
"14.33,125.67 71.65,116.92 71.65,116.92 C 71.65,116.92 126.92,66.69 126.92,66.69 M 126.92,65.69 C 126.68,65.69 126.44,65.78 126.25,65.95 C " +
"126.25,65.95 71.20,115.98 71.20,115.98 C 71.20,115.98 14.18,124.68 14.18,124.68 C 13.70,124.75 13.33,125.17 13.33,125.67 C 13.33,125.67 13.33,184.33 13.33,184.33 C " +
"13.33,184.84 13.71,185.27 14.22,185.33 C 14.22,185.33 72.04,192.12 72.04,192.12 C 72.04,192.12 126.25,242.22 126.25,242.22 C 126.43,242.40 126.68,242.49 126.92,242.49 C " +
"127.06,242.49 127.20,242.46 127.33,242.41 C 127.69,242.25 127.92,241.89 127.92,241.49 C 127.92,241.49 127.92,66.69 127.92,66.69 C 127.92,66.30 127.69,65.94 127.33,65.78 C " +
"127.20,65.72 127.06,65.69 126.92,65.69 C 126.92,65.69 126.92,65.69 126.92,65.69 Z M 126.92,241.99 C 126.80,241.99 126.68,241.94 126.58,241.86 C 126.58,241.86 72.26,191.64 72.26,191.64 C " +
"72.26,191.64 14.28,184.83 14.28,184.83 C 14.02,184.80 13.83,184.59 13.83,184.33 C 13.83,184.33 13.83,125.67 13.83,125.67 C 13.83,125.42 14.01,125.21 14.26,125.17 C " +
"14.26,125.17 71.43,116.45 71.43,116.45 C 71.43,116.45 126.59,66.32 126.59,66.32 C 126.68,66.24 126.80,66.19 126.92,66.19 C 126.99,66.19 127.06,66.21 127.13,66.24 C " +
"127.31,66.32 127.42,66.50 127.42,66.69 C 127.42,66.69 127.42,241.49 127.42,241.49 C " +
"127.42,241.69 127.31,241.87 127.12,241.95 C 127.06,241.98 126.99,241.99 126.92,241.99 Z M 213.33,25.76 C 299.11,67.42 307.10,219.86 206.79,275.04 M 182.50,51.61 C " +
"258.50,84.97 253.93,206.29 184.36,248.13 M 154.73,87.61 C 209.21,109.16 210.32,191.70 156.53,221.30", pathAlarmOn);
		gameact.readPath("M 241.67,48.33 C 241.67,48.33 60.33,248.33 60.33,248.33 M 206.29,67.94 C 206.29,67.94 206.29,242.73 206.29,242.73 C" +
" 206.29,242.73 151.85,192.41 151.85,192.41 C 151.85,192.41 93.70,185.57 93.70,185.57 C 93.70,185.57 93.70,126.91 93.70,126.91 C 93.70,126.91 151.02,118.16 151.02,118.16 C 151.02,118.16" +
" 206.29,67.94 206.29,67.94 M 206.29,66.94 C 206.05,66.94 205.81,67.03 205.62,67.20 C 205.62,67.20 150.57,117.22 150.57,117.22 C 150.57,117.22 93.55,125.92 93.55,125.92 C 93.07,125.99 92.70,126.41 92.70,126.91 C 92.70,126.91 92.70,185.58 92.70,185.58 C 92.70,186.08 93.08,186.51 93.59,186.57 C" +
" 93.59,186.57 151.41,193.36 151.41,193.36 C 151.41,193.36 205.62,243.47 205.62,243.47 C 205.80,243.64 206.05,243.73 206.29,243.73 C 206.43,243.73 206.57,243.70 206.70,243.65 C" +
" 207.06,243.49 207.29,243.13 207.29,242.73 C 207.29,242.73 207.29,67.94 207.29,67.94 C 207.29,67.54 207.06,67.18 206.70,67.02 C 206.57,66.96 206.43,66.94 206.29,66.94 C" +
" 206.29,66.94 206.29,66.94 206.29,66.94 Z M 206.29,243.23 C 206.17,243.23 206.05,243.18 205.96,243.10 C 205.96,243.10 151.63,192.88 151.63,192.88 C 151.63,192.88" +
" 93.65,186.07 93.65,186.07 C 93.40,186.04 93.21,185.83 93.21,185.57 C 93.21,185.57 93.21,126.91 93.21,126.91 C 93.21,126.66 93.39,126.45 93.63,126.41 C 93.63,126.41 150.80,117.69" +
" 150.80,117.69 C 150.80,117.69 205.96,67.56 205.96,67.56 C 206.05,67.48 206.17,67.43 206.30,67.43 C 206.36,67.43 206.43,67.45 206.50,67.48 C 206.68,67.56 206.80,67.74 206.80,67.93 C" +
" 206.80,67.93 206.80,242.73 206.80,242.73 C 206.80,242.93 206.68,243.11 206.50,243.19 C 206.43,243.22 206.36,243.23 206.29,243.23 Z",pathAlarmOff);

		// Scale the icons to the screen width
		drawMatrix = new Matrix();
		// The factor is picked by thresholds on activity.width and applied about the origin: a
		// width of 720 gives 0.2, 1200 gives 0.27 and 1600 gives 0.30, so a point at x = 300 lands
		// at 60, 81 or 90.
		if(activity.width<1000)
			drawMatrix.postScale(0.2f, 0.2f);		
		else if(activity.width<1500)
			drawMatrix.postScale(0.27f, 0.27f);		
		else
			drawMatrix.postScale(0.30f, 0.30f);		
		// The transform rewrites each path in place, so it must run only once; a second run would
		// shrink the icons again.
		pathAlarmOn.transform(drawMatrix);
		pathAlarmOff.transform(drawMatrix);
	}
	
	/**
	 * Only the flag changes; the new icon appears at the next draw, for example after the caller
	 * invalidates the view.
	 */
	public void setOn()
	{
		bOn=true;
	}
	public void setOff()
	{
		bOn=false;
	}
	
	private boolean doTouchEvent(MotionEvent event)
	{
		int eventaction = event.getAction();

		float x = event.getX();
		float y = event.getY();
		widthentre500 = width / 500;
		heightentre200 = height / 200;

		return true;
	}

	@Override     
	protected void onDraw(Canvas canvas) 
	{
		// A fresh copy of the shared paint is taken on every draw, so changes made to
		// app.paintMain show up the next time this view is redrawn.
		mPaint = new Paint(app.paintMain);
		if(bOn)
			canvas.drawPath(pathAlarmOn, mPaint);
		else
			canvas.drawPath(pathAlarmOff, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{ 
		// Both measure specs are ignored and the view is always a square 1.5 times anchoBoton,
		// truncated to int: 101 gives 151 by 151.
		this.setMeasuredDimension((int)(gameact.anchoBoton*1.5),(int)(gameact.anchoBoton*1.5));
    } 
}
