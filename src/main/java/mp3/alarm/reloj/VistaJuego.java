/*
 * Draws a full-screen digital clock and lets the user edit a colour gradient by touch. A
 * Handler-driven ticker rebuilds a fixed-width time string every second and invalidates the view.
 * onDraw then slices that string into six Digit objects and two Dot objects on a black canvas.
 * Their positions come from getOffsetByIndex, which uses anchoBoton and the parent activity's
 * height, both at construction and in updateDigitsandDots. Touches silence the parent's alarm
 * player and, while the application is in STATE_SET_GRADIENT, drag the gradient's start or end
 * handle. The ticker is removed when the view is detached.
 */
package mp3.alarm.reloj;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Date;

import mp3.alarm.reloj.utils.AtlLog;

public class VistaJuego extends AppCompatImageView implements  View.OnTouchListener
{
	GameActivity gameActParent = null;
	public static final long serialVersionUID = 42L;
	public int iContPaths = 0;
	final int SIZE_BIG = 1;
	final int SIZE_SMALL = 2;
	int width = 0;
	int height = 0;

	float DIST_APUNTAR = 3;
	float DOUBLE_DIST_APUNTAR = DIST_APUNTAR * 2;

	float unit = 0;
	AtlLog atlLog = null;
	String date = "";
	String dateLine = "";

	public float anchoBoton = 0;
	int contMod = 1; // contador de frames, de 1 a 10.

	boolean bDrawingCanvas = false;
	boolean bInvalidateLoop = false;
	public int orientation;
	int fase = 0;
	int vidas = 0;


	Digit
		 d0,
		 d1,
		 d2,
			d3,
			d4,
			d5;
	Dot
			dot1,
			dot2;
	Handler handler;
	Runnable ticker;
    /**
     * The orientation and anchoBoton fields are assigned before the digits are built because
     * getOffsetByIndex reads them. Positions use gameActParent.height rather than the height
     * argument.
     */
    public VistaJuego( int width, int height, GameActivity gameActParent,float anchoBoton,int orientation){
        super(gameActParent);
		this.anchoBoton = anchoBoton;

		setKeepScreenOn(true);

		this.orientation = orientation;
		this.width = width;
		this.height = height;

		setOnTouchListener(this);
		this.gameActParent = gameActParent;

		atlLog = new AtlLog(this.gameActParent);

		// Every digit and dot is built with this one scale, so the whole clock resizes with
		// anchoBoton.
		unit = anchoBoton;
		Point point = getOffsetByIndex(0) ;
		d0 = new Digit(unit, point, gameActParent);
		point = getOffsetByIndex(1);
		d1 = new Digit(unit,point,gameActParent);
		point = getOffsetByIndex(2);
		d2 = new Digit(unit,point,gameActParent);
		point = getOffsetByIndex(3);
		d3 = new Digit(unit,point,gameActParent);
		point = getOffsetByIndex(4);
		d4 = new Digit(unit,point,gameActParent);
		point = getOffsetByIndex(5);
		d5 = new Digit(unit,point,gameActParent);

		// Both orientations give the same two colon dots, between the hour digits (x at 5.0 units)
		// and the minute digits (x at 8.8 units). For example, with unit 50 and height 1000, dot1
		// sits at (377.5, 525) and dot2 at (385, 460).
		if(this.orientation==Configuration.ORIENTATION_LANDSCAPE) {
			dot1 = new Dot(unit, new Point(anchoBoton * 7.55F, gameActParent.height / 2.0F + gameActParent.anchoBoton * 0.5F), gameActParent);
			dot2 = new Dot(unit, new Point(anchoBoton * 7.7F, gameActParent.height / 2.0F - gameActParent.anchoBoton * 0.8F), gameActParent);
		}
		else
		{
			dot1 = new Dot(unit, new Point(anchoBoton * 7.55F, gameActParent.height / 2.0F + gameActParent.anchoBoton * 0.5F), gameActParent);
			dot2 = new Dot(unit, new Point(anchoBoton * 7.7F, gameActParent.height / 2.0F - gameActParent.anchoBoton * 0.8F), gameActParent);

		}

		handler = new Handler();

		// actualiza la fecha y redibuja cada segundo
		ticker = new Runnable() {
			@Override
			public void run() {
				// The pattern always gives 19 characters with 24-hour time at indexes 11 to 18.
				// For example, 09:45:30 appears there as "09:45:30", so dibujar can read each
				// digit by a fixed substring.
				date = DateFormat.format("yyyy:MM:dd:HH:mm:ss", new Date()).toString();
				// Gives the upper-cased weekday abbreviation and day-month-year, which dibujar
				// copies into the activity's tvDate.
				dateLine = DateFormat.format("EEE dd-MM-yyyy", new Date()).toString();
				dateLine = dateLine.toUpperCase();

				invalidate();
				// It reposts itself until the view leaves its window, so the date refreshes and
				// the view redraws about once a second on the looper this Handler was built on.
				handler.postDelayed(ticker, 1000);
			}
		};
		// Running the ticker once at once fills date before the first onDraw, which would fail to
		// parse an empty string. It also starts the one-second repost chain.
		ticker.run();
    }

