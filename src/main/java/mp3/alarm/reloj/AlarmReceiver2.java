package mp3.alarm.reloj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

public class AlarmReceiver2 extends BroadcastReceiver
{
    MediaPlayer mpAlarm;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing "idAlarm" extra makes getInt return 0, and that 0 is still forwarded.
        int idAlarm = intent.getExtras().getInt("idAlarm");

        // forward the alarm id to whatever is listening on the observer
        BroadcastObserver.getInstance().change(idAlarm);

    }


}
