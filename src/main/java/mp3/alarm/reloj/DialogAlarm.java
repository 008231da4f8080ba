/*
 * Shows a transparent, untitled dialog with three buttons, one for each alarm slot 1 to 3. Each
 * button writes its slot number to the activity's tempIdAlarm and opens a DialogSet for that slot.
 * It stores that DialogSet in the activity's dialogSetAlarm, where the file picker can later
 * dismiss and replace it. When this dialog is dismissed, the activity runs checkAlarmActive and
 * then programAlarmManager.
 */
package mp3.alarm.reloj;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DialogAlarm extends Dialog {

    public GameActivity c;
    float anchoBoton = 0;

    /**
     * anchoBoton is a size unit that this dialog never uses itself; it is handed unchanged to
     * every DialogSet it opens.
     */
    public DialogAlarm(GameActivity c,float anchoBoton) {
        super(c);
        this.c = c;
        this.anchoBoton = anchoBoton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background leaves only the drawables of the dialog_alarm layout
        // visible around the buttons.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alarm);

        Button bSetAlarm1 = (Button) findViewById(R.id.bSetAlarm1);
        bSetAlarm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // tempIdAlarm has to be set here because the file picker later rebuilds the
                // DialogSet from c.tempIdAlarm rather than from the constant passed in below.
                c.tempIdAlarm = 1;
                c.dialogSetAlarm = new DialogSet(c,anchoBoton,c.tempIdAlarm);
                c.dialogSetAlarm.setCanceledOnTouchOutside(true);
                c.dialogSetAlarm.show();

            }
        });

        Button bSetAlarm2 = (Button) findViewById(R.id.bSetAlarm2);
        bSetAlarm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                c.tempIdAlarm = 2;
                c.dialogSetAlarm = new DialogSet(c,anchoBoton,c.tempIdAlarm);
                c.dialogSetAlarm.setCanceledOnTouchOutside(true);
                c.dialogSetAlarm.show();

            }
        });

        Button bSetAlarm3 = (Button) findViewById(R.id.bSetAlarm3);
        bSetAlarm3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                c.tempIdAlarm = 3;
                c.dialogSetAlarm = new DialogSet(c,anchoBoton,c.tempIdAlarm);
                c.dialogSetAlarm.setCanceledOnTouchOutside(true);
                c.dialogSetAlarm.show();

            }
        });


        // This runs on every dismissal, whether from cancelling or from a touch outside, so the
        // alarm state and the scheduled alarms are rechecked in that order after any visit to this
        // dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                c.checkAlarmActive();
                c.programAlarmManager();
            }
        });

    }


}