    /**
     * Rebuilds all digits and dots from the current anchoBoton, orientation and parent height.
     * Those values must be updated before this is called, and invalidate then redraws with the new
     * layout.
     */
    public void updateDigitsandDots(){

		unit = anchoBoton;
		Point point = getOffsetByIndex(0) ;
		d0 = new Digit( unit,point, gameActParent);
		point = getOffsetByIndex(1);
		d1 = new Digit( unit,point,gameActParent);
		point = getOffsetByIndex(2);
		d2 = new Digit( unit,point, gameActParent);
		point = getOffsetByIndex(3);
		d3 = new Digit( unit,point,gameActParent);
		point = getOffsetByIndex(4);
		d4 = new Digit( unit,point,gameActParent);
		point = getOffsetByIndex(5);
		d5 = new Digit( unit,point,gameActParent);

		if(orientation==Configuration.ORIENTATION_LANDSCAPE) {
			dot1 = new Dot( unit, new Point(anchoBoton*7.55F, this.gameActParent.height /2.0F + gameActParent.anchoBoton*0.5F), gameActParent);
			dot2 = new Dot( unit, new Point(anchoBoton*7.7F, this.gameActParent.height/2.0F - gameActParent.anchoBoton*0.8F), gameActParent);
		}
		else
		{
			dot1 = new Dot( unit, new Point(anchoBoton*7.55F, this.gameActParent.height /2.0F + gameActParent.anchoBoton*0.5F), gameActParent);
			dot2 = new Dot( unit, new Point(anchoBoton*7.7F, this.gameActParent.height/2.0F - gameActParent.anchoBoton*0.8F), gameActParent);

		}
		invalidate();
	}

	/**
	 * contMod cycles from 1 to 10 and back. It only advances when dibujar does not report -1.
	 */
	protected void onDraw(Canvas canvas)
	{
		bDrawingCanvas = true;

		int error = dibujar(canvas,null);
		if( error == -1)
		{
			return;
		}

		contMod++;
		if(contMod > 10 ) contMod = 1;



		return;
	}

