/*
 * Vertical strip showing the scaled colors image; touching or dragging it samples the pixel under
 * the finger and pushes that color into the given ColorPickerView2, setting its R, G, B fields and
 * paint. A gray outline marks the last touched row. The view and the bitmap are both
 * gameact.anchoBotonDialogos wide and four times that tall.
 */
package mp3.alarm.reloj.design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.R;

public class ColorBar extends View implements View.OnTouchListener
{
	// PAINT
	private Paint mPaint;
	GameActivity gameact;
	ColorPickerView2 cpv;
	
	// IMAGE
	Bitmap myImg; // image
	public Matrix drawMatrix = new Matrix(); // matrix
	/**
	 * A value of -1 means no touch yet, so onDraw skips the marker.
	 */
	public float eventY = -1; // store the y-coordinate
	public float eventX = -1;
	
	ColorBar(Context c, GameActivity gameact, int iColor, int iSelected, ColorPickerView2 cpv)
	{
		super(c);
		this.cpv = cpv;
		this.gameact = gameact;
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(11);
		mPaint.setColor(Color.LTGRAY);
		
		myImg = BitmapFactory.decodeResource(getContext().getResources(), 
				R.drawable.colors);
		// Scaled to exactly the measured size so view coordinates index bitmap pixels one to one;
		// filtering is off.
		myImg = Bitmap.createScaledBitmap(myImg, (int)gameact.anchoBotonDialogos , (int)(gameact.anchoBotonDialogos *4), false);
		
		setOnTouchListener(this);
	}

	@Override 
	protected void onDraw(Canvas canvas) 
	{
		canvas.setMatrix(drawMatrix);
		canvas.drawBitmap(myImg, 0, 0, null);
		// The marker is 30 pixels tall, starts at the touched row and spans the full width.
		if (eventY!=-1)
			canvas.drawRect(0, eventY, gameact.anchoBotonDialogos, eventY+30, mPaint);
		
	}

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{

		setMeasuredDimension((int)gameact.anchoBotonDialogos, (int)(gameact.anchoBotonDialogos *4));
		// Reset to identity on every measure, so the inverse mapping in onTouch currently leaves
		// points unchanged.
		drawMatrix = new Matrix();
		drawMatrix.postScale(1,1);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		int action = event.getAction();
		eventX = event.getX();
		eventY = event.getY();
		// Masking drops the pointer index bits so multi-touch variants compare as plain action
		// codes.
		int actionCode = action & MotionEvent.ACTION_MASK;

		float[] eventXY = new float[] {eventX, eventY};
		Matrix invertMatrix = new Matrix();
		drawMatrix.invert(invertMatrix);
		invertMatrix.mapPoints(eventXY);
		eventX = eventXY[0];
		eventY = eventXY[1];
		
		switch ( actionCode ) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		{
			// Clamp to the bitmap so getPixel, which rejects out-of-range coordinates, gets a
			// valid point; e.g. with width 100, x 130 becomes 99, and y -5 becomes 0.
			if(eventX >= myImg.getWidth()) eventX = myImg.getWidth()-1;
			if(eventY >= myImg.getHeight()) eventY = myImg.getHeight()-1;
			if(eventX < 0) eventX = 0;
			if(eventY < 0) eventY = 0;
			int iCol = myImg.getPixel((int)eventX, (int)eventY);
						
			invalidate();
			
			cpv.R = Color.red(iCol);
			cpv.G = Color.green(iCol);
			cpv.B = Color.blue(iCol);
			// The whole pixel, alpha included, goes into the paint, while only R, G and B are
			// stored as fields.
			cpv.mPaint.setColor(iCol);
			cpv.invalidate();
			
			// Returning true on down keeps the following move events coming; other actions return
			// false.
			return true;
		}

		}
		return false;
	}

}
