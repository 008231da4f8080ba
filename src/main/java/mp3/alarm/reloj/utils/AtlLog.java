package mp3.alarm.reloj.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds recent log messages in memory only.
 */
public class AtlLog {

    private final static String FILE_NAME="logbezier.txt";
    private final static boolean _FILE=true;
    private final static boolean _LOG=true;
    File logfile =null;
    private ArrayList<String> aLast20steps = new ArrayList<String>();

    public AtlLog(Context con) {
    }

    public void log(String cLog){
        if (_FILE) {
            // Caps the buffer at 25 entries, dropping the oldest first.
            if (aLast20steps.size()>=25) aLast20steps.remove(0);
            aLast20steps.add(cLog);
            String cNum="";
            for (int i = 0; i < aLast20steps.size(); i++) {
                cNum=i+"";
                if (cNum.length()==1){
                    cNum="0"+cNum;
                }
            }
        }
    }
}
