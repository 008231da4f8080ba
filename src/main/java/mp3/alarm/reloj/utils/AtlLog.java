/*
 * Keeps an in-memory window of the 25 most recent log messages. The constructor ignores its
 * context, and no file is written.
 */
package mp3.alarm.reloj.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class AtlLog {

    private final static String FILE_NAME="logbezier.txt";
    private final static boolean _FILE=true;
    private final static boolean _LOG=true;
    File logfile =null;
    private ArrayList<String> aLastSteps = new ArrayList<String>();

    public AtlLog(Context con) {
    }

    public void log(String cLog){
        if (_FILE) {
            // Once 25 entries are held, the oldest is dropped before the new message is added.
            if (aLastSteps.size()>=25) aLastSteps.remove(0);
            aLastSteps.add(cLog);
            String cNum="";
            for (int i = 0; i < aLastSteps.size(); i++) {
                cNum=i+"";
                if (cNum.length()==1){
                    cNum="0"+cNum;
                }
            }
        }
    }
}
