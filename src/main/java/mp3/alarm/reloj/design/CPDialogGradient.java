/*
 * Dialog for editing one stop of a multi-color gradient, using alpha, red, green and blue bars
 * plus fine +/- buttons. Every bar reports to the inner picker view, which rebuilds its paint
 * color, refreshes the channel labels and hex field, and redraws its swatch. The OK button is
 * handled by that view: it writes the color into slot iSelected of the application gradient and
 * the activity's gradient view, then closes. The other button swaps to CP2DialogGradient, carrying
 * the current color and slot.
 */
package mp3.alarm.reloj.design;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.MyApplication;
import mp3.alarm.reloj.R;
import mp3.alarm.reloj.utils.Utils;

/**
 * Al contrario que en ColorPicker2Dialog, aquí no se escribe directamente la preferencia
 * al cerrar, sino que se le manda el color al gradiente en la posición seleccionada.
 *
 */
public class CPDialogGradient extends Dialog implements View.OnClickListener {
	private GameActivity gameact;
	private int mInitialColor;
	/**
	 * Index of the gradient stop being edited; it must be in range for both
	 * MyApplication.gradient.colors and multGradientView.aColors, which the OK handler writes.
	 */
	int iSelected;
	ColorPickerView cpv;
	public CPDialogGradient (Context context, GameActivity gameact, int iColor, int iSelected) 
	{
		super(context);
		// A transparent window background leaves only the layout's own drawing visible around the
		// dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.gameact = gameact; 
		mInitialColor = iColor;
		this.iSelected = iSelected;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customdialogcolor);
		LinearLayout lay = (LinearLayout) findViewById(R.id.customdialoglayout);
		
		// The picker view listens to all four bars and to the OK button, so it must exist before
		// they are wired below.
		cpv = new ColorPickerView(getContext(), gameact, mInitialColor);
		SeekBar seekAlpha 	= (SeekBar) findViewById(R.id.alphabar);
		SeekBar seekRed 	= (SeekBar) findViewById(R.id.redbar);
		SeekBar seekBlue 	= (SeekBar) findViewById(R.id.bluebar);
		SeekBar seekGreen 	= (SeekBar) findViewById(R.id.greenbar);
		seekAlpha.setOnSeekBarChangeListener(cpv);
		seekRed.setOnSeekBarChangeListener(cpv);
		seekGreen.setOnSeekBarChangeListener(cpv);
		seekBlue.setOnSeekBarChangeListener(cpv);
		
		Button b = (Button)findViewById(R.id.okbutton);
		b.setOnClickListener(cpv);
		Button colorpickerbutton = (Button)findViewById(R.id.colorpickerbutton);
		colorpickerbutton.setOnClickListener(this);

		

