/*
 * Custom View that shows a number as two seven-segment digits on a black background. The size unit
 * comes from the activity's width or height depending on orientation. Both Digit objects are built
 * from that unit once, and each redraw splits value into tens and units.
 */
package mp3.alarm.reloj;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class TwoDigitCustomView extends View
{
    private Paint mPaint;
    int value = 0;
    Digit d0, d1;
    GameActivity gameact;

    float unit = 0;

    TwoDigitCustomView(GameActivity g, int vv)
    {
        super(g);
        value = vv;
        gameact = g;

        // One unit is 1/23 of the width in landscape and 1/23 of the height otherwise. For
        // example, a landscape width of 1150 gives a unit of 50.
        if (gameact.orientation == Configuration.ORIENTATION_LANDSCAPE)//landscape
            unit = gameact.width / 23f;
        else unit = gameact.height / 23f;


        Point p0 = new Point(5, 5);
        d0 = new Digit(unit, p0, gameact);
        // Digits are drawn at half scale, so each is 1.1 units wide. The first starts 5 pixels in
        // and the second at 1.3 units (x = 65 for unit 50), which leaves a gap between them.
        Point p1 = new Point(unit * 1.3f, 5);
        d1 = new Digit(unit, p1, gameact);
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int v)
    {
        value = v;
        // invalidate schedules a redraw, so onDraw picks up the new value.
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawARGB(255, 0, 0, 0);
        // The tens digit is blank when value / 10 is 0, so 7 shows as a blank and a 7, and 42
        // shows 4 and 2. For 100 or more the tens value is 10 or higher, which drawDigit draws as
        // nothing.
        if (value / 10 == 0) d0.drawDigit(-1, 0, canvas, 2);
        else d0.drawDigit(value / 10, 0, canvas, 2);
        d1.drawDigit(value % 10, 0, canvas, 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The view is 2.5 units wide and 2.3 units high, which for unit 50 is 125 by 115. That
        // fits two half-scale digits, each 1.8 units tall, below the 5-pixel offset.
        setMeasuredDimension((int) (2.5f * unit), (int) (2.3f * unit));
    }
}
