/*
 * Tests call the app's public helpers directly, using the activity from AppTestBase as host and
 * context. Each test builds its own inputs: an SVG-style path string, a parcelled Gradient, a
 * shown GradientDialog, a temporary file pair, and points for the Utils geometry. The activity is
 * the only state they share.
 */
package mp3.alarm.reloj;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import mp3.alarm.reloj.design.Gradient;
import mp3.alarm.reloj.design.GradientDialog;
import mp3.alarm.reloj.utils.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The public calls beside the screens, called as a caller would.
 */
public class PublicCallsTest extends AppTestBase
{
    @Test
    public void readPathBuildsMoveLineCurveAndCloseAndRejectsBadData()
    {
        Path path = new Path();
        // The expected box spans the lowest and highest coordinates in the string, x 10 to 110 and
        // y 0 to 100, with the curve's control points at y 60 staying inside it.
        activity.readPath("M 10,0 L 110,0 C 110,60 10,60 10,100 Z", path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(10, 0, 110, 100), bounds);

        try
        {
            // Q is not a handled command, so readPath names it in brackets in the message.
            activity.readPath("M 1,2 Q 3,4", new Path());
            fail();
        }
        catch (RuntimeException e)
        {
            assertEquals("unknown command [Q]", e.getMessage());
        }
        try
        {
            // L needs an x,y pair but gets one number, so reading the missing one fails and
            // surfaces as the cause of the RuntimeException.
            activity.readPath("M 1,2 L 3", new Path());
            fail();
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getCause() instanceof IndexOutOfBoundsException);
        }
    }

    @Test
    public void gradientComesBackFromAParcelTheSame()
    {
        Gradient gradient = new Gradient();
        gradient.pointStartGradient = new Point(12.5f, 40f);
        gradient.pointEndGradient = new Point(300f, 7f);
        // Both arrays have ten slots, with -2 and -1 in the unused ones, so the round trip is
        // checked over the full length, padding included.
        gradient.colors = new int[]{Color.RED, Color.GREEN, Color.BLUE, -2, -2, -2, -2, -2, -2, -2};
        gradient.stops = new float[]{0, 30, 100, -1, -1, -1, -1, -1, -1, -1};
        gradient.bIsLinearGradient = false;

        Parcel parcel = Parcel.obtain();
        gradient.writeToParcel(parcel, 0);
        // Without rewinding to 0, createFromParcel would start reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        Gradient back = Gradient.CREATOR.createFromParcel(parcel);
        assertEquals(12.5f, back.pointStartGradient.x, 0);
        assertEquals(40f, back.pointStartGradient.y, 0);
        assertEquals(300f, back.pointEndGradient.x, 0);
        assertEquals(7f, back.pointEndGradient.y, 0);
        assertArrayEquals(gradient.colors, back.colors);
        assertArrayEquals(gradient.stops, back.stops, 0);
        assertFalse(back.bIsLinearGradient);
    }

    @Test
    public void gradientDialogShowsItsLayoutOnATransparentWindow()
    {
        GradientDialog dialog = new GradientDialog(activity, activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        // Colour 0 is ARGB with zero alpha, so a fully transparent window background.
        assertEquals(0, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
    }

    @Test
    public void copyCopiesAFileByteForByte() throws Exception
    {
        byte[] data = new byte[5000];
        // The fixed seed makes the 5000 bytes the same on every run.
        new Random(3).nextBytes(data);
        File src = File.createTempFile("src", ".mp3");
        File dst = File.createTempFile("dst", ".mp3");
        Files.write(src.toPath(), data);
        DialogFilePicker.copy(src, dst);
        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void utilsHexCrossingAndDistance()
    {
        // The result is always two lowercase digits, zero-padded.
        assertEquals("0a", Utils.getHexValue(10));
        assertEquals("ff", Utils.getHexValue(255));
        assertEquals("00", Utils.getHexValue(0));

        // The diagonals of the square from (0,0) to (2,2) cross at its centre (1,1).
        Point crossing = Utils.crossLines(new Line(new Point(0, 0), new Point(2, 2)), new Line(new Point(0, 2), new Point(2, 0)));
        assertEquals(1f, crossing.x, 1e-6);
        assertEquals(1f, crossing.y, 1e-6);
        // The first line is y = 3x, which meets y = 6 at x = 2, past the segment's end at x = 1.
        crossing = Utils.calculateInterceptionPoint(new Point(0, 0), new Point(1, 3), new Point(-4, 6), new Point(10, 6));
        assertEquals("beyond the first segment", 2f, crossing.x, 1e-6);
        assertEquals(6f, crossing.y, 1e-6);

        // With dx 3 and dy 4, this is a 3-4-5 triangle, so the distance is 5.
        assertEquals(5.0, Utils.distPoints(new Point(1, 1), new Point(4, 5)), 1e-9);
    }
}
