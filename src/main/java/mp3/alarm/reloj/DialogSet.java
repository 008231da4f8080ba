/*
 * Edits one numbered alarm in a dialog and saves each change at once to the app's shared
 * preferences, under keys that end in the alarm id: "time", "days", "onoff", "mp3" and "volumen".
 * onCreate reads the stored values, builds the hour and minute pickers with their +/- buttons,
 * ticks the weekday boxes and sets the switch. Only after that does it attach the listeners, so
 * loading the values never writes them back. Each listener commits its own key. The on/off switch
 * also checks that days and an mp3 are set, then asks the activity to recheck and reschedule its
 * alarms. setDaysWeek writes the weekday digit string and setCheckBoxes reads it.
 */
package mp3.alarm.reloj;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import java.util.Calendar;

import mp3.alarm.reloj.utils.SafeToast;

public class DialogSet extends Dialog {
	
	/**
	 * Owning activity, used as the context and for its alarm scheduling, permission request and
	 * temporary mp3 name and path fields.
	 */
	public GameActivity c;
	SharedPreferences prefs ;
	CheckBox cbMon, cbTue, cbWed, cbThu, cbFri, cbSat, cbSun;
	float anchoBoton=0f; 	
	/**
	 * Both pickers are read by every +/- listener, because each change rewrites the full "h:m"
	 * string, not just one half.
	 */
	TwoDigitCustomView twoDigHora, twoDigMinutos;

	/**
	 * Alarm number appended to every preference key, so each alarm keeps separate settings; alarm
	 * 2 uses "time2", "days2", "onoff2" and so on.
	 */
	int idAlarm = 0;
	
	public DialogSet(GameActivity a, float a_anchoBoton, int id) {
		super(a);
		this.c = a;
		this.idAlarm=id;
		this.anchoBoton=a_anchoBoton; 	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The transparent window background leaves only what the dialog_set layout draws.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Window features must be requested before setContentView; calling them in the other order
		// makes Android throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_set);

		// CHANGE DA NAME
		MyTextView nameAlarm = (MyTextView) this.findViewById(R.id.nameAlarm);
        nameAlarm.setText("ALARM " + this.idAlarm);

		prefs = c.getSharedPreferences("mp3.alarm.reloj", Context.MODE_PRIVATE);
		
//**************************************************************************************
		//CALCULAMOS EL PICKER DE HORAS
//**************************************************************************************
		String sTime = prefs.getString("time"+this.idAlarm, "N");
		int h ;
		int m ;
		// "N" is the default meaning no time was ever saved, so the picker starts at the current
		// clock time.
		if (sTime.equals ("N")) {
			Calendar now = Calendar.getInstance();
			h = now.get(Calendar.HOUR_OF_DAY);
			m = now.get(Calendar.MINUTE);
		} else {
			// The stored value splits at the colon: "7:05" gives h=7 and m=5. Saved values are not
			// zero-padded, so "7:5" parses the same way.
			h = Integer.parseInt(sTime.substring(0,sTime.indexOf(":")));
			m = Integer.parseInt(sTime.substring(sTime.indexOf(":")+1,sTime.length()));
		}
		twoDigHora = new TwoDigitCustomView(c, h);
		twoDigMinutos = new TwoDigitCustomView(c, m);
		
//*****************************************************************************    
		//INCORPORACION BOTONES DE LA SERIE HORAS
//*****************************************************************************
		
		LinearLayout llhours = (LinearLayout) this.findViewById(R.id.llHours);
		llhours.addView(twoDigHora);
	    
		float altoMate = 30;
		float densidad = c.getResources().getDisplayMetrics().density;
		// Converts 30 dp to pixels and rounds to nearest; at density 2.0 this gives 30*2+0.5 =
		// 60.5, truncated to 60 px square buttons.
		int pixeles = (int) (altoMate * densidad + 0.5f);
		
		final LinearLayout llButtonshours = (LinearLayout) this.findViewById(R.id.llButtonsHours);
		final AutoRepeatButton btDecrementHours = new AutoRepeatButton(c);
		final AutoRepeatButton btIncrementHours = new AutoRepeatButton(c);
		// One LayoutParams object is shared by both hour buttons; the minute buttons get a fresh
		// one below.
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(pixeles, pixeles);
		lp.topMargin=3;
		btDecrementHours.setText("-");
		btIncrementHours.setText("+");
		
		btIncrementHours.setPadding(0,0,0,0);
		btDecrementHours.setPadding(0,0,0,0);
		
		btDecrementHours.setTextColor(Color.BLACK);
		btIncrementHours.setTextColor(Color.BLACK);
		
		btIncrementHours.setLayoutParams(lp);
		btDecrementHours.setLayoutParams(lp);
		btIncrementHours.setBackgroundResource(R.drawable.custom_button);
		btDecrementHours.setBackgroundResource(R.drawable.custom_button);
		
		btDecrementHours.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				try {
					int i = twoDigHora.getValue();
					// Decrement stops at 0. Increment stops once the value reaches 23.
					if (i == 0) return;
					twoDigHora.setValue(--i);
		    		// commit() writes synchronously before returning, so the activity sees the new
		    		// time the next time it reads preferences.
		    		prefs.edit().putString("time"+idAlarm, twoDigHora.getValue()+":"+twoDigMinutos.getValue()).commit();
		    		
				} catch (NumberFormatException e) {}
			}
		});	
		
		btIncrementHours.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				try {
					int i = twoDigHora.getValue();
					// Hours stay within 0..23 and never wrap around to 0.
					if (i==23) return;
					twoDigHora.setValue(++i);
		    		prefs.edit().putString("time"+idAlarm, twoDigHora.getValue()+":"+twoDigMinutos.getValue()).commit();
		    		
				} catch (NumberFormatException e) {}
			}
		});	
		
		// The increment button is added before the decrement button, so "+" comes first in the
		// container.
		llButtonshours.addView(btIncrementHours);
		llButtonshours.addView(btDecrementHours);
		
		
