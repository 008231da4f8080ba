/*
 * Draws an editable multi-stop colour gradient bar with a draggable marker above it for each stop,
 * and keeps the colour and stop arrays sorted while stops are dragged. aStops and aColors are
 * parallel 10-slot arrays in which the first -1 stop ends the active entries. Touching a marker
 * selects it and pushes its colour to the activity's sample view. Dragging moves the selected stop
 * and re-sorts the arrays. Each redraw rebuilds the shader and publishes both arrays to the
 * application's shared gradient. Layout scales every coordinate from a 500 by 200 design space.
 */
package mp3.alarm.reloj.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.MyApplication;

public class MultiGradientView extends View {
    GameActivity gameact;
    /**
     * Index into aStops and aColors of the marker drawn in blue; reorderColors moves it so it
     * still points at the same stop after sorting.
     */
    public int iSelected = 0;
    private Paint mPaint;
    Matrix drawMatrix = new Matrix();
    public int[] aColors;
    public float[] aStops;

    /**
     * Design-space size; onMeasure changes it to 250 by 100 or 250 by 140 when the activity is
     * narrower than 1500, and the draw and touch code divide by 500 and 200 to get scale factors.
     */
    float width = 500;
    float height = 200;
    float widthentre500;
    float heightentre200;

    Paint paintFondo;
    Paint paintGradient;
    Paint paintMarker;
    Paint paintBlue;

