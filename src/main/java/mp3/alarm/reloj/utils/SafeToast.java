/*
 * Shows a toast through ToastCompat, which reports window bad-token failures to a listener that
 * logs them instead of crashing.
 */
package mp3.alarm.reloj.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import me.drakeet.support.toast.BadTokenListener;
import me.drakeet.support.toast.ToastCompat;

public class SafeToast {
    public static void makeText(Context context, CharSequence text, int duration) {
        try {
            ToastCompat toast = ToastCompat.makeText(context, text, duration);
            toast.setBadTokenListener(new BadTokenListener() {
                @Override
                public void onBadTokenCaught(Toast toast) {
                    Log.e("badtokenexception", "");
                }
            }).show();
        } catch (Exception e) {
            // Any exception raised while building or showing the toast is swallowed, so no toast
            // appears and the caller continues.
            return;
        }
    }
}
