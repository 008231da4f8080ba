/*
 * Drive the dialogs behind the settings icon: the main colour picker with its bars and step
 * buttons, a second picker that takes a base from a strip and a shade from a square, the gradient
 * editor shown over the clock, and the rate button. Tests check what ok or exit stores in
 * preferences, how the application's shared paint and gradient change, and that a new GameActivity
 * built after those are reset reads the stored values back. The last tests call the stop and
 * colour array helpers and the Utils text codecs directly.
 */
package mp3.alarm.reloj;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import mp3.alarm.reloj.design.CP2DialogGradient;
import mp3.alarm.reloj.design.CPDialogGradient;
import mp3.alarm.reloj.design.ColorBar;
import mp3.alarm.reloj.design.ColorPicker2Dialog;
import mp3.alarm.reloj.design.ColorPickerDialog;
import mp3.alarm.reloj.design.ColorPickerView2;
import mp3.alarm.reloj.design.MuestraColor2;
import mp3.alarm.reloj.design.MultiGradientView;
import mp3.alarm.reloj.utils.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colour, gradient and settings dialogs, from the settings icon.
 */
public class ColorTest extends AppTestBase
{
    private Dialog openSettings()
    {
        // dialog() returns the latest dialog, so the settings dialog is the one just opened by
        // this click.
        click(activity.bConfig);
        return dialog();
    }

    private ColorPickerDialog openMainColor()
    {
        click(openSettings().findViewById(R.id.bSetMainColor));
        return (ColorPickerDialog) dialog();
    }