	/**
	 * The canvas is first filled opaque black so the previous second's digits are erased before
	 * the new ones are drawn.
	 */
	public int dibujar(Canvas canvas, Matrix matrix)
	{
		canvas.drawARGB(255, 0, 0, 0);

		// un 0 en la primera cifra de la hora no se dibuja
		int actualDigit0 = Integer.parseInt(date.substring(11 ,12));
		if(actualDigit0==0) {
			d0.drawDigit(-1, 0, canvas, SIZE_BIG);
		}
		else
		{
			d0.drawDigit(actualDigit0, 0, canvas, SIZE_BIG);
		}
			d1.drawDigit(Integer.parseInt(date.substring(12 ,13)),0,canvas,SIZE_BIG);
		    dot1.drawDot(canvas);
			dot2.drawDot(canvas);
			d2.drawDigit(Integer.parseInt(date.substring(14 ,15)),0,canvas,SIZE_BIG);
			d3.drawDigit(Integer.parseInt(date.substring(15 ,16)),0,canvas,SIZE_BIG);
			// Seconds are drawn at half size, hours and minutes at full size.
			d4.drawDigit(Integer.parseInt(date.substring(17 ,18)), 0, canvas, SIZE_SMALL);
			d5.drawDigit(Integer.parseInt(date.substring(18 ,19)), 0, canvas, SIZE_SMALL);
			// Setting the text on each frame keeps the activity's date label in step with the
			// clock face.
			gameActParent.tvDate.setText(dateLine);


		MyApplication myApp = (MyApplication) gameActParent.getApplicationContext();
		// In gradient-editing mode the start-to-end line and its two labelled handles are drawn on
		// top of the clock.
		if(myApp.state==myApp.STATE_SET_GRADIENT)
		{
			canvas.drawLine(myApp.gradient.pointStartGradient.x,myApp.gradient.pointStartGradient.y,myApp.gradient.pointEndGradient.x,myApp.gradient.pointEndGradient.y,myApp.paintPointsGrad);
			drawPointStartGrad(canvas);
			drawPointEndGrad(canvas);
		}



return (0);

	}

	/**
	 * The handle radius is twice the stroke width of paintPointsGrad, and the label's text size
	 * equals that width. For example, a width of 10 gives a 20-pixel circle with 10-pixel text.
	 */
	private void drawPointStartGrad(Canvas c)
	{
		MyApplication myApp = (MyApplication) gameActParent.getApplicationContext();
		c.drawCircle(myApp.gradient.pointStartGradient.x, myApp.gradient.pointStartGradient.y, myApp.paintPointsGrad.getStrokeWidth() * 2.0F, myApp.paintPointsGrad);

		myApp.paintText.setTextSize(myApp.paintPointsGrad.getStrokeWidth());
		c.drawText("S", myApp.gradient.pointStartGradient.x - myApp.paintText.getStrokeWidth()/2.0F
				, myApp.gradient.pointStartGradient.y + myApp.paintText.getStrokeWidth()/2.0F, myApp.paintText);

	}
	/**
	 * Mirrors drawPointStartGrad for the end point, labelled "E".
	 */
	private void drawPointEndGrad(Canvas c)
	{
		MyApplication myApp = (MyApplication) gameActParent.getApplicationContext();
		c.drawCircle(myApp.gradient.pointEndGradient.x, myApp.gradient.pointEndGradient.y, myApp.paintPointsGrad.getStrokeWidth() * 2.0F, myApp.paintPointsGrad);

			myApp.paintText.setTextSize(myApp.paintPointsGrad.getStrokeWidth());
			c.drawText("E", myApp.gradient.pointEndGradient.x - myApp.paintText.getStrokeWidth()/2.0F, myApp.gradient.pointEndGradient.y + myApp.paintText.getStrokeWidth()/2.0F, myApp.paintText);

	}