//*************************************************************************
		//Calculamos el picker de minutos
//*************************************************************************
		LinearLayout llMinutes = (LinearLayout) this.findViewById(R.id.llMinutes);
		llMinutes.addView(this.twoDigMinutos);
		
		final LinearLayout llButtonsMinutes = (LinearLayout) this.findViewById(R.id.llButtonsMinutes);
		final AutoRepeatButton btDecrementMin = new AutoRepeatButton(c);
		final AutoRepeatButton btIncrementMin = new AutoRepeatButton(c);
		lp =new LinearLayout.LayoutParams(pixeles, pixeles);
		lp.topMargin=3;		
		btDecrementMin.setText("-");
		btIncrementMin.setText("+");
		btIncrementMin.setPadding(0,0,0,0);
		btDecrementMin.setPadding(0,0,0,0);
		
		btDecrementMin.setTextColor(Color.BLACK);
		btIncrementMin.setTextColor(Color.BLACK);
		
		btIncrementMin.setLayoutParams(lp);
		btDecrementMin.setLayoutParams(lp);
		btIncrementMin.setBackgroundResource(R.drawable.custom_button);
		btDecrementMin.setBackgroundResource(R.drawable.custom_button);
		
		btDecrementMin.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				try {
					int i = twoDigMinutos.getValue();
					if (i == 0) return;
					twoDigMinutos.setValue(--i);
		    		prefs.edit().putString("time"+idAlarm, twoDigHora.getValue()+":"+twoDigMinutos.getValue()).commit();
		    		
				} catch (NumberFormatException e) {}
			}
		});	
		
		btIncrementMin.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				try {
					int i = twoDigMinutos.getValue();
					// Minutes stay within 0..59; reaching 59 does not roll over into the hour.
					if (i==59) return;
					twoDigMinutos.setValue(++i);
		    		prefs.edit().putString("time"+idAlarm, twoDigHora.getValue()+":"+twoDigMinutos.getValue()).commit();
		    		
				} catch (NumberFormatException e) {}
			}
		});	
		
		llButtonsMinutes.addView(btIncrementMin);
		llButtonsMinutes.addView(btDecrementMin);
		
