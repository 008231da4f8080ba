/*
 * Shows a color-picker dialog for one entry of the application's gradient, selected by iSelected.
 * onCreate inflates the layout and builds a preview swatch, a picker view and a color bar. It also
 * wires an opacity seek bar, plus minus and plus buttons that step the bar by one. OK copies the
 * swatch paint's color into the shared gradient, the activity's end preview and its multi-stop
 * gradient view, then asks the activity to rebuild the gradient. Back reopens CPDialogGradient
 * with the current color. The views are kept in static fields, so each new dialog replaces the
 * ones an older instance set.
 */
package mp3.alarm.reloj.design;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.MyApplication;
import mp3.alarm.reloj.R;

public class CP2DialogGradient extends Dialog
						implements View.OnClickListener
{
	/**
	 * The Activity where you can use this.
	 */
	private GameActivity gameact;
	/**
	 * The initial color that is shown on this dialog.
	 */
	private int mInitialColor;

	/**
	 * Index written on OK into both app.gradient.colors and multGradientView.aColors, so it must
	 * be valid for both arrays.
	 */
	int iSelected;
	

	
	MuestraColor2 mc;

	final int I_START = 0;
	final int I_END   = 1;

	/**
	 * Static, so these references outlive the dialog and are replaced by each onCreate.
	 */
	static ColorPickerView2 cpv;
	static TextView textRed;
	static TextView textGreen;
	static TextView textBlue;
	static TextView textOpacity;
	static Bitmap bitmapCPx4;

	static Button buttonmenos1;
	static Button buttonmas1;

			float eventX = -1;
			float eventY = -1;
			float eventYColorBar = -1;

	public CP2DialogGradient(Context context, GameActivity encargado, int iColor, int seleccionado) 
	{
		super(context);
		gameact = encargado;
		// Only the inflated layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mInitialColor = iColor;
		iSelected = seleccionado;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customdialog2color);

		LinearLayout customDialogLayout = (LinearLayout) findViewById(R.id.customdialoglayout);
		LinearLayout muestraColorLayout = (LinearLayout) findViewById(R.id.laymuestracolor);
		LinearLayout colorPickerLayout = (LinearLayout) findViewById(R.id.laycolorpicker);
		LinearLayout colorBarLayout = (LinearLayout) findViewById(R.id.laycolorbar);
		
		CP2DialogGradient.textRed = (TextView)findViewById(R.id.redtext);
		CP2DialogGradient.textGreen = (TextView)findViewById(R.id.greentext);
		CP2DialogGradient.textBlue = (TextView)findViewById(R.id.bluetext);
		CP2DialogGradient.textOpacity = (TextView)findViewById(R.id.opacitytext);

		mc = new MuestraColor2(getContext(), gameact, mInitialColor);
		mc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		// The picker receives the same swatch and the same four readouts that the seek bar and the
		// OK handler use.
		cpv = new ColorPickerView2(getContext(), gameact, mInitialColor, mc, textOpacity, textBlue, textRed, textGreen);
		SeekBar alphaBar = (SeekBar)findViewById(R.id.alphabar);
		alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// The swatch handles the change first, and the readout is then set from its
				// iAlpha.
				mc.onProgressChanged(seekBar,progress,fromUser);
				textOpacity.setText("Opacity: "+mc.iAlpha);
			}
		});

		Button okButton = (Button)findViewById(R.id.okbutton);
		okButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				MyApplication app = (MyApplication) gameact.getApplicationContext();
				// The same swatch color goes to the stored gradient, the end preview and the
				// gradient view, each invalidated so it redraws, before updateGradient runs and
				// the dialog closes.
				app.gradient.colors[iSelected] = mc.mPaint.getColor();
				gameact.muestraEnd.setColor(mc.mPaint.getColor());
				gameact.muestraEnd.invalidate();
				gameact.multGradientView.aColors[iSelected] = mc.mPaint.getColor();
				gameact.multGradientView.invalidate();
				gameact.updateGradient();
				dismiss();
			}
		});
		Button backButton = (Button)findViewById(R.id.backbutton);
		backButton.setOnClickListener(this);

		colorPickerLayout.addView(cpv);		
		muestraColorLayout.addView(mc);		
		mc.mPaint.setColor(mInitialColor);
		mc.invalidate();
		colorBarLayout.addView(new ColorBar(getContext(), gameact, mInitialColor, 0, cpv));

		CP2DialogGradient.textRed.setText("Red: "+ Color.red(mInitialColor));
		CP2DialogGradient.textGreen.setText("Green: "+Color.green(mInitialColor) );
		CP2DialogGradient.textBlue.setText("Blue: " +Color.blue(mInitialColor) );
		CP2DialogGradient.textOpacity.setText("Opacity: " +Color.alpha(mInitialColor) );
		// The bar starts at the initial alpha; when the value changes, SeekBar reports it to the
		// listener above, which then updates the swatch and readout.
		alphaBar.setProgress(Color.alpha(mInitialColor));
		
	    setContentView(customDialogLayout);
	    setTitle("Pick a Color");
	    
	    buttonmenos1 = (Button)findViewById(R.id.buttonmenos1);
	    buttonmas1 = (Button)findViewById(R.id.buttonmas1);
	    

	    buttonmenos1.setOnClickListener(
	    	    new Button.OnClickListener() {
	    	    public void onClick(View v) {
	    	      // Progress is kept within 0..255: minus does nothing at 0 and plus does nothing
	    	      // at 255, and each step goes through the same listener as a drag.
	    	      if(alphaBar.getProgress() > 0)alphaBar.setProgress(alphaBar.getProgress()-1);
	    	    }
	    	    });

	    buttonmas1.setOnClickListener(
    	    new Button.OnClickListener() {
    	    public void onClick(View v) {
    	      if(alphaBar.getProgress() < 255)alphaBar.setProgress(alphaBar.getProgress()+1);
    	    }
    	    });

	}

	@Override
	public void onClick(View v) 
	{
		// The other dialog starts from the current swatch color and the same index, so switching
		// pickers keeps the edit in progress.
		new CPDialogGradient(gameact, gameact,mc.mPaint.getColor(),iSelected).show();
		this.dismiss();
	}

	/**
	 * Swatch that keeps the red, green and blue of its starting color and takes only alpha from
	 * the seek bar.
	 */
	private class MuestraColor extends View implements SeekBar.OnSeekBarChangeListener
	{
		int iAlpha=255;
		int iRed=0;
		int iGreen=0;
		int iBlue=0;
		
		//Essential for managing the color 
		int R=0;
		int G=0;
		int B=0;
		
		private Paint mPaint;
		GameActivity gameact;
		
		MuestraColor(Context context, GameActivity encargado, int color) 
		{
			super(context);
			gameact=encargado;
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(48);
			mPaint.setColor(color);
			R=Color.red(color);
			G=Color.green(color);
			B=Color.blue(color);
		 }

		@Override     
		protected void onDraw(Canvas canvas) 
		{
			// Fills a square one tenth of the activity width, matching onMeasure: a width of 1080
			// gives 108 by 108.
			canvas.drawRect(0,0, gameact.width/10,gameact.width/10, mPaint);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
		{ 
			this.setMeasuredDimension(gameact.width/10,gameact.width/10);
	    } 
		
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
		}
		
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
		{
			// Inside this class the field R hides the R class, so the id is fully qualified; any
			// other bar leaves iAlpha unchanged. Example: a start color with red 51, green 102 and
			// blue 153 at progress 128 becomes ARGB(128, 51, 102, 153).
			if(seekBar.getId() == mp3.alarm.reloj.R.id.alphabar)iAlpha = progress;
			mPaint.setARGB(iAlpha, R,G,B);
			textOpacity.setText("Opacity: "+iAlpha);
			invalidate();
		}
	}
}