    private static String text(Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void mainColourBarsAndButtonsSetTheColourOkStoresItAndANewLaunchUsesIt()
    {
        ColorPickerDialog picker = openMainColor();
        // The default main colour has red 83; moving the red bar to 200, hex c8, makes the value
        // c89bde.
        assertEquals("Red: 83", text(picker, R.id.redtext));
        ((SeekBar) picker.findViewById(R.id.redbar)).setProgress(200);
        assertEquals("c89bde", text(picker, R.id.hexadecimalValue));
        // mas and menos buttons step one channel by one: mas1 raises red, menos4 lowers opacity,
        // mas3 raises blue but is held at 255.
        click(picker.findViewById(R.id.buttonmas1));
        assertEquals("Red: 201", text(picker, R.id.redtext));
        assertEquals("c99bde", text(picker, R.id.hexadecimalValue));
        click(picker.findViewById(R.id.buttonmenos4));
        assertEquals("Opacity: 254", text(picker, R.id.opacitytext));
        ((SeekBar) picker.findViewById(R.id.bluebar)).setProgress(255);
        click(picker.findViewById(R.id.buttonmas3));
        assertEquals("Blue: 255", text(picker, R.id.bluetext));
        int colour = Color.argb(254, 201, 155, 255);
        // The application's paintMain follows each change at once, before ok.
        assertEquals("the preview's colour", colour, app().paintMain.getColor());

        // Set first so the test can see ok switch it off.
        prefs.edit().putBoolean("bIsGradient", true).commit();
        click(picker.findViewById(R.id.okbutton));
        assertFalse(picker.isShowing());
        assertEquals(colour, prefs.getInt("mainColor", 0));
        assertFalse(prefs.getBoolean("bIsGradient", true));
        assertEquals(colour, activity.vj.d1.paintFill.getColor());
        assertEquals(colour, activity.tvDate.getCurrentTextColor());

        // Resetting paintMain on the shared application makes the second launch prove it reads
        // mainColor back from the preferences.
        app().paintMain = new Paint();
        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(colour, app().paintMain.getColor());
        assertEquals(colour, again.vj.d0.paintFill.getColor());
    }

    @Test
    public void secondPickerTakesTheStripAsBaseAndPicksAShadeAtTheAlphaBarsOpacity()
    {
        prefs.edit().putBoolean("bIsGradient", true).commit();
        click(openMainColor().findViewById(R.id.colorpickerbutton));
        ColorPicker2Dialog second = (ColorPicker2Dialog) dialog();
        ColorBar strip = (ColorBar) ((LinearLayout) second.findViewById(R.id.laycolorbar)).getChildAt(0);
        ColorPickerView2 shades = (ColorPickerView2) ((LinearLayout) second.findViewById(R.id.laycolorpicker)).getChildAt(0);
        MuestraColor2 preview = (MuestraColor2) ((LinearLayout) second.findViewById(R.id.laymuestracolor)).getChildAt(0);

        // A touch near the start of the strip gives pure red as the base of the shade square.
        touch(strip, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals("the strip's red band", Color.RED, shades.mPaint.getColor());
        click(second.findViewById(R.id.buttonmenos1));
        assertEquals("Opacity: 254", text(second, R.id.opacitytext));

        // The shade square is four dialog units wide; near its top right the test expects red at
        // 255 with blue below 200.
        int side = (int) (activity.anchoBotonDialogos * 4);
        Bitmap shown = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        shades.draw(new Canvas(shown));
        int pixel = shown.getPixel(side - 4, 3);
        assertTrue("a shade of the red base", Color.red(pixel) == 255 && Color.blue(pixel) < 200);
        touch(shades, MotionEvent.ACTION_DOWN, side - 4, 3);
        // The picked colour keeps the pixel's RGB and takes alpha 254 from the opacity step made
        // earlier.
        int picked = (pixel & 0xffffff) | (254 << 24);
        assertEquals(picked, preview.mPaint.getColor());
        assertEquals("Red: 255", text(second, R.id.redtext));

        click(second.findViewById(R.id.okbutton));
        assertEquals(picked, prefs.getInt("mainColor", 0));
        assertFalse(prefs.getBoolean("bIsGradient", true));
        // A solid colour clears bIsGradient and takes the shader off the date line.
        assertNull("the solid colour replaces the gradient", activity.tvDate.getPaint().getShader());

        click(openMainColor().findViewById(R.id.colorpickerbutton));
        second = (ColorPicker2Dialog) dialog();
        // Back closes the second picker and leaves the first one showing.
        click(second.findViewById(R.id.backbutton));
        assertFalse(second.isShowing());
        assertTrue(dialog() instanceof ColorPickerDialog);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void gradientEditorEditsStopsTypeAndPointsAndExitStoresThemForTheNextLaunch()
    {
        // The gradient editor is a panel on the main layout, not a dialog, and sets the
        // application's state to STATE_SET_GRADIENT.
        click(openSettings().findViewById(R.id.bSetGradient));
        assertEquals(app().STATE_SET_GRADIENT, app().state);
        assertEquals(View.VISIBLE, activity.llColoresSet.getVisibility());
        // Idling lets the bar be laid out, 250 pixels wide, which the touch x values below are
        // measured against.
        idle();
        MultiGradientView bar = activity.multGradientView;
        assertEquals(250, bar.getWidth());

        // stops 0 and 100: a tap selects a marker, ADD COLOR puts one at 50, a drag of the first past it reorders them
        touch(bar, MotionEvent.ACTION_DOWN, 240, 50);
        // x 240 of 250 lands on the marker at 100, so stop 1 is selected and its colour shown in
        // muestraEnd.
        assertEquals(1, bar.iSelected);
        assertEquals(bar.aColors[1], activity.muestraEnd.getColor());
        Button add = (Button) findText(activity.llColoresSet, "ADD COLOR");
        click(add);
        // Unused entries of the ten-slot stop array hold -1.
        assertArrayEquals(new float[]{0, 50, 100, -1, -1, -1, -1, -1, -1, -1}, activity.multGradientView.aStops, 0);
        bar = activity.multGradientView;
        int first = bar.aColors[0];
        touch(bar, MotionEvent.ACTION_DOWN, 5, 50);
        assertEquals(0, bar.iSelected);
        touch(bar, MotionEvent.ACTION_MOVE, 200, 50);
        touch(bar, MotionEvent.ACTION_UP, 200, 50);
        // After the drag the stops are reordered to 50, 83.333 and 100, and the dragged first
        // colour now sits at index 1.
        assertArrayEquals(new float[]{50, 83.333f, 100, -1, -1, -1, -1, -1, -1, -1}, bar.aStops, 0.001f);
        assertEquals(first, bar.aColors[1]);
        assertEquals("the selection follows its stop", 1, bar.iSelected);

        // Checking the switch makes the gradient radial and rebuilds the shader on paintMain.
        activity.switchTypeGradient.setChecked(true);
        assertFalse(app().gradient.bIsLinearGradient);
        assertTrue(app().paintMain.getShader() instanceof RadialGradient);

        // A drag from 210,190 moves the start point and one from 290,310 moves the end point, each
        // to where the finger goes.
        touch(activity.vj, MotionEvent.ACTION_DOWN, 210, 190);
        touch(activity.vj, MotionEvent.ACTION_MOVE, 400, 900);
        touch(activity.vj, MotionEvent.ACTION_UP, 400, 900);
        assertEquals(400, app().gradient.pointStartGradient.x, 0);
        assertEquals(900, app().gradient.pointStartGradient.y, 0);
        touch(activity.vj, MotionEvent.ACTION_DOWN, 290, 310);
        touch(activity.vj, MotionEvent.ACTION_MOVE, 700, 1000);
        assertEquals(700, app().gradient.pointEndGradient.x, 0);

        Button remove = (Button) findText(activity.llColoresSet, "REMOVE COLOR");
        // Seven adds take three stops to ten, the maximum; an eighth is refused with a toast.
        for (int i = 0; i < 7; i++)
            click(add);
        assertEquals(10, app().getStopsFromArray(activity.multGradientView.aStops).length);
        assertEquals(10, app().getColorsFromArray(app().gradient.colors).length);
        click(add);
        assertEquals("No more than 10 colors allowed", toast());
        assertEquals(10, app().getStopsFromArray(activity.multGradientView.aStops).length);
        // Eight removes take ten stops down to two, the minimum; a ninth is refused.
        for (int i = 0; i < 8; i++)
            click(remove);
        assertEquals(2, app().getStopsFromArray(activity.multGradientView.aStops).length);
        click(remove);
        assertEquals("No less than 2 colors allowed", toast());
        assertEquals(2, app().getStopsFromArray(activity.multGradientView.aStops).length);

        // EXIT hides the editor, sets state 1 and stores the gradient: colours and stops as text,
        // the two points and the type.
        click(findText(activity.mLayout, "EXIT"));
        assertEquals(View.GONE, activity.llColoresSet.getVisibility());
        assertEquals(1, app().state);
        assertTrue(prefs.getBoolean("bIsGradient", false));
        assertEquals(Utils.getStringFromColors(activity.multGradientView.aColors), prefs.getString("aColors", ""));
        assertEquals(Utils.getStringFromStops(activity.multGradientView.aStops), prefs.getString("aStops", ""));
        assertEquals(400, prefs.getFloat("startx", 0), 0);
        assertEquals(1000, prefs.getFloat("endy", 0), 0);
        assertFalse(prefs.getBoolean("bIsLinearGradient", true));

        // The expected colours are copied before the application's gradient and paint are reset,
        // so the new activity must rebuild them from preferences.
        int[] colours = activity.multGradientView.aColors.clone();
        app().gradient = new mp3.alarm.reloj.design.Gradient();
        app().paintMain = new Paint();
        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(app().bIsGradient);
        assertArrayEquals(colours, again.multGradientView.aColors);
        assertEquals(900, app().gradient.pointStartGradient.y, 0);
        assertTrue(app().paintMain.getShader() instanceof RadialGradient);
    }

    @Test
    public void editorSwatchOpensBothPickersForTheSelectedStop()
    {
        click(openSettings().findViewById(R.id.bSetGradient));
        idle();
        // Selects stop 1, so the swatch edits that stop.
        touch(activity.multGradientView, MotionEvent.ACTION_DOWN, 240, 50);
        click(activity.muestraEnd);
        CPDialogGradient picker = (CPDialogGradient) dialog();
        ((SeekBar) picker.findViewById(R.id.redbar)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.greenbar)).setProgress(20);
        ((SeekBar) picker.findViewById(R.id.bluebar)).setProgress(30);
        // OK writes the colour into the view's colour array, the application's gradient and the
        // swatch.
        click(picker.findViewById(R.id.okbutton));
        int colour = Color.rgb(10, 20, 30);
        assertEquals(colour, activity.multGradientView.aColors[1]);
        assertEquals(colour, app().gradient.colors[1]);
        assertEquals(colour, activity.muestraEnd.getColor());

        click(activity.muestraEnd);
        click(dialog().findViewById(R.id.colorpickerbutton));
        CP2DialogGradient second = (CP2DialogGradient) dialog();
        click(second.findViewById(R.id.buttonmenos1));
        click(second.findViewById(R.id.okbutton));
        // The second picker starts from the stop's colour; one opacity step gives alpha 254 with
        // its RGB kept.
        assertEquals(Color.argb(254, 10, 20, 30), activity.multGradientView.aColors[1]);
    }

    @Test
    public void rateButtonShowsAfter72HoursAndOpensTheStorePageOfTheApp() throws Exception
    {
        // The rate slot depends on the age of the installed file's modification time: one hour old
        // hides it and 96 hours shows it.
        File apk = new File(activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).sourceDir);
        long built = apk.lastModified();
        try
        {
            // The finally block restores the real time so later tests see the file's true age.
            apk.setLastModified(System.currentTimeMillis() - 3600000L);
            assertEquals(View.GONE, openSettings().findViewById(R.id.rateslot).getVisibility());
            dialog().dismiss();

            apk.setLastModified(System.currentTimeMillis() - 96 * 3600000L);
            Dialog settings = openSettings();
            assertEquals(View.VISIBLE, settings.findViewById(R.id.rateslot).getVisibility());
            click(settings.findViewById(R.id.ratebutton));
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("market://details?id=mp3.alarm.reloj"), store.getData());

            // nothing handles market: then the web page of the store opens
            shadowOf(activity.getApplication()).checkActivities(true);
            // checkActivities makes startActivity throw when nothing resolves an intent, and this
            // browser with an http VIEW filter gives the second intent something to resolve.
            ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
            IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
            web.addCategory(Intent.CATEGORY_DEFAULT);
            web.addDataScheme("http");
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
            click(settings.findViewById(R.id.ratebutton));
            assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=mp3.alarm.reloj"), shadowOf(activity).getNextStartedActivity().getData());
        }
        finally
        {
            apk.setLastModified(built);
        }
    }