//*************************************************************************
		//INICIALIZO EL EL LOS DAYS OF WEEK SEGUN ESTUVIESEN O NO
//**************************************************************************
		String daysWeek = prefs.getString("days"+idAlarm, "");
		
		cbMon = (CheckBox) this.findViewById(R.id.cbMonday);
		// Every box is cleared first because setCheckBoxes only ever sets boxes to checked.
		cbMon.setChecked(false);
		
		cbTue = (CheckBox) this.findViewById(R.id.cbTuesday);
		cbTue.setChecked(false);
		cbWed = (CheckBox) this.findViewById(R.id.cbWednesday);
		cbWed.setChecked(false);
		cbThu = (CheckBox) this.findViewById(R.id.cbThursday);
		cbThu.setChecked(false);
		cbFri = (CheckBox) this.findViewById(R.id.cbFriday);
		cbFri.setChecked(false);
		cbSat = (CheckBox) this.findViewById(R.id.cbSaturday);
		cbSat.setChecked(false);
		cbSun = (CheckBox) this.findViewById(R.id.cbSunday);
		cbSun.setChecked(false);
		
		// Runs before the change listeners are attached, so ticking the saved days does not
		// trigger setDaysWeek writes.
		setCheckBoxes(daysWeek);
		
		cbMon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Rebuilds the string from all seven boxes rather than editing one digit, so the
				// digits always stay in Monday-to-Sunday order.
				setDaysWeek();
			}			
		});		
		cbTue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDaysWeek();
			}			
		});		
		cbWed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDaysWeek();
			}			
		});		
		cbThu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDaysWeek();
			}			
		});		
		cbFri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDaysWeek();
			}			
		});		
		cbSat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDaysWeek();
			}			
		});		
		cbSun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDaysWeek();
			}			
		});	
		
		final Switch sONOFF = (Switch) this.findViewById(R.id.sOnOff);
		// Set before the listener is attached, so restoring the saved state runs none of the
		// checks or rescheduling below.
		boolean OnOff = prefs.getBoolean("onoff"+idAlarm, false);		
		sONOFF.setChecked(OnOff);
		
		sONOFF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
		            boolean isChecked) {
		        if (isChecked) {
		        	
		        	//***********************************************************************************
		        	//COMPROBAMOS SI ESTAN LOS DIAS DE LA SEMANA INDICADOS SI NO LOS ESTAN NO PROGRAMAMOS NADA
		        	//***********************************************************************************
		        	String daysWeek = prefs.getString("days"+idAlarm, "");
		        	// With no weekday saved the alarm cannot be enabled; the switch is turned back
		        	// off and the stored flag is forced to false.
		        	if (daysWeek.length()==0) {
		        		SafeToast.makeText(c, "You must select at least one day of the week", Toast.LENGTH_LONG);
		        		// Unchecking the switch from inside its own listener fires it again with
		        		// isChecked false, which runs the else branch as well.
		        		sONOFF.setChecked(false);
		        		prefs.edit().putBoolean("onoff"+idAlarm, false).commit();
		        		c.checkAlarmActive();
		        		c.programAlarmManager();
			        	return;
		        	}
		        	//***********************************************************************************
		        	//COMPROBAMOS SI ESTAN UN MP3 ASIGNADO
		        	//***********************************************************************************
		        	String mp3 = prefs.getString("mp3"+idAlarm, "");
		        	if (mp3.length()==0) {
		        		SafeToast.makeText(c, "You must select a mp3 file", Toast.LENGTH_LONG);
		        		sONOFF.setChecked(false);
		        		prefs.edit().putBoolean("onoff"+idAlarm, false).commit();
		        		c.checkAlarmActive();
		        		c.programAlarmManager();
			        	return;
		        	}

		        	// Both checks passed, so the alarm is marked active and the activity
		        	// recomputes and schedules its alarms.
		        	prefs.edit().putBoolean("onoff"+idAlarm, true).commit();
		        	c.checkAlarmActive();
			        c.programAlarmManager();
		        } else {
		        	prefs.edit().putBoolean("onoff"+idAlarm, false).commit();
		        	c.checkAlarmActive();
		        	c.programAlarmManager();
		        }
		    }
		});

		
