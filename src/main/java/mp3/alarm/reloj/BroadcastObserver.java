package mp3.alarm.reloj;

import java.util.Observable;

/**
 * Hands the id of a fired alarm from the AlarmReceivers to the observers, GameActivity.
 */
public class BroadcastObserver extends Observable
{
    private static final BroadcastObserver instance = new BroadcastObserver();

    public static BroadcastObserver getInstance()
    {
        return instance;
    }

    public void change(int idAlarm)
    {
        setChanged();
        notifyObservers(idAlarm);
    }
}
