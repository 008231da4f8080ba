/*
 * Base for the app's Robolectric tests: before each test it clears the alarm observer, launches
 * GameActivity and opens the preferences named after the package, which the tests seed and read.
 * Its static helpers act on the main looper: click performs the click and then runs queued work,
 * touch only dispatches one event, and dialog and toast read the latest ones shown. The TextToast
 * shadow replaces Toast.makeText for every class run under this config.
 */
package mp3.alarm.reloj;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches the app as Android would, on a phone-sized portrait screen, and drives it the way a
 * user does: clicks, touches and the dialogs it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = AppTestBase.TextToast.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase
{
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;
    protected SharedPreferences prefs;

    @Before
    public void launch()
    {
        // The observer outlives each test's application; the activities of earlier tests leave it.
        BroadcastObserver.getInstance().deleteObservers();
        // setup() runs the activity through create, start, postCreate, resume and visible, as a
        // launch would.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        prefs = activity.getSharedPreferences("mp3.alarm.reloj", Context.MODE_PRIVATE);
    }

    protected MyApplication app()
    {
        return (MyApplication) activity.getApplicationContext();
    }

    protected static Dialog dialog()
    {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(View view)
    {
        view.performClick();
        // Work queued by the click, such as a dialog being shown, only runs once the looper is
        // idled.
        idle();
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void touch(View view, int action, float x, float y)
    {
        // Down time and event time are the same instant, with meta state 0; touch does not idle
        // the looper, so callers that need posted work run idle() themselves.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    protected static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Searches depth first and returns the first TextView whose text matches exactly, or null if
     * none does.
     */
    protected static TextView findText(View root, String text)
    {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    protected static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * A device gives a text toast its view, which the app's toasts need; Robolectric's gives none.
     */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast
    {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration)
        {
            // Builds the toast by hand with a TextView as its view, and also sets the text and
            // duration on the toast itself.
            Toast toast = new Toast(context);
            TextView view = new TextView(context);
            view.setText(text);
            toast.setView(view);
            toast.setText(text);
            toast.setDuration(duration);
            return toast;
        }
    }
}