//*********************************************
		//ASIGNAMOS EL TEXTO DEL NOMBRE DEL MP+ SELECCIONADO
//**********************************************		
		String sPath = prefs.getString("mp3"+idAlarm, "");
		// Takes the text after the last slash. "/sdcard/Music/song.mp3" gives "song.mp3". An empty
		// path gives lastIndexOf -1, so substring(0,0) is "".
		String sName = sPath.substring(sPath.lastIndexOf("/")+1,sPath.length());
		c.tempMp3SelectedName = sName;
		c.tempMp3SelectedPath = sPath;
		MyTextView tv = (MyTextView) this.findViewById(R.id.tvMP3);
		if (c.tempMp3SelectedName != "") {
    		tv.setText(sName);
    	}
//**********************************************************************
		//CALCULAMOS EL VOLUMEN MAXIMO DEL DISPOSITIVO.
//**********************************************************************
		final AudioManager audioManager = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);        
		// If no volume is stored, it defaults to half the music stream maximum. With a maximum of
		// 15 that is 15/2 = 7.
		int volume = prefs.getInt("volumen"+idAlarm, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/2); 
    	final SeekBar volumeBar = (SeekBar) this.findViewById(R.id.volumeBar);
    	// The bar runs 0..max-1 and stores progress+1, so saved volumes run 1..max. A stored 7
    	// shows as progress 6.
    	volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)-1);
    	volumeBar.setProgress(volume-1);
    	volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		        // Fires on every progress change, including drags, so the preference is rewritten
		        // many times during one slide.
		        prefs.edit().putInt("volumen"+idAlarm, progress + 1).commit();
			}
		});
      
    	ImageButton bFiles = (ImageButton) this.findViewById(R.id.bFiles);
    	bFiles.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	//CHECK FOR PERMISSION FOR THE LIBRARY FILES.
		    	c.checkPermissionRead();
			}
		});
    	
	}

	

	/**
	 * Encodes the checked days as digits, Monday=0 through Sunday=6. Monday, Wednesday and Friday
	 * give "024"; no boxes gives "".
	 */
	private void setDaysWeek() {
		String s = "";
		if (cbMon.isChecked()) {
			s = s + "0";
		}
		if (cbTue.isChecked()) {
			s = s + "1";
		}
		if (cbWed.isChecked()) {
			s = s + "2";
		}
		if (cbThu.isChecked()) {
			s = s + "3";
		}
		if (cbFri.isChecked()) {
			s = s + "4";
		}
		if (cbSat.isChecked()) {
			s = s + "5";
		}
		if (cbSun.isChecked()) {
			s = s + "6";
		}

		prefs.edit().putString("days"+idAlarm, s).commit();
	}


	/**
	 * Ticks the box for each digit 0..6 in the string and ignores any other character; boxes not
	 * listed keep whatever state they already had.
	 */
	private void setCheckBoxes(String daysWeek) {
		char[] array = new char[7];
		daysWeek.getChars(0, daysWeek.length(), array, 0);
		for (int i=0;i<daysWeek.length();i++) {
			switch (array[i]) {
			case '0':
				cbMon.setChecked(true);
				break;
			case '1':
				cbTue.setChecked(true);
				break;
			case '2':
				cbWed.setChecked(true);
				break;
			case '3':
				cbThu.setChecked(true);
				break;
			case '4':
				cbFri.setChecked(true);
				break;
			case '5':
				cbSat.setChecked(true);
				break;
			case '6':
				cbSun.setChecked(true);
				break;
			}
		}

	}


}
