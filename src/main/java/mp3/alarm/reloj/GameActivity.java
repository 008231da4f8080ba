/*
 * An Android activity that shows the VistaJuego drawing view with a date label, an alarm button
 * and a settings button, and hosts an editor for a multi-stop color gradient. onCreate measures
 * the screen, builds every view, restores the solid color or gradient from SharedPreferences into
 * the shared MyApplication state, and reschedules the alarms. Up to three weekly alarms are read
 * from preferences keyed by id 1 to 3, and only the nearest matching weekday of each is handed to
 * AlarmManager. When BroadcastObserver reports a fired alarm, update plays that alarm's audio file
 * and schedules the next occurrence. Order matters: checkSizes runs before any size-based layout,
 * prefs is set before addViewsGradient and programAlarmManager read it, and addViewsGradient runs
 * before updateGradient, which reads the switch and the gradient view.
 */
package mp3.alarm.reloj;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import mp3.alarm.reloj.design.ButtonAlarm;
import mp3.alarm.reloj.design.ButtonConfig;
import mp3.alarm.reloj.design.CPDialogGradient;
import mp3.alarm.reloj.design.Gradient;
import mp3.alarm.reloj.design.MuestraColor;
import mp3.alarm.reloj.design.MultiGradientView;
import mp3.alarm.reloj.utils.SafeToast;
import mp3.alarm.reloj.utils.Utils;

public class GameActivity extends Activity implements Observer
{
	/**
	 * Full display size in pixels, filled by checkSizes; most layout in onCreate is derived from
	 * these.
	 */
	public int width = 0;
	public int height = 0;
	boolean bEnglish = false;
	int vidas;
	int fase;
	public VistaJuego vj = null;
	protected boolean pause = false;
	protected int length = -1;
	public boolean bPointerAdded = false;
	/**
	 * Base size unit for buttons, margins and text, set by checkSizes; for example a
	 * 1080-pixel-wide portrait screen gives 1080 / 18 = 60.
	 */
	public float anchoBoton = 0;
	/**
	 * Size unit meant for dialogs; in portrait it derives from the height instead of the width.
	 */
	public float anchoBotonDialogos = 0;
	public boolean bExportandoPNG = false;
	public boolean bExportandoJPG = false;
	public boolean bZoomView = true;
	
	/**
	 * Non-null while an alarm sound has been created; update returns early while it is set, so a
	 * second alarm does not start another player.
	 */
	MediaPlayer mpAlarm;
	public MyApplication app;
	/**
	 * Public Downloads folder, used as the starting folder of the file picker.
	 */
	String defaultPathName = "";
	String tempMp3SelectedPath = "";
	String tempMp3SelectedName = "";
	/**
	 * Alarm id handed to DialogFilePicker when the file picker opens.
	 */
	int tempIdAlarm = 0;
	DialogSet dialogSetAlarm = null;
	ButtonAlarm buttonAlarm;
	ButtonConfig bConfig;

	public RelativeLayout mLayout;
	RelativeLayout rlPanelFile;
	LinearLayout rlSubPanelLayers;
	public Switch switchTypeGradient;
	public MultiGradientView multGradientView;
	
	public TextView tvDate;
	ImageButton buttonAdvance;
	Button btOK;
	LinearLayout llColoresSet;
	public MuestraColor muestraEnd;
	
	
	AlarmManager alarmManager;
	
	/**
	 * Orientation captured by checkSizes, and used to choose between landscape and portrait sizes.
	 */
	int orientation;
	