    @Test
    public void reorderColorsSortsStopsWithTheirColoursPadsAndFollowsTheSelection()
    {
        // -1 marks an unused stop and -2 an unused colour.
        float[] stops = {70, 10, 40, -1, -1, -1, -1, -1, -1, -1};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, -2, -2, -2, -2, -2, -2, -2};
        MultiGradientView view = new MultiGradientView(activity, activity, colours, stops);
        view.iSelected = 0;
        // Sorting by stop carries each colour along: red at 70 moves last, and the selection, red
        // at index 0, follows it to 2.
        view.reorderColors();
        assertArrayEquals(new float[]{10, 40, 70, -1, -1, -1, -1, -1, -1, -1}, view.aStops, 0);
        assertArrayEquals(new int[]{Color.GREEN, Color.BLUE, Color.RED, -2, -2, -2, -2, -2, -2, -2}, view.aColors);
        assertEquals(2, view.iSelected);

        // Three-entry arrays come back padded to ten; stops both at 50 keep their order, so the
        // selection stays at 1.
        view = new MultiGradientView(activity, activity, new int[]{Color.RED, Color.GREEN, -2}, new float[]{50, 50, -1});
        view.iSelected = 1;
        view.reorderColors();
        assertArrayEquals("equal stops keep their order", new int[]{Color.RED, Color.GREEN, -2, -2, -2, -2, -2, -2, -2, -2}, view.aColors);
        assertEquals(1, view.iSelected);
    }

    @Test
    public void stopAndColourListsEndAtTheirMarkersAndComeBackFromTheirStoredText()
    {
        MyApplication app = app();
        // Stops end at the first -1 and are scaled from 0..100 to 0..1, so the 20 after the marker
        // is dropped and a leading -1 gives an empty array.
        assertArrayEquals(new float[]{0, 0.5f, 1}, app.getStopsFromArray(new float[]{0, 50, 100, -1, 20}), 0);
        assertEquals(0, app.getStopsFromArray(new float[]{-1, 50}).length);
        // Colours end at the first -2, so -1, the int for opaque white, is kept.
        assertArrayEquals(new int[]{Color.RED, -1}, app.getColorsFromArray(new int[]{Color.RED, -1, -2, Color.BLUE}));
        float[] full = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90};
        // With no marker, all ten stops are returned.
        assertEquals("all ten stops of a full gradient", 10, app.getStopsFromArray(full).length);

        int[] colours = {Color.RED, Color.GREEN, -2, -2, -2, -2, -2, -2, -2, -2};
        // Colours are joined as decimal ints separated by #, padding included.
        assertEquals(Color.RED + "#" + Color.GREEN + "#-2#-2#-2#-2#-2#-2#-2#-2", Utils.getStringFromColors(colours));
        assertArrayEquals(colours, Utils.parseaColors(Utils.getStringFromColors(colours)));
        float[] stops = {0, 37.5f, 100, -1, -1, -1, -1, -1, -1, -1};
        assertArrayEquals(stops, Utils.parseaStops(Utils.getStringFromStops(stops)), 0);
        // Parsing "5" yields ten entries, with 0 wherever the text has none.
        assertArrayEquals("missing entries stay 0", new int[]{5, 0, 0, 0, 0, 0, 0, 0, 0, 0}, Utils.parseaColors("5"));
    }
}
