/*
 * Dialog for choosing a single main color. A ColorBar strip feeds the ColorPickerView2 picker,
 * while an alpha bar and +/- buttons adjust opacity on the MuestraColor2 preview, and labels show
 * the channels. OK copies the preview's paint into MyApplication.paintMain, saves in preferences
 * that the main color is not a gradient together with the color itself, and asks the activity to
 * apply it. The back button reopens ColorPickerDialog with the preview color.
 */
package mp3.alarm.reloj.design;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import mp3.alarm.reloj.AutoRepeatButton;
import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.MyApplication;
import mp3.alarm.reloj.R;

/**
 * Dialogo para elegir el color.
 * Permite elegir el color de la imagen.
 *
 */
public class ColorPicker2Dialog extends Dialog implements View.OnClickListener
{
	private int mInitialColor;
	private GameActivity gameact;
	SharedPreferences prefs;
	public ColorPicker2Dialog(Context context, GameActivity gameact, int iColor) 
	{
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.gameact = gameact;
		mInitialColor = iColor;
		// Same private preferences file the OK handler writes; onCreate fetches it again.
		prefs = gameact.getSharedPreferences("mp3.alarm.reloj", Context.MODE_PRIVATE);
	}

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	static Bitmap bitmapCPx4;
	MuestraColor2 mc;
	/**
	 * Static, so each new dialog's picker replaces the earlier one.
	 */
	static ColorPickerView2 cpv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		prefs = gameact.getSharedPreferences("mp3.alarm.reloj", Context.MODE_PRIVATE);
		
		setContentView(R.layout.customdialog2color);
		LinearLayout lay = (LinearLayout) findViewById(R.id.customdialoglayout);
		LinearLayout laymuestracolor = (LinearLayout) findViewById(R.id.laymuestracolor);
		LinearLayout laycolorpicker = (LinearLayout) findViewById(R.id.laycolorpicker);
		LinearLayout laycolorbar = (LinearLayout) findViewById(R.id.laycolorbar);		
		textRed 		= (TextView) findViewById(R.id.redtext);
		textGreen 		= (TextView) findViewById(R.id.greentext);
		textBlue 		= (TextView) findViewById(R.id.bluetext);
		textOpacity 	= (TextView) findViewById(R.id.opacitytext);
		
		mc = new MuestraColor2(getContext(), gameact, mInitialColor);
		mc.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				));
		
		mc.setBackgroundColor(Color.BLACK);
		
		// Labels are passed in opacity, blue, red, green order, not RGB.
		cpv = new ColorPickerView2(getContext(), gameact, mInitialColor, mc, 
				textOpacity,
				textBlue,
				textRed,
				textGreen);
		SeekBar seekAlpha 	= (SeekBar) findViewById(R.id.alphabar);
				
		// The alpha bar drives only the preview; the label is read back from mc.iAlpha after mc
		// has updated.
		seekAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{			
			@Override public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				mc.onProgressChanged(seekBar, progress, fromUser);
		        textOpacity.setText("Opacity: " + mc.iAlpha);
			}
		});

		Button b = (Button)findViewById(R.id.okbutton);
		// Both preference writes are committed synchronously, each with its own commit, before
		// updateMainColor runs.
		b.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				
				// A copy, so later changes to the preview's paint do not reach paintMain.
				Paint paint = new Paint(mc.mPaint);
				((MyApplication) (gameact.getApplicationContext())).paintMain = paint;
				
				// Aviso de que no es un gradiente
				prefs.edit().putBoolean("bIsGradient", false).commit();
				
				// Salva en preferencias el color
				prefs.edit().putInt("mainColor", mc.mPaint.getColor()).commit();
				// Aplica el cambio de color 
				gameact.updateMainColor();
				dismiss();
				
				
			}
		});
		Button colorpickerbutton = (Button)findViewById(R.id.backbutton);
		colorpickerbutton.setOnClickListener(this);

		laycolorpicker.addView(cpv);
		laymuestracolor.addView(mc);
		// Seeds the preview with the starting color before any touch.
		mc.mPaint.setColor(mInitialColor);
		mc.invalidate();
		
		// The strip writes straight into cpv, so cpv must already exist here; 0 is passed as the
		// selected index.
		laycolorbar.addView(new ColorBar(getContext(), gameact, mInitialColor, 0, cpv));

		textRed.setText("Red: " + Color.red(mInitialColor));         
		textGreen.setText("Green: " + Color.green(mInitialColor));
		textBlue.setText("Blue: " + Color.blue(mInitialColor));
		textOpacity.setText("Opacity: " + Color.alpha(mInitialColor));
		// Set through the listener above, so a change here also reaches mc and the opacity label.
		seekAlpha.setProgress(Color.alpha(mInitialColor));
		setContentView(lay);
		setTitle("Pick a Color");
		
		// Botones de +/-
		buttonmenos1 = (AutoRepeatButton) findViewById(R.id.buttonmenos1);
		buttonmas1 = (AutoRepeatButton) findViewById(R.id.buttonmas1);

		buttonmenos1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (seekAlpha.getProgress() > 0) seekAlpha.setProgress(seekAlpha.getProgress()- 1); 
			}

		});


		buttonmas1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (seekAlpha.getProgress() < 255) seekAlpha.setProgress(seekAlpha.getProgress()+ 1); 
			}
		});
	}
	
	

	static TextView textRed;
	static TextView textGreen;
	static TextView textBlue;

	static TextView textOpacity;
	
	static Button buttonmas1;
	static Button buttonmenos1;
	
	/**
	 * Swaps back to ColorPickerDialog, seeded with the preview's current color, and closes this
	 * dialog.
	 */
	@Override
	public void onClick(View v) 
	{
		// Para dar la opcion de elegir de nuevo color
		// uso esto:
		new ColorPickerDialog(gameact, gameact, mc.mPaint.getColor()).show();
		dismiss();
	}

	float eventX = -1;
	float eventY = -1;

	


}