	/**
	 * Builds the whole screen and restores saved state; it is also run again by
	 * onConfigurationChanged, so every step must tolerate running twice on the same instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Keeps the display on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// java.util.Observable ignores an observer already registered, so the repeated call made
		// through onConfigurationChanged does not add a duplicate; onDestroy removes it.
		BroadcastObserver.getInstance().addObserver(this);
		
		app = (MyApplication) getApplicationContext();

		//NAVIGATION BAR COLOR
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
		    getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
		}		
		
		alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		
		// Must come first because the view sizes, margins and text sizes below all derive from
		// width, height and anchoBoton.
		checkSizes();
		
		// Empty string concatenation turns the File into its path string.
		String DOWNLOADS_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "";
		File dirDownloads = new File(DOWNLOADS_PATH);
		defaultPathName = dirDownloads.getAbsolutePath();
		
		//LAYOUT NEW
		mLayout = (RelativeLayout)this.findViewById(R.id.gamelayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This inflated instance is the layout that is later filled with views and shown through
		// setContentView(mLayout).
		mLayout = (RelativeLayout)inflater.inflate(R.layout.game_activity,null);
		
		
		//FULL-SCREEN
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//ORIENTATION
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		
		// Needs to be assigned before programAlarmManager and addViewsGradient, which both read
		// preferences.
		prefs = getSharedPreferences("mp3.alarm.reloj", Context.MODE_PRIVATE);

		//GAME CLASS
		this.vj = new VistaJuego(width, height, this, anchoBoton, orientation);
		
		setContentView(R.layout.game_activity);
		
		// The drawing view takes the full width and the full measured screen height.
		RelativeLayout.LayoutParams paramsVG = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		vj.setLayoutParams(paramsVG);
		
		// Clearing the inflated children makes vj the first child, so every view added later is
		// drawn above it.
		mLayout.removeAllViews();
		mLayout.addView(vj);
		
		//CREATE TEXTVIEW & SET FONT
	    tvDate = new TextView(this);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font/font.ttf");
		tvDate.setTypeface(myTypeface);
		
		// TextView.setTextSize(float) takes scaled pixels; with anchoBoton 60 this gives about
		// 17.1.
		tvDate.setTextSize(anchoBoton/3.5f);
		
		RelativeLayout.LayoutParams paramsTvDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsTvDate.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsTvDate.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Places the label below the vertical middle; on a 1080x1920 portrait screen this is
			// 960 + 150 = 1110 pixels from the top.
			paramsTvDate.topMargin = (int)((height/2.0f)+(anchoBoton*2.5f));
		}
		else
			paramsTvDate.topMargin = (int)((height/2.0f)+(anchoBoton*2.5f));
		
		// Rescheduling on each create keeps AlarmManager in step with whatever the alarm dialogs
		// stored in preferences.
		programAlarmManager();
		
		bPointerAdded = true;
		
		//SET FROM PREFERENCES (GRADIENT)
		int colorGradient1 = Color.CYAN;
		int colorGradient2 = Color.MAGENTA;
		
		// Stored as '#'-separated lists of 10 values. Colors default to two entries padded with
		// -2, and stops to 0 and 100 padded with -1.
		app.gradient.colors = Utils.parseaColors(prefs.getString("aColors", "" + colorGradient1 + "#" + colorGradient2 + "#-2#-2#-2#-2#-2#-2#-2#-2"));
		app.gradient.stops = Utils.parseaStops(prefs.getString("aStops", "0#100#-1#-1#-1#-1#-1#-1#-1#-1"));
	
		// Creates llColoresSet, btOK, multGradientView and switchTypeGradient, which the next
		// lines and updateGradient dereference.
		addViewsGradient();

		//idle state: gradient editor hidden
		if (app.state == app.STATE_NORMAL_STATE)
		{
			llColoresSet.setVisibility(View.GONE);
			btOK.setVisibility(View.GONE);			
		}

		// Makes the filled mLayout, not the resource layout set earlier, the visible content.
		setContentView(mLayout);
		
		boolean isGradient = prefs.getBoolean("bIsGradient", false);
		int mainColor = prefs.getInt("mainColor", Color.parseColor(app.sPaintMainColor));
		
		tvDate.setLayoutParams(paramsTvDate);
		
		// Both branches load the gradient end points, with defaults (200,200) and (300,300), so
		// the editor starts from the saved gradient even when a solid color is showing.
		if (isGradient)
		{
			app.bIsGradient = true;
			// Assigns references rather than copies, so edits the gradient view makes to these
			// arrays are also seen through app.gradient.
			multGradientView.aColors = app.gradient.colors;
			multGradientView.aStops = app.gradient.stops;
			
			app.gradient.pointStartGradient.x = prefs.getFloat("startx", 200);
			app.gradient.pointStartGradient.y = prefs.getFloat("starty", 200);
			app.gradient.pointEndGradient.x   = prefs.getFloat("endx", 300);
			app.gradient.pointEndGradient.y   = prefs.getFloat("endy", 300);
			app.gradient.bIsLinearGradient    = prefs.getBoolean("bIsLinearGradient", true);
			app.paintMain.setColor(mainColor);
			// updateGradient replaces app.paintMain with a new shader Paint, so this gradient
			// becomes what is drawn.
			updateGradient();
		}
		else
		{
			// Solid-color mode: the gradient data is still restored, but updateMainColor clears
			// every shader and applies mainColor.
			multGradientView.aColors = app.gradient.colors;
			multGradientView.aStops = app.gradient.stops;
			
			app.gradient.pointStartGradient.x = prefs.getFloat("startx", 200);
			app.gradient.pointStartGradient.y = prefs.getFloat("starty", 200);
			app.gradient.pointEndGradient.x   = prefs.getFloat("endx", 300);
			app.gradient.pointEndGradient.y   = prefs.getFloat("endy", 300);
			app.gradient.bIsLinearGradient    = prefs.getBoolean("bIsLinearGradient", true);
			
			app.bIsGradient = false;
			tvDate.setTextColor(mainColor);
			app.paintMain.setColor(mainColor);	
			updateMainColor();
		}
		
		// Added after the view and the editor strip, so the date is drawn above them.
		mLayout.addView(tvDate);
		
        buttonAlarm = new ButtonAlarm(this, this);
        RelativeLayout.LayoutParams paramsButtonAlarm;
        // Square button sized at 1.5 units in landscape and 2.5 in portrait; with anchoBoton 60 in
        // portrait that is 150 pixels.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        	paramsButtonAlarm = new RelativeLayout.LayoutParams((int)(anchoBoton*1.5),(int)(anchoBoton*1.5));
        else
        	paramsButtonAlarm = new RelativeLayout.LayoutParams((int)(anchoBoton*2.5),(int)(anchoBoton*2.5));

        paramsButtonAlarm.leftMargin = (int)(anchoBoton/10.0f);
        paramsButtonAlarm.topMargin = (int)(anchoBoton/10.0f);
        paramsButtonAlarm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsButtonAlarm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buttonAlarm.setLayoutParams(paramsButtonAlarm);		
        buttonAlarm.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				DialogAlarm dAlarm = new DialogAlarm(GameActivity.this, anchoBoton);
				dAlarm.setCanceledOnTouchOutside(true);
				dAlarm.show();
			}
		});
		mLayout.addView(buttonAlarm, paramsButtonAlarm);
		
		// Needs buttonAlarm, created just above, to show its on or off look.
		checkAlarmActive();
		
        bConfig = new ButtonConfig(this, this);
        RelativeLayout.LayoutParams paramsButtonConfig;
        
        //gradient settings state
        if (app.state == app.STATE_SET_GRADIENT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            
            paramsButtonConfig = new RelativeLayout.LayoutParams((int)(anchoBoton*1.5),(int)(anchoBoton*1.5));
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        	paramsButtonConfig = new RelativeLayout.LayoutParams((int)(anchoBoton*1.5),(int)(anchoBoton*1.5));
        else
        	paramsButtonConfig = new RelativeLayout.LayoutParams((int)(anchoBoton*2.5),(int)(anchoBoton*2.5));

        paramsButtonConfig.rightMargin = (int)(anchoBoton/10.0f);
        paramsButtonConfig.topMargin = (int)(anchoBoton/10.0f);
        paramsButtonConfig.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsButtonConfig.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bConfig.setLayoutParams(paramsButtonConfig);		
        bConfig.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				DialogSettings dSettings = new DialogSettings(GameActivity.this, anchoBoton);
				dSettings.setCanceledOnTouchOutside(true);
				dSettings.show();
			}
		});
		mLayout.addView(bConfig, paramsButtonConfig);
	}
    
    /**
     * Shared preferences store holding gradient, color and alarm settings; assigned in onCreate.
     */
    SharedPreferences prefs;
	/**
	 * Builds the gradient editor strip and the EXIT button inside mLayout; the strip holds the
	 * linear/radial switch with its labels, the remove and add buttons, the color swatch and the
	 * gradient bar.
	 */
	private void addViewsGradient()
	{
		// Spacing grows with screen width: under 1000 pixels gives 15, under 1500 gives 30,
		// anything wider gives 40.
		float marginLine = 0;
		if (width < 1000)
			marginLine = 15;
		else if (width < 1500)
			marginLine = 30;
		else 
			marginLine = 40;

		LinearLayout.LayoutParams params;
		// Horizontal strip centred at the top of the screen; onCreate and btOK hide it in the
		// normal state.
		llColoresSet = new LinearLayout(this);		
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params0.topMargin = (int)(anchoBoton/10.0f);
		params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params0.addRule(RelativeLayout.CENTER_HORIZONTAL);		
		
		llColoresSet.setOrientation(LinearLayout.HORIZONTAL);
		llColoresSet.setLayoutParams(params0);
		mLayout.addView(llColoresSet);
		
		// Starts with the same color and stop arrays held in app.gradient.
		multGradientView = new MultiGradientView(this, this, app.gradient.colors, app.gradient.stops);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int)(marginLine);
		multGradientView.setLayoutParams(params);
		