    public MultiGradientView(Context context, GameActivity gameactparam, int[] aclrs, float[] aStps) {
        super(context);
        gameact = gameactparam;
        aColors = aclrs;
        aStops = aStps;

        paintFondo = new Paint();
        // Alpha 0 makes the background fill fully transparent.
        paintFondo.setColor(Color.argb(0, 89, 88, 89));
        paintGradient = new Paint();
        paintGradient.setColor(Color.BLACK);
        MyApplication apl = (MyApplication) gameact.getApplicationContext();
        // This shader only lasts until the first onDraw, which rebuilds it at the scaled bar
        // position.
        paintGradient.setShader(new LinearGradient(25f, 175f, 575f, 175f, apl.getColorsFromArray(aColors), apl.getStopsFromArray(aStops), Shader.TileMode.MIRROR));
        paintMarker = new Paint();
        paintMarker.setColor(Color.rgb(200, 200, 200));
        paintBlue = new Paint();
        paintBlue.setStyle(Paint.Style.STROKE);
        paintBlue.setStrokeWidth(3);
        paintBlue.setColor(Color.rgb(50, 50, 255));

        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return doTouchEvent(event);
            }
        });
    }

    //----------------------------------
    private boolean doTouchEvent(MotionEvent t) {
        int eID = t.getAction();
        float x = t.getX();
        float y = t.getY();

        // Scale factors are recomputed on every touch so hit tests match the size used by onDraw.
        widthentre500 = width / 500;
        heightentre200 = height / 200;

        switch (eID & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_DOWN:
                // Hit test on the marker band (y 50 to 100, scaled); markers are checked in array
                // order and the first one spanning x wins. With width 500 a stop at 40 covers x
                // 180 to 230; with width 250 it covers 90 to 115.
                if ((y > 50 * heightentre200 && y < 100 * heightentre200)) {
                    // --- control de los drags -------
                    for (int i = 0; i < aStops.length; i++) {
                        if (aStops[i] != -1) {
                            if (x > 450 * widthentre500 * aStops[i] / 100.0f
                                    && x < 50 * widthentre500 + 450 * widthentre500 * aStops[i] / 100.0f) {
                                iSelected = i;
                                gameact.muestraEnd.setColor(aColors[iSelected]);
                                gameact.muestraEnd.invalidate();
                                invalidate();
                                gameact.updateGradient();
                                return true;
                            }
                        } else {
                            // The first -1 stop ends the active entries, so no later slot is
                            // tested.
                            break;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if ((y > 50 * heightentre200 && y < 100 * heightentre200)) {
                    // Dragging is limited to the bar's span, x 25 to 475 scaled, so the new stop
                    // stays between 0 and 100.
                    if ((x > 25 * widthentre500 && x < 475 * widthentre500)) {
                        if (iSelected != -1) {
                            // Maps x onto the bar as a percentage; with width 500, x = 250 gives
                            // (250 - 25) / 450 * 100 = 50.
                            aStops[iSelected] = (x - (25 * widthentre500)) / (450 * widthentre500) * 100.0f;
                            // Re-sorting after each move keeps the stops ascending, which the
                            // gradient needs, and updates iSelected to the dragged stop's new
                            // index.
                            reorderColors();
                            invalidate();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                gameact.updateGradient();
                break;

            case MotionEvent.ACTION_OUTSIDE:
                break;

            case MotionEvent.ACTION_UP:
                gameact.updateGradient();
                return true;

            default:
                break;
        }

        // All touch events are consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Selection sort on the active entries that builds new 10-slot arrays padded with -1 stops and
     * -2 colours. Each pass picks the smallest remaining stop and overwrites it with 101, a value
     * above any stop between 0 and 100, so later passes skip it. For example, stops {60, 20, -1}
     * with iSelected 0 become {20, 60, -1, ...} with iSelected 1.
     */
    public void reorderColors() {
        int iNum = 0;
        for (int i = 0; i < aStops.length; i++) {
            if (aStops[i] != -1) iNum++;
            else break;
        }

        float[] aStopsNew = {-1f, -1f, -1f, -1f, -1f, -1f, -1f, -1f, -1f, -1f};
        int[] aColorsNew = {-2, -2, -2, -2, -2, -2, -2, -2, -2, -2};
        float valMinAct = 101;
        int indMinAct = -1;
        boolean bFound = false;
        for (int h = 0; h < iNum; h++) {
            valMinAct = 101;
            for (int i = 0; i < aStops.length; i++) {
                if (aStops[i] != -1) {
                    if (aStops[i] < valMinAct) {
                        valMinAct = aStops[i];
                        indMinAct = i;
                    }
                } else break;
            }

            //--- comprobamos si tenemos que cambiar el valor de selected -----
            aStops[indMinAct] = 101;
            // bFound ensures iSelected is remapped only once, so it is not moved again on a later
            // pass.
            if (indMinAct == iSelected && iSelected != -1 && !bFound) {
                iSelected = h;
                bFound = true;
            }

            aStopsNew[h] = valMinAct;
            aColorsNew[h] = aColors[indMinAct];
        }

        // Both fields are replaced by the new arrays, so callers holding the old arrays no longer
        // see updates.
        aColors = aColorsNew;
        aStops = aStopsNew;
    }

    //---------------------------------------------------------
    //     PAINT
    //---------------------------------------------------------
    protected void onDraw(Canvas canvas) {
        widthentre500 = width / 500;
        heightentre200 = height / 200;

        MyApplication apl = (MyApplication) gameact.getApplicationContext();
        paintGradient.setShader(new LinearGradient(25 * widthentre500, 175 * heightentre200, 475 * widthentre500, 175 * heightentre200, apl.getColorsFromArray(aColors), apl.getStopsFromArray(aStops), Shader.TileMode.MIRROR));
        // Publishes the current arrays to the application-wide gradient on every draw.
        apl.gradient.colors = aColors;
        apl.gradient.stops = aStops;

        canvas.drawRect(new Rect(0, 0, (int) (500 * widthentre500), (int) (300 * heightentre200)), paintFondo);
        // Gradient bar spans x 25 to 475 and y 130 to 190 in design space, matching the range
        // ACTION_MOVE maps to 0 to 100.
        canvas.drawRect(25 * widthentre500, 130 * heightentre200, 475 * widthentre500, 190 * heightentre200, paintGradient);

        for (int i = 0; i < aStops.length; i++) {
            if (aStops[i] != -1) {

                Paint paint = new Paint();
                paint.setColor(aColors[i]);
                // A new Paint is created for each marker so the fill takes that stop's colour.
                canvas.drawRect(450 * widthentre500 / 100 * aStops[i], 50 * heightentre200, 50 * widthentre500 + 450 * widthentre500 / 100 * aStops[i], 100 * heightentre200, paint);

                if (i == iSelected) {
                    paintBlue.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(450 * widthentre500 / 100 * aStops[i], 50 * heightentre200, 50 * widthentre500 + 450 * widthentre500 / 100 * aStops[i], 100 * heightentre200, paintBlue);
                    paintBlue.setStyle(Paint.Style.STROKE);
                    // Besides the blue outline, the selected stop gets a thin tick (x 23 to 27
                    // around its position) drawn across the gradient bar.
                    canvas.drawRect(23 * widthentre500 + 450 * widthentre500 / 100 * aStops[i], 125 * heightentre200, 27 * widthentre500 + 450 * widthentre500 / 100 * aStops[i], 195 * heightentre200, paintBlue);
                } else {
                    paintMarker.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(450 * widthentre500 / 100 * aStops[i], 50 * heightentre200, 50 * widthentre500 + 450 * widthentre500 / 100 * aStops[i], 100 * heightentre200, paintMarker);
                    paintMarker.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(23 * widthentre500 + 450 * widthentre500 / 100 * aStops[i], 125 * heightentre200, 27 * widthentre500 + 450 * widthentre500 / 100 * aStops[i], 195 * heightentre200, paintMarker);
                }
            } else break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Width thresholds on the activity pick a smaller view size; at 1500 or more the 500 by
        // 200 default stays.
        if (gameact.width<1000){
            width = 250;
            height = 100;
        }
        else if (gameact.width<1500){
            width = 250;
            height = 140;
        }
        setMeasuredDimension((int)width,(int)height);
        drawMatrix = new Matrix();
        if (gameact.width<1000){
            drawMatrix.postScale(0.5f, 0.5f);
        }
        else if (gameact.width<1500){
            drawMatrix.postScale(0.7f, 0.7f);
        }
        else drawMatrix.postScale(1f, 1f);
    }

}
