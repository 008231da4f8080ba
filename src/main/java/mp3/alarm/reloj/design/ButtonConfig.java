/*
 * Draws a single fixed vector icon as a square view, with no state beyond its scaled path. The
 * constructor passes a path-data string to the activity's readPath to build the Path, then scales
 * it once by a factor chosen from the activity's width. onDraw paints it with a copy of the
 * application's paintMain, and onMeasure sizes the view from anchoBoton.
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

public class ButtonConfig extends View
{
	GameActivity gameact;
	
	public int iSelected = 0;
	Path pathButtonConfig;
	Matrix drawMatrix = new Matrix();

	MyApplication app;
	float width = 500;
	float height = 200;
			float widthentre500;
			float heightentre200;
	private Paint mPaint;
	
	public ButtonConfig(Context context, GameActivity activity) 
	{
		super(context);
		gameact = activity;
		app = (MyApplication) gameact.getApplicationContext();
		mPaint = new Paint(app.paintMain);

		pathButtonConfig = new Path();
		// The coordinates are those of the unscaled icon; readPath must fill pathButtonConfig
		// before the in-place transform below.
		activity.readPath("M 237.87,151.52 C 237.87,137.77 248.30,126.46 261.69,125.07 C 258.96,112.82 254.21,100.93 247.41,89.94 C 236.97,98.23 221.75,97.55 212.10,87.90"+ 
				" C 202.44,78.25 201.77,63.02 210.06,52.58 C 199.92,46.31 189.01,41.78 177.75,38.97 C 176.07,52.03 164.91,62.13 151.39,62.13 C 137.63,62.13 126.31,51.68 124.93,38.28"+ 
				" C 112.63,41.02 100.69,45.78 89.65,52.60 C 97.93,63.04 97.25,78.25 87.60,87.90 C 77.95,97.55 62.74,98.23 52.30,89.95 C 45.75,100.54 41.10,111.96 38.32,123.74"+ 
				" C 51.56,125.27 61.83,136.50 61.83,150.15 C 61.83,163.80 51.55,175.04 38.31,176.56 C 41.09,188.34 45.74,199.77 52.28,210.36 C 62.72,202.07 77.95,202.74 87.60,212.40"+ 
				" C 97.25,222.05 97.93,237.27 89.64,247.71 C 100.27,254.29 111.75,258.95 123.58,261.72 C 125.09,248.46 136.34,238.17 150.00,238.17 C 163.63,238.17 174.86,248.42 176.41,261.64"+ 
				" C 188.13,258.86 199.50,254.22 210.05,247.70 C 201.77,237.26 202.45,222.04 212.10,212.40 C 221.75,202.75 236.96,202.07 247.40,210.35 C 253.70,200.16 258.24,189.20 261.06,177.89"+ 
				" C 247.98,176.22 237.87,165.05 237.87,151.52 Z M 150.00,217.02 C 112.98,217.02 82.98,187.02 82.98,150.00 C 82.98,112.98 112.98,82.98 150.00,82.98 C 187.01,82.98 217.02,112.98 217.02,150.00"+ 
				" C" + 
				" 217.02,187.01 187.01,217.02 150.00,217.02 Z", pathButtonConfig);

		// Scale the icon to the screen width
		drawMatrix = new Matrix();
		// These are the same thresholds the alarm button uses, so both icons scale alike: below
		// 1000 pixels the factor is 0.2, below 1500 it is 0.27, otherwise 0.30.
		if(activity.width<1000)
			drawMatrix.postScale(0.2f, 0.2f);		
		else if(activity.width<1500)
			drawMatrix.postScale(0.27f, 0.27f);		
		else
			drawMatrix.postScale(0.30f, 0.30f);		
		// The path is rewritten in place, so this must happen exactly once per instance.
		pathButtonConfig.transform(drawMatrix);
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
		// Copying paintMain on each draw picks up any change to the shared paint at the next
		// redraw.
		mPaint = new Paint(app.paintMain);
		canvas.drawPath(pathButtonConfig, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{ 
		// The parent's specs are ignored: an anchoBoton of 80 gives a 120 by 120 square.
		this.setMeasuredDimension((int)(gameact.anchoBoton*1.5),(int)(gameact.anchoBoton*1.5));
    } 
}