		// Swatch for the selected color; it starts black and is set to the first gradient color at
		// the end of this method.
		muestraEnd = new MuestraColor(this, this, Color.BLACK);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		muestraEnd.setLayoutParams(params);
		params.topMargin =  (int)(marginLine + 15);
		params.leftMargin = (int)(marginLine);
		
		// Opens the gradient color picker with the swatch's current color and the index of the
		// selected stop.
		muestraEnd.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
		       	int color = muestraEnd.mPaint.getColor();
				int id = multGradientView.iSelected;
				CPDialogGradient cpDialogGradient = new CPDialogGradient(GameActivity.this, GameActivity.this, color, id);
				cpDialogGradient.show();
			}
		});
		
		// EXIT saves the edited gradient under the same keys onCreate reads back, marks gradient
		// mode as active, returns to the normal state and hides the editor.
		btOK = new Button(this);
		btOK.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				app = (MyApplication) getApplicationContext();	
				
				//back to idle state
				app.state = app.STATE_NORMAL_STATE;
				// Each value goes through its own edit and a synchronous commit, so every key is
				// written to storage before the next line runs.
				prefs.edit().putBoolean("bIsGradient", true).commit();
				prefs.edit().putString("aColors", Utils.getStringFromColors(app.gradient.colors)).commit();
				prefs.edit().putString("aStops" , Utils.getStringFromStops(app.gradient.stops)).commit();
				prefs.edit().putFloat("startx"  , app.gradient.pointStartGradient.x).commit();
				prefs.edit().putFloat("starty"  , app.gradient.pointStartGradient.y).commit();
				prefs.edit().putFloat("endx"    , app.gradient.pointEndGradient.x).commit();
				prefs.edit().putFloat("endy"    , app.gradient.pointEndGradient.y).commit();
				prefs.edit().putBoolean("bIsLinearGradient", app.gradient.bIsLinearGradient).commit();
				updateGradient();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR); //MODE AUTO ROTATION
				llColoresSet.setVisibility(View.GONE);
				btOK.setVisibility(View.GONE);
			}
		});
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.rightMargin = 10;
		params2.bottomMargin  = (int)(anchoBoton/10.0f);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btOK.setLayoutParams(params2);
		btOK.setTextSize(anchoBoton/10f);
		
		btOK.setBackgroundResource(R.drawable.custom_button);
		btOK.setText("EXIT");
		
		mLayout.addView(btOK);
		
		// ADD COLOR inserts the swatch color at stop 50; the count stops at the first -1 stop, and
		// ten colors fill all ten slots of the padded arrays.
		Button buttonPlus = new Button(this);
		buttonPlus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				int nColors = 0;
				// Counts the stops that are in use, so stops 0,100,-1,... give 2; with no -1
				// present the count equals the array length.
				for (int i = 0; i < multGradientView.aStops.length; i++)
				{
					if (multGradientView.aStops[i] == -1)
						break;
					else
						nColors++;
				}
				
				if (nColors == 10)
				{
					SafeToast.makeText(GameActivity.this, "No more than 10 colors allowed", Toast.LENGTH_LONG);
					return;
				}
				else
				{
					// The new stop goes into the first free slot and becomes selected before
					// reorderColors runs; for example stops 0,100 become 0,100,50 before
					// reordering.
					multGradientView.aStops[nColors] = 50;
					multGradientView.aColors[nColors] = muestraEnd.getColor();
					multGradientView.iSelected = nColors;
					multGradientView.reorderColors();
					multGradientView.invalidate();
					
					muestraEnd.invalidate();

					updateGradient();
				}
			}
		});
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin =  (int)(marginLine);
		params.leftMargin = (int)(marginLine);
		buttonPlus.setLayoutParams(params);
		buttonPlus.setBackgroundResource(R.drawable.custom_button);
		buttonPlus.setText("ADD COLOR");
		buttonPlus.setTextSize(anchoBoton/10f);
		
		// REMOVE COLOR deletes the selected stop and keeps at least two colors.
		Button buttonMinus = new Button(this);
		buttonMinus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				int nColors = 0;
				for (int i = 0; i < multGradientView.aStops.length; i++)
				{
					if (multGradientView.aStops[i] == -1)
						break;
					else
						nColors++;
				}
				
				if (nColors == 2)
				{
					SafeToast.makeText(GameActivity.this, "No less than 2 colors allowed", Toast.LENGTH_LONG);
				}
				else
				{
					// Fresh arrays prefilled with the padding markers, -1 for stops and -2 for
					// colors, so the slot freed by the removal reads as unused.
					float[] newStops = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
					int[] newColors = {-2, -2, -2, -2, -2, -2, -2, -2, -2, -2};
		
					int cont = 0;
					// Copies every slot except the selected one, padding included; with stops
					// 0,50,100 and slot 1 selected the result is 0,100,-1,....
					for (int i = 0; i < multGradientView.aStops.length; i++)
					{
						if (i != multGradientView.iSelected)
						{
							newStops[cont] = multGradientView.aStops[i];
							newColors[cont] = multGradientView.aColors[i];
							cont++;
						}
					}
					
					multGradientView.aStops = newStops;
					multGradientView.aColors = newColors;
					// The selection moves to the previous entry so it still points at an existing
					// color, and the swatch then shows that color.
					if (multGradientView.iSelected > 0)
						multGradientView.iSelected--;

					multGradientView.invalidate();
					
					muestraEnd.setColor(multGradientView.aColors[multGradientView.iSelected]);
					muestraEnd.invalidate();
					updateGradient();
				}
			}
		});
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin =  (int)(marginLine);
		params.leftMargin = (int)(marginLine);
		buttonMinus.setLayoutParams(params);
		buttonMinus.setTextSize(anchoBoton/10f);
		buttonMinus.setBackgroundResource(R.drawable.custom_button);
		buttonMinus.setText("REMOVE COLOR");
		
		// Checked means radial and unchecked means linear, matching the labels on either side of
		// it.
		switchTypeGradient = new Switch(this);
		switchTypeGradient.setChecked(false);
		app.gradient.bIsLinearGradient = prefs.getBoolean("bIsLinearGradient", true);
		switchTypeGradient.setChecked(!app.gradient.bIsLinearGradient);
	
		// The listener is attached after the initial setChecked calls, so restoring the saved
		// state does not trigger updateGradient.
		switchTypeGradient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				app.gradient.bIsLinearGradient = !isChecked;
				updateGradient();
			}
		});		
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin =  (int)(marginLine);
		switchTypeGradient.setLayoutParams(params);
		switchTypeGradient.setPadding(20, 20, 20, 20);
		
		// tvRadial and tvLineal share one LayoutParams object with the same top margin.
		MyTextView tvRadial = new MyTextView(this);
		tvRadial.setText("radial");
		tvRadial.setTextSize(anchoBoton/10f);
		tvRadial.setTextColor(Color.WHITE);
		
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin =  (int)(marginLine);
		tvRadial.setLayoutParams(params);
		
		
		MyTextView tvLineal = new MyTextView(this);
		tvLineal.setText("lineal");
		tvLineal.setTextSize(anchoBoton/10f);
		tvLineal.setTextColor(Color.WHITE);
		tvLineal.setLayoutParams(params);
		// Adding order fixes the left-to-right layout: lineal, switch, radial, then the buttons,
		// the swatch and the gradient bar.
		llColoresSet.addView(tvLineal);
		llColoresSet.addView(switchTypeGradient);
		llColoresSet.addView(tvRadial);
		
		llColoresSet.addView(buttonMinus);
		llColoresSet.addView(buttonPlus);
		llColoresSet.addView(muestraEnd);
		llColoresSet.addView(multGradientView);
		
		muestraEnd.mPaint.setColor(app.gradient.colors[0] );			
	}

	/**
	 * Reads the display size and derives the base units; for example a 1920x1080 landscape display
	 * gives anchoBoton = 1920 / 19 ≈ 101.
	 */
	@SuppressWarnings("deprecation")
	private void checkSizes()
	{
		Display display = getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		
		// Portrait divides the width by 18 for buttons and the height by 19 for dialogs; landscape
		// uses width / 19 for both.
		orientation = getResources().getConfiguration().orientation;	
		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
		    anchoBoton = width / 19f;
		    anchoBotonDialogos = width/ 19f;
		}
		else
		{
	    	anchoBoton = width / 18f;
	    	anchoBotonDialogos = height / 19f;
		}		
	}

	/**
	 * When Android hands a configuration change to the activity instead of recreating it, the
	 * whole UI is rebuilt by rerunning onCreate, which measures again for the new orientation.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    // Clearing first keeps the old child views out of the layout that onCreate rebuilds.
	    mLayout.removeAllViews();
	    onCreate(null);
	}	

	/**
	 * Builds a shader from the editor's current stops, colors and end points and applies it to
	 * app.paintMain, the date label and the buttons.
	 */
	public void updateGradient()
	{
		app.bIsGradient = true;
		if (app.gradient == null)
		{
			app.gradient = new Gradient();
		}
		// The switch state decides the gradient type, so callers only need to change the switch.
		app.gradient.bIsLinearGradient = !switchTypeGradient.isChecked();
		// Shares the editor's arrays, including the new ones REMOVE COLOR creates, with
		// app.gradient.
		app.gradient.colors = multGradientView.aColors;
		app.gradient.stops = multGradientView.aStops;
		Paint paint = new Paint();

		paint.setStyle(Paint.Style.FILL);		
		// Linear runs from the start point to the end point; radial is centred on the start point
		// with radius equal to their distance, about 141.4 for the defaults (200,200) and
		// (300,300). MIRROR reflects the gradient beyond its ends.
		if (app.gradient.bIsLinearGradient)
		{
			paint.setShader(
				new LinearGradient(
					app.gradient.pointStartGradient.x,
					app.gradient.pointStartGradient.y,
					app.gradient.pointEndGradient.x,
					app.gradient.pointEndGradient.y,
					app.getColorsFromArray(multGradientView.aColors),
					app.getStopsFromArray(multGradientView.aStops),
					Shader.TileMode.MIRROR));
		}
		else
		{
			paint.setShader( 
				new RadialGradient(
					app.gradient.pointStartGradient.x,
					app.gradient.pointStartGradient.y,
					(float)Utils.distPoints(app.gradient.pointStartGradient, app.gradient.pointEndGradient),
					app.getColorsFromArray(multGradientView.aColors),
					app.getStopsFromArray(multGradientView.aStops),
					Shader.TileMode.MIRROR));
		}

		// A new Paint object is stored in the shared application state, not the one held before.
		app.paintMain = new Paint(paint);
		
		
		tvDate.getPaint().clearShadowLayer();
		tvDate.getPaint().setShader(paint.getShader());
		
		vj.updateDigitsandDots();
		vj.invalidate();
		
		// The null checks matter on the first onCreate, which calls this before the buttons are
		// created.
		if (buttonAlarm != null)
			buttonAlarm.invalidate();
		if (bConfig != null)
			bConfig.invalidate();
	}
	
	/**
	 * Switches back to the solid color saved under mainColor, clearing the shaders on the main
	 * paint and on the date text.
	 */
	public void updateMainColor()
	{
		app.bIsGradient = false;
		int mainColor = prefs.getInt("mainColor", Color.parseColor(app.sPaintMainColor));
		app.paintMain.setColor(mainColor);
		app.paintMain.setShader(null);
		tvDate.setTextColor(mainColor);
		tvDate.getPaint().setShader(null);
		
		vj.updateDigitsandDots();
		vj.invalidate();
		tvDate.requestLayout();
	}	
	
	/**
	 * Any exception thrown by the platform while saving state is logged instead of propagating.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) 
	{
		try
		{
			super.onSaveInstanceState(outState);			
		}
		catch (Exception e)
		{
			Log.e("GameActivity", e.getMessage());
		}		
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		BroadcastObserver.getInstance().deleteObserver(this);
	}
	
    /**
     * Opens the audio file picker for tempIdAlarm, first asking for storage read access if it is
     * not granted; request code 1 is handled in onRequestPermissionsResult.
     */
    public void checkPermissionRead()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        else
        {
			DialogFilePicker dFilePicker = new DialogFilePicker(GameActivity.this,  tempIdAlarm, 0, null, defaultPathName);
			dFilePicker.show();	
        }
    }

	/**
	 * For request code 1, a grant opens the same picker checkPermissionRead would have opened; a
	 * denial, or an empty result from an interrupted request, shows a toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		    case 1:
		    {
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					DialogFilePicker dFilePicker = new DialogFilePicker(GameActivity.this,  tempIdAlarm, 0, null, defaultPathName);
					dFilePicker.show();	
		        }
			    else
			    {
			    	SafeToast.makeText(GameActivity.this, "SVG couldn't be exported", Toast.LENGTH_SHORT);			    	
			    }
		    }	    	
		}
	}
	
	/**
	 * Cancels all three alarms, then for each enabled id schedules only its nearest selected
	 * weekday. After an alarm fires, update calls this again; the fired day's time is then in the
	 * past and pushed a week ahead, so the next nearest day is chosen.
	 */
	public void programAlarmManager()
	{
		// Cancelling first means an alarm switched off in preferences stays unscheduled.
		cancelAlarmManager();
		
		// Alarm ids run from 1 to 3 and suffix the keys onoff, days, time, mp3 and volumen.
		for (int i = 1; i < 4; i++)
		{
			if (prefs.getBoolean("onoff" + i, false))
			{
				// Days are stored as a string of single digits from 0 (Monday) to 6 (Sunday); an
				// empty string leaves that alarm unscheduled.
				String sDayWeeks = prefs.getString("days" + i, "");
				char dayWeeks[] = new char[7];
				sDayWeeks.getChars(0, sDayWeeks.length(), dayWeeks, 0);
		        long currentTsToAlarm = -1;
				int nDayWeekToProgram = -1;
		        // Keeps the weekday with the smallest delay; if it is Wednesday 10:00 and days are
		        // "04" at 07:30, Monday lies a week away while Friday is 45.5 hours away, so
		        // Friday wins.
		        for (int j = 0; j < sDayWeeks.length(); j++)
		        {
		            long candidateTsToAlarm = checkTsToAlarm(Integer.parseInt("" + dayWeeks[j]), i);
		            // A -1 means this alarm has no stored time, so it is skipped and the next
		            // alarm is programmed.
		            if (candidateTsToAlarm == -1)
		                break;
		            if (currentTsToAlarm == -1)
		            {
		                currentTsToAlarm = candidateTsToAlarm;
		                nDayWeekToProgram = Integer.parseInt("" + dayWeeks[j]);
		            }
		            else if (candidateTsToAlarm < currentTsToAlarm)
		            {
		                currentTsToAlarm = candidateTsToAlarm;
		                nDayWeekToProgram = Integer.parseInt("" + dayWeeks[j]);
		            }
		        }
		        // Stays -1 when no day was listed or no time is stored, and nothing is scheduled.
		        if (nDayWeekToProgram != -1)
		        	programAlarm(nDayWeekToProgram, i);
			}
		}
	}
	
	/**
	 * Every receiver class is matched with request code 0 and the same component that programAlarm
	 * uses, so each cancel matches that alarm's PendingIntent; extras play no part in the match.
	 * Separate try blocks let a failure on one alarm leave the others to be cancelled.
	 */
	public void cancelAlarmManager()
	{
		PendingIntent intentForAlarmManager = PendingIntent.getBroadcast(
				this,
				0,
				new Intent(this, AlarmReceiver1.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		try
		{
			alarmManager.cancel(intentForAlarmManager);
		}
		catch (Exception exception) 
		{
			Log.e("", "AlarmManager update was not canceled. " + exception.toString());
		}
		
		intentForAlarmManager = PendingIntent.getBroadcast(
				this,
				0,
				new Intent(this, AlarmReceiver2.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		try
		{
			alarmManager.cancel(intentForAlarmManager);
		}
		catch (Exception exception) 
		{
			Log.e("", "AlarmManager update was not canceled. " + exception.toString());
		}
		
		intentForAlarmManager = PendingIntent.getBroadcast(
				this,
				0,
				new Intent(this, AlarmReceiver3.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		try
		{
			alarmManager.cancel(intentForAlarmManager);
		}
		catch (Exception exception) 
		{
			Log.e("", "AlarmManager update was not canceled. " + exception.toString());
		}
	}
	
	/**
	 * Returns true as soon as any of the three alarms is enabled and updates the alarm button's
	 * look to match; buttonAlarm must already exist.
	 */
	public boolean checkAlarmActive()
	{
		for (int i = 1; i < 4; i++)
			if (prefs.getBoolean("onoff" + i, false))
			{
				buttonAlarm.setOn();
				buttonAlarm.requestLayout();
				return true;
			}
		buttonAlarm.setOff();
		buttonAlarm.requestLayout();
		return false;
	}
	
	/**
	 * Schedules one wake-up broadcast to the receiver class of nIdAlarm, at the stored time on the
	 * given weekday. nIdAlarm comes only from programAlarmManager's loop over 1 to 3.
	 */
	private void programAlarm(int nDayWeekToProgram, int nIdAlarm)
	{
		int valueCalendar = 0;
		// Maps the stored digit to Calendar constants: 0 is Monday through 6 is Sunday.
		switch (nDayWeekToProgram)
		{
			case 0: valueCalendar = Calendar.MONDAY; break;
			case 1: valueCalendar = Calendar.TUESDAY; break;
			case 2: valueCalendar = Calendar.WEDNESDAY; break;
			case 3: valueCalendar = Calendar.THURSDAY; break;
			case 4: valueCalendar = Calendar.FRIDAY; break;
			case 5: valueCalendar = Calendar.SATURDAY; break;
			case 6: valueCalendar = Calendar.SUNDAY; break;
		}
		
		Calendar calendar = Calendar.getInstance();
		// Moves to that weekday within the calendar's current week, keeping today's time until the
		// hour and minute are set below.
		calendar.set(Calendar.DAY_OF_WEEK, valueCalendar);
		
		// An alarm without an audio file is not scheduled.
		String sPath = prefs.getString("mp3" + nIdAlarm, "");
		if (sPath.equals(""))
			return;
		
		Intent intent;
		switch (nIdAlarm)
		{
			case 1: intent = new Intent(this, AlarmReceiver1.class); break;
			case 2: intent = new Intent(this, AlarmReceiver2.class); break;
			case 3: intent = new Intent(this, AlarmReceiver3.class); break;
			default : intent = null;
		}
		// FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so the receiver
		// gets this id.
		intent.putExtra("idAlarm", nIdAlarm);
		PendingIntent intentForAlarmManager = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Time is stored as hour and minute around the first colon, so "7:05" becomes 7 and 5; "N"
		// means no time stored.
		String sHour = prefs.getString("time" + nIdAlarm, "N");
		if (sHour.equals("N"))
			return;
		
		int hour = Integer.parseInt(sHour.substring(0, sHour.indexOf(":")));
		int minute = Integer.parseInt(sHour.substring(sHour.indexOf(":")+1, sHour.length()));
		
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		
		//If alarm is before now, program for the next week
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) 
		{
			calendar.add(Calendar.DAY_OF_YEAR, 7);
		}
		
		// From KitKat onward set() may be delayed and batched, so setExact is used there to fire
		// at the requested moment.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intentForAlarmManager);
		}
		else
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intentForAlarmManager);
	}
	
	/**
	 * Returns the milliseconds from now until the next occurrence of the weekday at the alarm's
	 * stored time, or -1 when no time is stored. A time already past this week is moved seven days
	 * on, so the result lies between 0 and about a week.
	 */
	private long checkTsToAlarm(int dayWeek, int nIdAlarm)
	{
		int valueCalendar = 0;
		switch (dayWeek)
		{
			case 0: valueCalendar = Calendar.MONDAY; break;
			case 1: valueCalendar = Calendar.TUESDAY; break;
			case 2: valueCalendar = Calendar.WEDNESDAY; break;
			case 3: valueCalendar = Calendar.THURSDAY; break;
			case 4: valueCalendar = Calendar.FRIDAY; break;
			case 5: valueCalendar = Calendar.SATURDAY; break;
			case 6: valueCalendar = Calendar.SUNDAY; break;
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_WEEK, valueCalendar);
		
		// Same time format and "N" marker as programAlarm.
		String sHour = prefs.getString("time" + nIdAlarm, "N");
		if (sHour.equals("N"))
			return -1;
		
		int hour = Integer.parseInt(sHour.substring(0, sHour.indexOf(":")));
		int minute = Integer.parseInt(sHour.substring(sHour.indexOf(":")+1, sHour.length()));
		
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		
		//If alarm is before now, program for the next week
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) 
		{
			calendar.add(Calendar.DAY_OF_YEAR, 7);
		}
		// For Wednesday 10:00 now and Friday 07:30 this yields 45.5 hours, which is 163,800,000
		// milliseconds.
		return calendar.getTimeInMillis() - System.currentTimeMillis();
	}
	
	/**
	 * Music stream volume saved before an alarm raises it.
	 */
	int oldVolume = 0;
	/**
	 * Observer callback from BroadcastObserver when an alarm fires. idAlarm must be the Integer
	 * alarm id (1 to 3).
	 */
	public void update(Observable observable, Object idAlarm)
	{
		// Pulls the alarm id out of the notification, then returns at once if an alarm player
		// already exists.
		int nIdAlarm = (Integer) idAlarm;
		if (mpAlarm != null)
			return;
		// The volume setting defaults to half of the music stream's maximum.
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		String sPath = prefs.getString("mp3" + nIdAlarm, "");
		int nVolumen = prefs.getInt("volumen" + nIdAlarm, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);			
		// With no audio file for this alarm, the method returns before the volume is touched or
		// the alarm is rescheduled.
		if (sPath.equals(""))
			return;
		// Remember the current level, then set the alarm's level on the music stream without
		// showing the system volume UI.
		oldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumen, 0);
		
		mpAlarm = MediaPlayer.create(this, Uri.parse(sPath));
		// create gives null for a file that is gone or can't be decoded; the volume goes back.
		if (mpAlarm != null)
		{
			// Looping keeps the sound going until the player is stopped.
			mpAlarm.setLooping(true);
			mpAlarm.start();
		}
		else
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
		// Schedules the next occurrence now that this one has fired.
		programAlarmManager();
	}	
	
	/**
	 * An example string array that can be parsed into command lists. there are four defined commands:<ul> <li> M x y -
	 * moveTo(x, y) <li> L x y - lineTo(x, y) <li> C x1 y1 x2 y2 x y - cubicTo(x1, y1, x2, y2, x, y) <li> Z - close() </ul>
	 *
	 * A numeric expression in the input string is a float value. A command expression in the input string is a single
	 * character.
	 *
	 * for example:
	 * String mCommandSampleData[] = {
	        "M225,0 L0,125 L450,125 Z",
	        "M40,150 L140,49 L208,117 L360,27 L417,84 L360,200 L40,200 Z",
	        "M20,51 C65,-31 83,130 450,30 L20,250",
	        "M30,-30 L250,250 C250,0 0,0 0,250 L250,250 Z"
    }
	 */
	
	public void readPath(String data, Path path)
	{
		// Parses the path data into path, adding each command to the segments it already holds.
		try {
			// Splitting on single spaces or commas means two separators in a row yield an empty
			// token, which ends in the unknown-command exception.
			String[] pathString = data.split("[ ,]");
			// Each command consumes a fixed count of numbers: two for M and L, six for C, none for
			// Z. For example "M225,0 L0,125 Z" becomes moveTo(225,0), lineTo(0,125) and close().
			for (int i = 0; i < pathString.length;) {
			   String cmd = pathString[i++];
			   if (cmd.equals("M"))
				   path.moveTo(Float.valueOf(pathString[i++]), Float.valueOf(pathString[i++]));
			   else if (cmd.equals("C"))
				   path.cubicTo(Float.valueOf(pathString[i++]), Float.valueOf(pathString[i++]), 
		            		   Float.valueOf(pathString[i++]), Float.valueOf(pathString[i++]), 
		            		   Float.valueOf(pathString[i++]), Float.valueOf(pathString[i++]));
			   else if (cmd.equals("L"))
				   path.lineTo(Float.valueOf(pathString[i++]), Float.valueOf(pathString[i++]));
			   else if (cmd.equals("Z"))
				   path.close();
			   else 
				   throw new RuntimeException("unknown command [" + cmd + "]");
			}
		} catch (IndexOutOfBoundsException ioobe) {
			// A command missing its numbers runs past the token array and is reported as bad data;
			// a token that is not a number throws NumberFormatException from Float.valueOf, which
			// passes through uncaught.
			throw new RuntimeException("bad data ", ioobe);
		}
	}
}
