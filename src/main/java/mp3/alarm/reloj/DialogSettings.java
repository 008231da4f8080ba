/*
 * Runs the app's settings dialog, with a main-colour picker, a gradient editing mode and a rate
 * button that appears once the installed package is old enough. Both colour buttons change the
 * shared application state and screen orientation on the owning activity, show or hide its
 * gradient controls, and then dismiss this dialog. The store link tries the market scheme first
 * and falls back to the web page.
 */
package mp3.alarm.reloj;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

import mp3.alarm.reloj.design.ColorPickerDialog;

public class DialogSettings extends Dialog{
	
	public GameActivity c;
	SharedPreferences prefs ;
	
	float anchoBoton=0f; 	
	
	public DialogSettings(GameActivity a, float a_anchoBoton) {
		super(a);
		this.c = a;
		this.anchoBoton=a_anchoBoton; 	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = c.getSharedPreferences("mp3.alarm.reloj", Context.MODE_PRIVATE);
		
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_settings);
		
		final Button btSetMainColor = (Button) this.findViewById(R.id.bSetMainColor);
		btSetMainColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the saved main colour and passes it to the picker as the starting colour;
				// the hex value is used only when nothing is stored.
				int saveColor = prefs.getInt("mainColor", Color.parseColor("#FF539bde"));
				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(c, c, saveColor);
				colorPickerDialog.show();
				c.llColoresSet.setVisibility(View.GONE);
				c.btOK.setVisibility(View.GONE);

				MyApplication appState = ((MyApplication) c.getApplicationContext());
				// Leaving gradient mode: normal state and full-sensor orientation undo what the
				// gradient button sets.
				appState.state=appState.STATE_NORMAL_STATE;
				c.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
				DialogSettings.this.dismiss();
			}

		});
		final Button btSetGradient = (Button) this.findViewById(R.id.bSetGradient);
		btSetGradient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MyApplication appState = ((MyApplication) c.getApplicationContext());
				appState.state=appState.STATE_SET_GRADIENT;
				// Gradient editing forces landscape and shows the activity's colour controls and
				// OK button, which the main-colour button hides again.
				c.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				c.llColoresSet.setVisibility(View.VISIBLE);

				c.btOK.setVisibility(View.VISIBLE);
				// Redraws the gradient at once so the controls open on the current colours.
				c.updateGradient();
				DialogSettings.this.dismiss();
			}

		});

		
		this.setOnDismissListener( new DialogInterface.OnDismissListener() {

	        @Override
	        public void onDismiss(DialogInterface dlg) {
	        }
	    });
		
//*********************************************************************************
		//MOSTRAMOS LA OPCION DE VALORAR SOLO SI LA APP LLEVA MAS DE 72 HORAS INSTALADA
//*********************************************************************************
		final TextView tvExplanation = (TextView) this.findViewById(R.id.textvalorar);
		final ImageButton rateButton = (ImageButton) this.findViewById(R.id.ratebutton);
		final LinearLayout rateSlot = (LinearLayout) this.findViewById(R.id.rateslot);
		int horasVisible = 1;
		try
		{
		    final ApplicationInfo applicationInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), 0);
		    // The APK file's last-modified time serves as the install or update time.
		    final File file = new File(applicationInfo.sourceDir);
		    final long nLastUpdateTime = file.lastModified();
		    Date currentDate = new Date();

		    // Milliseconds divided by 3,600,000 give hours; 80 elapsed hours is more than 72, so
		    // horasVisible becomes 1.
		    final float fElapsedTime = (currentDate.getTime() - nLastUpdateTime) / 3600000f;
		    horasVisible = fElapsedTime > 72 ? 1 : 0;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		    e.printStackTrace();
		    // If the package info cannot be read, the rate option stays as the layout defines it.
		    horasVisible = 0;
		}

		if (horasVisible == 1) {
			tvExplanation.setVisibility(View.VISIBLE);
			rateButton.setVisibility(View.VISIBLE);
			rateSlot.setVisibility(View.VISIBLE);
			
	        rateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoStore(v);					
				}
			});
			
		}

		
	}
	
	public void gotoStore( View views ){
		String MARKET_URL = "market://details?id=";
		Uri uri = Uri.parse(MARKET_URL + c.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store page out of the back stack, and MULTIPLE_TASK with
		// NEW_DOCUMENT opens it in a separate task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | 
		               Intent.FLAG_ACTIVITY_MULTIPLE_TASK | 
		               Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			c.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Without an app that handles market: links, the same listing opens as a web URL
			// instead.
			c.startActivity(new Intent(Intent.ACTION_VIEW, 
		               Uri.parse("http://play.google.com/store/apps/details?id=" + c.getPackageName())));
		}
	}


    
}