	/**
	 * The hour and minute digits share the row comienzo = height/2 - 1.8 units, while the seconds
	 * sit on the vertical centre. For example, with unit 50 and height 1000, comienzo is 410,
	 * index 2 returns (440, 410) and index 5 returns (755, 500). Any index other than 0 to 5
	 * yields (0, 0).
	 */
	public Point getOffsetByIndex(int index)
	{
     float sep = 0;
     float comienzo = 0;
		if(this.orientation==Configuration.ORIENTATION_LANDSCAPE) {
             sep = 1.8F;
			 comienzo =  (this.gameActParent.height / 2.0F ) - (gameActParent.anchoBoton*sep) ;

		}
		else
		{
			 sep = 1.8F;
			comienzo =  (this.gameActParent.height / 2.0F ) - (gameActParent.anchoBoton*sep) ;
		}

		// los segundos (4 y 5) van a media altura
		switch(index)
		{
			case 0 :
				return new Point(2.6F * anchoBoton,comienzo);
			case 1 :
				return new Point(5.0F * anchoBoton, comienzo);
			case 2 :
				return new Point(8.8F * anchoBoton, comienzo);
			case 3 :
				return new Point(11.2F * anchoBoton, comienzo);
			case 4 :
				return new Point(13.8F * anchoBoton, this.gameActParent.height / 2.0F);
			case 5 :
				return new Point(15.1F * anchoBoton, this.gameActParent.height / 2.0F);

		}

		return new Point(0.0F, 0.0F);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Removing the pending ticker ends the repost chain, so the handler stops redrawing a view
		// that has left its window.
		handler.removeCallbacks(ticker);
	}


	@Override
	public boolean onTouch(View v, MotionEvent m) {

		// Any touch stops and frees the alarm player and restores the saved music volume; setting
		// it to null makes this happen only once.
		if(gameActParent.mpAlarm!=null)
		{
			if (gameActParent.mpAlarm.isPlaying()) gameActParent.mpAlarm.stop();
			gameActParent.mpAlarm.release();
			AudioManager audioManager = (AudioManager) gameActParent.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, gameActParent.oldVolume, 0);


			gameActParent.mpAlarm = null;

		}

		// Touch editing of the gradient handles only happens in STATE_SET_GRADIENT; in any other
		// state the touch only silences the alarm.
		MyApplication myApp = (MyApplication) gameActParent.getApplicationContext();

		if(myApp.state==myApp.STATE_SET_GRADIENT) {
			float x = m.getX();
			float y = m.getY();

			int action = m.getAction();

			// Masking drops the pointer-index bits so multi-touch action codes still match the
			// plain cases.
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE: {

					// Only the handle picked on ACTION_DOWN follows the finger. If neither flag is
					// set, nothing moves, but the gradient is still recomputed and the view
					// redrawn.
					if (myApp.bMovingStartGrad) {
						myApp.gradient.pointStartGradient.x = x;
						myApp.gradient.pointStartGradient.y = y;
					} else if (myApp.bMovingEndGrad) {
						myApp.gradient.pointEndGradient.x = x;
						myApp.gradient.pointEndGradient.y = y;
					}




					gameActParent.updateGradient();

					invalidate();


					return true;

				}

				// A handle is picked when the touch lies within 40 pixels of it on both axes, and
				// the start handle is tested first. For example, with the start at (100, 100), a
				// touch at (130, 70) selects it. A touch missing both handles leaves the flags
				// unchanged.
				case MotionEvent.ACTION_DOWN: {
					if(Math.abs(x-myApp.gradient.pointStartGradient.x)<40
							&& Math.abs(y-myApp.gradient.pointStartGradient.y)<40)
					{
						myApp.bMovingStartGrad = true;
						myApp.bMovingEndGrad = false;
					}
					else if(Math.abs(x-myApp.gradient.pointEndGradient.x)<40
							&& Math.abs(y-myApp.gradient.pointEndGradient.y)<40)
					{
						myApp.bMovingEndGrad = true;
						myApp.bMovingStartGrad = false;
					}
					return true;
				}
				// Clearing both flags on release means the next drag must first hit a handle
				// again.
				case MotionEvent.ACTION_UP: {
					myApp.bMovingStartGrad = false;
					myApp.bMovingEndGrad = false;
					invalidate();
					return true;
				}


			}
		}
		// The event is consumed even when the state is not STATE_SET_GRADIENT.
		return true;

	}


}
