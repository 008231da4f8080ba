/*
 * Draws one small slanted square at a fixed offset on a Canvas, filled with the application's main
 * paint. The constructor computes its four corners from f, and drawDot traces them.
 */
package mp3.alarm.reloj;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Dot
{
    private GameActivity gameActParent;

    Point p1 = null;
    Point p2 = null;
    Point p3 = null;
    Point p4 = null;
    Paint paintDot = null;
    Point pOffsetDot = null;

    public Dot()
    {

    }

    public Dot(float f, Point v, GameActivity gameact)
    {
        pOffsetDot = v;
        gameActParent = gameact;

        MyApplication myapp = (MyApplication) gameact.getApplicationContext();
        // paintDot refers to the same Paint object as myapp.paintMain, not a copy, so colour
        // changes on that paint show here without calling setPaintDot.
        paintDot = myapp.paintMain;

        float inclinacion = f / 20;

        // With f = 50 the side is 20 and the bottom edge shifts left by 2.5, giving the corners
        // (0,0), (20,0), (17.5,20) and (-2.5,20).
        p1 = new Point(0, 0);
        p2 = new Point(f / (float) 2.5, 0);
        p3 = new Point(f / (float) 2.5 - inclinacion, f / (float) 2.5);
        p4 = new Point(0 - inclinacion, f / (float) 2.5);

    }

    public void setPaintDot(Paint p)
    {
        paintDot = p;
    }

    /**
     * Unlike Digit, the points are not divided by a scale and no outline is stroked. The points
     * are null unless the three-argument constructor ran.
     */
    public void drawDot(Canvas canvas)
    {
        Point p0 = pOffsetDot;
        Path path = new Path();
        path.moveTo(p0.x + (p1.x), p0.y + (p1.y));
        path.lineTo(p0.x + (p2.x), p0.y + (p2.y));
        path.lineTo(p0.x + (p3.x), p0.y + (p3.y));
        path.lineTo(p0.x + (p4.x), p0.y + (p4.y));
        path.lineTo(p0.x + (p1.x), p0.y + (p1.y));
        canvas.drawPath(path, paintDot);

    }
}
