package mp3.alarm.reloj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

public class AlarmReceiver1 extends BroadcastReceiver
{
    MediaPlayer mpAlarm;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // getInt yields 0 when the "idAlarm" extra is absent, so observers then receive id 0.
        int idAlarm = intent.getExtras().getInt("idAlarm");

        // forward the alarm id to whatever is listening on the observer
        BroadcastObserver.getInstance().change(idAlarm);

    }
}
