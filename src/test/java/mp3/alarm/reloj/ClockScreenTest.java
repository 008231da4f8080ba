/*
 * Check the clock screen: the view tree and the two corner icons, seven-segment digits read pixel
 * by pixel from a bitmap drawn with a fixed time, the date line, the one-second tick, and what
 * rotation and destroy do to the clock and its observer registration. Pixel positions are written
 * as multiples of activity.anchoBoton, which in landscape is the width divided by 19.
 */
package mp3.alarm.reloj;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The clock screen as the app opens on it, and its rebuild on rotation.
 */
public class ClockScreenTest extends AppTestBase
{
    /**
     * LIT is the colour expected on a lit segment and on the date text; UNLIT is the colour of a
     * segment that is off.
     */
    private static final int LIT = Color.parseColor("#ff539bde");
    private static final int UNLIT = Color.parseColor("#ff111111");

    @Test
    public void opensOnSevenSegmentDigitsWithTheDateLineAndBothIconsAndTicksEverySecond()
    {
        assertSame(activity.mLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity.vj, activity.mLayout.getChildAt(0));
        assertTrue("alarm icon top left", activity.buttonAlarm.getRight() < activity.width / 2 && activity.buttonAlarm.getTop() < activity.anchoBoton);
        assertTrue("settings icon top right", activity.bConfig.getLeft() > activity.width / 2 && activity.bConfig.getTop() < activity.anchoBoton);

        // The drawn time is hour 05, minutes 47, seconds 09; a 4 has a middle bar but no top one,
        // a 7 the reverse, and the leading 0 shows unlit.
        activity.vj.date = "2026:12:17:05:47:09";
        Bitmap screen = Bitmap.createBitmap(activity.width, activity.height, Bitmap.Config.ARGB_8888);
        activity.vj.draw(new Canvas(screen));
        float u = activity.anchoBoton;
        // topBar is a quarter unit below a point 1.8 units above the screen's vertical middle;
        // middleBar is the middle itself.
        int topBar = (int) (activity.height / 2f - 1.8f * u + u / 4);
        int middleBar = (int) (activity.height / 2f);
        assertEquals(Color.BLACK, screen.getPixel(10, activity.height - 10));
        assertEquals("leading hour zero unlit", UNLIT, screen.getPixel((int) (3.7f * u), topBar));
        assertEquals("5", LIT, screen.getPixel((int) (6.1f * u), topBar));
        assertEquals("5", LIT, screen.getPixel((int) (5.9f * u), middleBar));
        assertEquals("4", UNLIT, screen.getPixel((int) (9.9f * u), topBar));
        assertEquals("4", LIT, screen.getPixel((int) (9.7f * u), middleBar));
        assertEquals("7", LIT, screen.getPixel((int) (12.3f * u), topBar));
        assertEquals("7", UNLIT, screen.getPixel((int) (12.1f * u), middleBar));
        // The seconds are drawn at half size, so their segments sit closer to the middle line than
        // the hour and minute ones.
        assertEquals("seconds at half size", LIT, screen.getPixel((int) (14.35f * u), (int) (activity.height / 2f + u / 8)));
        assertEquals("seconds at half size", UNLIT, screen.getPixel((int) (14.25f * u), (int) (activity.height / 2f + 0.9f * u)));

        // Short weekday then day-month-year in the default locale, upper-cased.
        assertEquals(new SimpleDateFormat("EEE dd-MM-yyyy").format(new Date()).toUpperCase(), activity.tvDate.getText().toString());
        assertEquals(LIT, activity.tvDate.getCurrentTextColor());
        assertNotSame(Typeface.DEFAULT, activity.tvDate.getTypeface());

        // Emptying the text and running one second of looper time proves the ticker writes a full
        // 19-character stamp again.
        activity.vj.date = "";
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(19, activity.vj.date.length());
    }

    @Test
    public void rotationRebuildsTheScreenWithLandscapeSizes()
    {
        VistaJuego portrait = activity.vj;
        // +land adds landscape to the qualifiers; configurationChange hands it to the running
        // activity, which handles it itself rather than being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        assertSame("handled by the activity itself", activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.orientation);
        assertTrue(activity.width > activity.height);
        assertEquals(activity.width / 19f, activity.anchoBoton, 0.001f);
        assertNotSame(portrait, activity.vj);
        // The replaced portrait clock must have no ticker left queued.
        assertFalse("the old clock stops ticking", portrait.handler.hasCallbacks(portrait.ticker));
        assertSame(activity.vj, activity.mLayout.getChildAt(0));
        assertEquals(2, activity.vj.orientation);
        // The alarm icon is 1.5 units wide.
        assertEquals((int) (activity.anchoBoton * 1.5), activity.buttonAlarm.getLayoutParams().width);
    }

    @Test
    public void closingTheClockStopsItsTickerAndLeavesTheAlarmObserver()
    {
        VistaJuego clock = activity.vj;
        // Pause, stop and destroy must remove the ticker and take the activity off
        // BroadcastObserver.
        controller.pause().stop().destroy();
        assertFalse(clock.handler.hasCallbacks(clock.ticker));
        assertEquals(0, BroadcastObserver.getInstance().countObservers());
    }
}
