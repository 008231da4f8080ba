package mp3.alarm.reloj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

public class AlarmReceiver3 extends BroadcastReceiver
{
    MediaPlayer mpAlarm;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Without an "idAlarm" extra, getInt returns 0 and observers get 0 as the id.
        int idAlarm = intent.getExtras().getInt("idAlarm");

        // forward the alarm id to whatever is listening on the observer
        BroadcastObserver.getInstance().change(idAlarm);

    }
}