		// These parameters ask to fill the parent, but onMeasure always reports 300 by 150, so the
		// swatch keeps that size.
		cpv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
				));
		cpv.setBackgroundColor(Color.WHITE);

		
		// hexValue and the four labels are static fields, so they hold the views of the most
		// recently created dialog, and the picker's onProgressChanged writes to whichever set is
		// current.
		hexValue = (EditText) findViewById(R.id.hexadecimalValue);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.idLL);
		ll.addView(cpv);
		
		textRed 		= (TextView) findViewById(R.id.redtext);
		textGreen 		= (TextView) findViewById(R.id.greentext);
		textBlue 		= (TextView) findViewById(R.id.bluetext);
		textOpacity 	= (TextView) findViewById(R.id.opacitytext);
		
		// When a bar's progress changes here, the picker's onProgressChanged copies that channel
		// into its fields, which otherwise start at opaque black (255, 0, 0, 0).
		seekAlpha.setProgress(Color.alpha(mInitialColor));
		seekRed.setProgress(Color.red(mInitialColor));
		seekGreen.setProgress(Color.green(mInitialColor));
		seekBlue.setProgress(Color.blue(mInitialColor));
		
		// Labels are filled from the initial color so they show values before any bar moves.
		textRed.setText("Red: " + Color.red(mInitialColor));         
        textGreen.setText("Green: " + Color.green(mInitialColor));
        textBlue.setText("Blue: " + Color.blue(mInitialColor));
        textOpacity.setText("Opacity: " + Color.alpha(mInitialColor));
        
		setContentView(lay);
		setTitle("Pick a Color");
		
		//BOTONES +/-
		buttonmenos1 = (Button) findViewById(R.id.buttonmenos1);
		buttonmas1 = (Button) findViewById(R.id.buttonmas1);
		buttonmas2 = (Button) findViewById(R.id.buttonmas2);
		buttonmenos2 = (Button) findViewById(R.id.buttonmenos2);
		buttonmas3 = (Button) findViewById(R.id.buttonmas3);
		buttonmenos3 = (Button) findViewById(R.id.buttonmenos3);
		buttonmas4 = (Button) findViewById(R.id.buttonmas4);
		buttonmenos4 = (Button) findViewById(R.id.buttonmenos4);
		// Each +/- pair nudges one bar by 1 and stays within 0..255: pair 1 is red, 2 green, 3
		// blue, 4 alpha. Going through setProgress makes the picker update as a drag would; e.g.
		// red at 254 plus one gives 255, and a further press is ignored.
		buttonmenos1.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (seekRed.getProgress() > 0) seekRed.setProgress(seekRed.getProgress() - 1); 
			}

		});


		buttonmas1.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (seekRed.getProgress() < 255) seekRed.setProgress(seekRed.getProgress() + 1); 
			}
		});


		buttonmenos2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (seekGreen.getProgress() > 0) seekGreen.setProgress(seekGreen.getProgress()- 1); 
			}

		});


		buttonmas2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (seekGreen.getProgress() < 255) seekGreen.setProgress(seekGreen.getProgress()+ 1); 
			}
		});


		buttonmenos3.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (seekBlue.getProgress() > 0) seekBlue.setProgress(seekBlue.getProgress()- 1); 
			}

		});


		buttonmas3.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (seekBlue.getProgress() < 255) seekBlue.setProgress(seekBlue.getProgress()+ 1); 
			}
		});


		buttonmenos4.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (seekAlpha.getProgress() > 0) seekAlpha.setProgress(seekAlpha.getProgress()- 1); 
			}

		});


		buttonmas4.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (seekAlpha.getProgress() < 255) seekAlpha.setProgress(seekAlpha.getProgress()+ 1); 
			}
		});

	}
	
	
	/**
	 * Swaps to CP2DialogGradient for the same stop, seeded with the color built so far; the
	 * activity serves as both its context and its GameActivity.
	 */
	@Override
	public void onClick(View v) {
		// Para dar la opcion de elegir de nuevo color
		// uso esto:
		new CP2DialogGradient(gameact, gameact, cpv.mPaint.getColor(), iSelected).show();
		dismiss();
	}
	/**
	 * Swatch that combines the bar positions into one ARGB paint and, as OK listener, commits that
	 * color to the gradient.
	 */
	private class ColorPickerView extends View 
	implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
		public Paint mPaint;
	
		/**
		 * Channel values are kept between callbacks because each callback reports only one bar.
		 */
		int iAlpha=255, iRed=0, iGreen=0, iBlue=0;
		GameActivity gameact;
		ColorPickerView(Context c, GameActivity gameact, int iColor) 
		{
			super(c);
			this.gameact = gameact;
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(48);
			mPaint.setColor(iColor);
		}

		@Override 
		protected void onDraw(Canvas canvas) 
		{
			// Drawn in raw pixels with no density scaling, matching the fixed size from onMeasure.
			canvas.drawRect(0, 0, 300, 150, mPaint);    
		}
		@Override 
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
		{
			// The measure specs are ignored, so the parent's constraints never change this size.
			setMeasuredDimension(300, 150);
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
		{
			// The bar's id picks the channel; a bar with any other id changes no field but still
			// recomputes the color below.
			switch(seekBar.getId()) 
			{
			case R.id.alphabar:
				iAlpha = progress;
				break;
			case R.id.redbar:
				iRed = progress;
				break;
			case R.id.bluebar:
				iBlue = progress;
				break;
			case R.id.greenbar:
				iGreen = progress;
				break;
			}
			// setARGB takes alpha first; e.g. alpha 128, red 255, green 0, blue 0 gives
			// 0x80FF0000.
			mPaint.setARGB(iAlpha, iRed, iGreen, iBlue);

			textRed.setText("Red: " + iRed);         
			textGreen.setText("Green: " + iGreen);
			textBlue.setText("Blue: " + iBlue);
			textOpacity.setText("Opacity: " + iAlpha);
			// The hex text holds red, green and blue in that order; opacity is left out.
			hexValue.setText(Utils.getHexValue(iRed).concat(Utils.getHexValue(iGreen)).concat(Utils.getHexValue(iBlue)), TextView.BufferType.EDITABLE);
			invalidate();
		}

		public void onStartTrackingTouch(SeekBar seekBar) {}

		public void onStopTrackingTouch(SeekBar seekBar) {}
	
		/**
		 * Commits the color to slot iSelected in the application gradient and in the activity's
		 * gradient view, refreshes the end preview, then closes; dismiss here resolves to the
		 * enclosing dialog, since View has no such method.
		 */
		@Override
		public void onClick(View v) 
		{
			((MyApplication)(gameact.getApplicationContext())).gradient.colors[iSelected] = mPaint.getColor();
			gameact.muestraEnd.setColor(mPaint.getColor());
			gameact.muestraEnd.invalidate();
			// El gradiente actualiza su color en la posicion seleccionada.
			gameact.multGradientView.aColors[iSelected] = mPaint.getColor();
			gameact.multGradientView.invalidate();
			// Runs after both arrays are written, so it sees the new stop in place.
			gameact.updateGradient();
			
			dismiss();
		}
	}

	static EditText hexValue;
	static TextView textRed;
	static TextView textGreen;
	static TextView textBlue;

	static TextView textOpacity;
	
	static Button buttonmas1;
	static Button buttonmas2;
	static Button buttonmas3;
	static Button buttonmas4;
	static Button buttonmenos1;
	static Button buttonmenos2;
	static Button buttonmenos3;
	static Button buttonmenos4;

	
	
	final int I_START = 0;
	final int I_END = 1;
	}
