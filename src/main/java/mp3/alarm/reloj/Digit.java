/*
 * Draws one slanted seven-segment digit on an Android Canvas. The constructor derives a fixed set
 * of corner points once from the size f: the corners of a slanted parallelogram, plus points
 * obtained by passing pairs of Line objects to Utils.crossLines, using guide lines at the top, the
 * middle and the bottom. Each segmentN method turns a subset of those points into a closed Path,
 * divides them by escala, shifts them by pOffsetDigit, and fills the path either lit or dark
 * before stroking its outline. drawDigit chooses, for each value, which of the seven segments are
 * lit.
 */
package mp3.alarm.reloj;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import mp3.alarm.reloj.utils.Utils;

public class Digit {
    /**
     * Digit box sizes derived from f in the constructor: width, height, the horizontal shift of
     * the bottom edge that gives the slant, and segment thickness. All stay 0 with the no-argument
     * constructor.
     */
    float ANCHO_MAX = 0;
    float ALTO_MAX = 0;
    float X_DIST_INCLINACION = 0;
    float GROSOR_LETRAS = 0;
    //Patrones, para setear las características generales
    public Paint paint = new Paint();
    /**
     * Lit segments are filled with paintFill and unlit ones with paintFillDark, and both are then
     * outlined with paint. The constructor replaces paintFill with a copy of the application's
     * main paint.
     */
    public Paint paintFill = new Paint();
    public Paint paintFillDark = new Paint();
    /**
     * Screen position added to every scaled point when drawing. It is stored as given, not copied.
     */
    Point pOffsetDigit = null;
    GameActivity gameActParent;

    //Puntos que definen los siete segmentos
    Point p1;
    /**
     * Segment corners in unscaled digit coordinates, with (0,0) at the top-left corner. They stay
     * null until the three-argument constructor runs, so drawDigit needs that constructor.
     */
    Point p2;
    Point p15;
    Point p16;
    Point p5;
    Point p8;
    Point p9;
    Point p12;
    Point p10;
    Point p11;
    Point p6;
    Point p7;
    Point p3;
    Point p4;
    Point p13;
    Point p14;
    Point p18;
    Point p17;

    public Digit() {

    }

    /**
     * f is the base size unit, and every dimension and point below is a multiple of it. The steps
     * run in this order because later points are built from earlier ones (p5, p8, p9, p12).
     */
    public Digit(float f, Point v, GameActivity gameact) {
        {//Inicializaciones
            pOffsetDigit = v;
            gameActParent = gameact;
            // With f = 10 the width is 22, the height 36, the slant about 3.85 and the thickness
            // 5.
            ANCHO_MAX = ((float) 2.2) * f;
            ALTO_MAX = ((float) 3.6) * f;
            X_DIST_INCLINACION = f / ((float) 2.6);
            GROSOR_LETRAS = f / 2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(f / 10);
            paint.setAlpha(255);
            paint.setAntiAlias(true);

            // The cast requires the activity's application context to be a MyApplication. Because
            // paintFill is a copy of paintMain, later changes to paintMain reach this digit only
            // through setPaintMain.
            MyApplication myapp = (MyApplication) gameact.getApplicationContext();
            paintFill = new Paint(myapp.paintMain);


            paintFillDark.setStyle(Paint.Style.FILL);
            paintFillDark.setColor(Color.parseColor("#FF111111"));
            paintFillDark.setAlpha(255);
            paintFillDark.setAntiAlias(true);
        }
        //Esquinas del paralelogramo envolvente
        p1 = new Point(0, 0);
        // The bottom corners sit X_DIST_INCLINACION to the left of the top ones, which slants the
        // digit. With f = 10 the bottom edge runs from (-3.85, 36) to (18.15, 36).
        p2 = new Point(ANCHO_MAX, 0);
        p15 = new Point(0 - X_DIST_INCLINACION, ALTO_MAX);
        p16 = new Point(ANCHO_MAX - X_DIST_INCLINACION, ALTO_MAX);
        Line linea1;
        Line linea2;
        Line linea3;
        Line linea4;

        {//Primera "tanda" de puntos. Apartir de las líneas 1, 2 (y 3, 4)
            // The two horizontal guides lie half a thickness above and below mid-height (y = 15.5
            // and 20.5 for f = 10). They extend X_DIST_INCLINACION past both sides so that they
            // span the slanted edges. p5, p8, p9 and p12 come from pairing them with the left and
            // right edges.
            linea1 = new Line(p1, p15);
            linea2 = new Line(new Point(0 - X_DIST_INCLINACION, ALTO_MAX / 2 - GROSOR_LETRAS / 2),
                    new Point(ANCHO_MAX + X_DIST_INCLINACION, ALTO_MAX / 2 - GROSOR_LETRAS / 2));
            p5 = Utils.crossLines(linea1, linea2);

            linea1 = new Line(p16, p2);
            p8 = Utils.crossLines(linea1, linea2);

            linea3 = new Line(p1, p15);
            linea4 = new Line(new Point(0 - X_DIST_INCLINACION, ALTO_MAX / 2 + GROSOR_LETRAS / 2),
                    new Point(ANCHO_MAX + X_DIST_INCLINACION, ALTO_MAX / 2 + GROSOR_LETRAS / 2));
            p9 = Utils.crossLines(linea3, linea4);

            linea3 = new Line(p16, p2);
            p12 = Utils.crossLines(linea3, linea4);

            // p10 and p11 pair the diagonals p5 to p16 and p8 to p15 with the lower guide. They
            // are corners shared by segment4 and segments 5 and 6.
            linea1 = new Line(p5, p16);
            p10 = Utils.crossLines(linea1, linea4);

            linea1 = new Line(p8, p15);
            p11 = Utils.crossLines(linea1, linea4);
        }

        {//Segunda "tanda" de puntos. Apartir de las líneas 1, 3 (y 5, 6)
            // The diagonals p2 to p9 and p1 to p12 are paired with the upper middle guide to give
            // p6 and p7. They are also paired with the guide at y = GROSOR_LETRAS (y = 5 for f =
            // 10) to give p3 and p4, the inner corners of segment1.
            linea1 = new Line(p2, p9);
            linea2 = new Line(new Point(0 - X_DIST_INCLINACION, ALTO_MAX / 2 - GROSOR_LETRAS / 2),
                    new Point(ANCHO_MAX + X_DIST_INCLINACION, ALTO_MAX / 2 - GROSOR_LETRAS / 2));
            p6 = Utils.crossLines(linea1, linea2);

            linea1 = new Line(p1, p12);
            p7 = Utils.crossLines(linea1, linea2);

            linea3 = new Line(p1, p12);
            linea4 = new Line(new Point(0 - X_DIST_INCLINACION, GROSOR_LETRAS),
                    new Point(ANCHO_MAX + X_DIST_INCLINACION, GROSOR_LETRAS));
            p3 = Utils.crossLines(linea3, linea4);

            linea3 = new Line(p2, p9);
            p4 = Utils.crossLines(linea3, linea4);

            // The guide at ALTO_MAX - GROSOR_LETRAS (y = 31 for f = 10) gives p13 and p14, the
            // inner corners of segment7.
            linea1 = new Line(p15, p8);
            linea2 = new Line(new Point(0 - X_DIST_INCLINACION, ALTO_MAX - GROSOR_LETRAS),
                    new Point(ANCHO_MAX + X_DIST_INCLINACION, ALTO_MAX - GROSOR_LETRAS));
            p13 = Utils.crossLines(linea1, linea2);

            linea1 = new Line(p5, p16);
            p14 = Utils.crossLines(linea1, linea2);
        }

        {//Últimos puntos
            // These two points pair diagonals with each other rather than with a guide. p17 is
            // shared by segments 2, 4 and 5, and p18 by segments 3, 4 and 6.
            linea1 = new Line(p15, p8);
            linea2 = new Line(p1, p12);
            p18 = Utils.crossLines(linea1, linea2);

            linea1 = new Line(p9, p2);
            linea2 = new Line(p5, p16);
            p17 = Utils.crossLines(linea1, linea2);
        }
    }

    /**
     * Top bar: the quadrilateral p1, p2, p4, p3. Each point is divided by escala and then offset
     * by pOffsetDigit, so the offset itself is not scaled. With escala 2 and f = 10 the bar spans
     * 11 units from the offset.
     */
    private void segment1(Canvas canvas, int escala, int h, boolean fill) {
        Point p0 = pOffsetDigit;
        Path path = new Path();
        path.moveTo(p0.x + (p1.x / escala), p0.y + (p1.y / escala));
        path.lineTo(p0.x + (p2.x / escala), p0.y + (p2.y / escala));
        path.lineTo(p0.x + (p4.x / escala), p0.y + (p4.y / escala));
        path.lineTo(p0.x + (p3.x / escala), p0.y + (p3.y / escala));
        path.lineTo(p0.x + (p1.x / escala), p0.y + (p1.y / escala));
        // fill only selects the fill paint. In both branches the black stroke is drawn last, so
        // the outline lies on top of the fill.
        if (fill == true) {
            canvas.drawPath(path, paintFill);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, paintFillDark);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Stores the given object itself, not a copy, so later changes to p show on the next draw.
     */
    public void setPaintMain(Paint p) {
        paintFill = p;
    }

    /**
     * Upper-left segment: a pentagon from the top corner p1 down the left edge to p5, with inner
     * corners p3, p6 and p17.
     */
    private void segment2(Canvas canvas, int escala, int h, boolean fill) {
        Point p0 = pOffsetDigit;
        Path path = new Path();
        path.moveTo(p0.x + (p1.x / escala), p0.y + (p1.y / escala));
        path.lineTo(p0.x + (p3.x / escala), p0.y + (p3.y / escala));
        path.lineTo(p0.x + (p6.x / escala), p0.y + (p6.y / escala));
        path.lineTo(p0.x + (p17.x / escala), p0.y + (p17.y / escala));
        path.lineTo(p0.x + (p5.x / escala), p0.y + (p5.y / escala));
        path.lineTo(p0.x + (p1.x / escala), p0.y + (p1.y / escala));
        if (fill == true) {
            canvas.drawPath(path, paintFill);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, paintFillDark);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Upper-right segment: a pentagon from p2 down the right edge to p8, with inner corners p4, p7
     * and p18.
     */
    private void segment3(Canvas canvas, int escala, int h, boolean fill) {
        Point p0 = pOffsetDigit;
        Path path = new Path();
        path.moveTo(p0.x + (p2.x / escala), p0.y + (p2.y / escala));
        path.lineTo(p0.x + (p8.x / escala), p0.y + (p8.y / escala));
        path.lineTo(p0.x + (p18.x / escala), p0.y + (p18.y / escala));
        path.lineTo(p0.x + (p7.x / escala), p0.y + (p7.y / escala));
        path.lineTo(p0.x + (p4.x / escala), p0.y + (p4.y / escala));
        path.lineTo(p0.x + (p2.x / escala), p0.y + (p2.y / escala));
        if (fill == true) {
            canvas.drawPath(path, paintFill);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, paintFillDark);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Middle segment: the only six-point path. Its corners p6, p7, p18, p17, p10 and p11 are
     * shared with the four vertical segments.
     */
    private void segment4(Canvas canvas, int escala, int h, boolean fill) {
        Point p0 = pOffsetDigit;
        Path path = new Path();
        path.moveTo(p0.x + (p6.x / escala), p0.y + (p6.y / escala));
        path.lineTo(p0.x + (p7.x / escala), p0.y + (p7.y / escala));
        path.lineTo(p0.x + (p18.x / escala), p0.y + (p18.y / escala));
        path.lineTo(p0.x + (p11.x / escala), p0.y + (p11.y / escala));
        path.lineTo(p0.x + (p10.x / escala), p0.y + (p10.y / escala));
        path.lineTo(p0.x + (p17.x / escala), p0.y + (p17.y / escala));
        path.lineTo(p0.x + (p6.x / escala), p0.y + (p6.y / escala));
        if (fill == true) {
            canvas.drawPath(path, paintFill);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, paintFillDark);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Lower-left segment: from p9 on the left edge through p17, p10 and p13 to the bottom corner
     * p15.
     */
    private void segment5(Canvas canvas, int escala, int h, boolean fill) {
        Point p0 = pOffsetDigit;
        Path path = new Path();
        path.moveTo(p0.x + (p9.x / escala), p0.y + (p9.y / escala));
        path.lineTo(p0.x + (p17.x / escala), p0.y + (p17.y / escala));
        path.lineTo(p0.x + (p10.x / escala), p0.y + (p10.y / escala));
        path.lineTo(p0.x + (p13.x / escala), p0.y + (p13.y / escala));
        path.lineTo(p0.x + (p15.x / escala), p0.y + (p15.y / escala));
        path.lineTo(p0.x + (p9.x / escala), p0.y + (p9.y / escala));
        if (fill == true) {
            canvas.drawPath(path, paintFill);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, paintFillDark);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Lower-right segment: p11, p18 and p12 on the right edge, then the bottom corner p16 and p14.
     */
    private void segment6(Canvas canvas, int escala, int h, boolean fill) {
        Point p0 = pOffsetDigit;
        Path path = new Path();
        path.moveTo(p0.x + (p11.x / escala), p0.y + (p11.y / escala));
        path.lineTo(p0.x + (p18.x / escala), p0.y + (p18.y / escala));
        path.lineTo(p0.x + (p12.x / escala), p0.y + (p12.y / escala));
        path.lineTo(p0.x + (p16.x / escala), p0.y + (p16.y / escala));
        path.lineTo(p0.x + (p14.x / escala), p0.y + (p14.y / escala));
        path.lineTo(p0.x + (p11.x / escala), p0.y + (p11.y / escala));
        if (fill == true) {
            canvas.drawPath(path, paintFill);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, paintFillDark);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Bottom bar: a quadrilateral along the bottom edge from p15 to p16, with inner corners p13
     * and p14.
     */
    private void segment7(Canvas canvas, int escala, int h, boolean fill) {
        Point p0 = pOffsetDigit;
        Path path = new Path();
        path.moveTo(p0.x + (p15.x / escala), p0.y + (p15.y / escala));
        path.lineTo(p0.x + (p13.x / escala), p0.y + (p13.y / escala));
        path.lineTo(p0.x + (p14.x / escala), p0.y + (p14.y / escala));
        path.lineTo(p0.x + (p16.x / escala), p0.y + (p16.y / escala));
        path.lineTo(p0.x + (p15.x / escala), p0.y + (p15.y / escala));
        if (fill == true) {
            canvas.drawPath(path, paintFill);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, paintFillDark);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * For n from -1 to 9 this draws all seven segments, each lit or dark through the fill
     * argument. For example, n = 7 lights segments 1, 3 and 6 (the top bar and both right
     * segments) and darkens the other four. h is passed through to every segment method.
     */
    public void drawDigit(int n, int h, Canvas canvas, int escala) {
        switch (n) {
            // -1 draws every segment dark, which shows an empty digit position.
            case -1:
                segment1(canvas, escala, h, false);
                segment2(canvas, escala, h, false);
                segment3(canvas, escala, h, false);
                segment4(canvas, escala, h, false);
                segment5(canvas, escala, h, false);
                segment6(canvas, escala, h, false);
                segment7(canvas, escala, h, false);
                break;
            case 0:
                segment1(canvas, escala, h, true);
                segment2(canvas, escala, h, true);
                segment3(canvas, escala, h, true);
                segment4(canvas, escala, h, false);
                segment5(canvas, escala, h, true);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, true);
                break;
            case 1:
                segment1(canvas, escala, h, false);
                segment2(canvas, escala, h, false);
                segment3(canvas, escala, h, true);
                segment4(canvas, escala, h, false);
                segment5(canvas, escala, h, false);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, false);
                break;
            case 2:
                segment1(canvas, escala, h, true);
                segment2(canvas, escala, h, false);
                segment3(canvas, escala, h, true);
                segment4(canvas, escala, h, true);
                segment5(canvas, escala, h, true);
                segment6(canvas, escala, h, false);
                segment7(canvas, escala, h, true);
                break;
            case 3:
                segment1(canvas, escala, h, true);
                segment2(canvas, escala, h, false);
                segment3(canvas, escala, h, true);
                segment4(canvas, escala, h, true);
                segment5(canvas, escala, h, false);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, true);
                break;
            case 4:
                segment1(canvas, escala, h, false);
                segment2(canvas, escala, h, true);
                segment3(canvas, escala, h, true);
                segment4(canvas, escala, h, true);
                segment5(canvas, escala, h, false);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, false);
                break;
            case 5:
                segment1(canvas, escala, h, true);
                segment2(canvas, escala, h, true);
                segment3(canvas, escala, h, false);
                segment4(canvas, escala, h, true);
                segment5(canvas, escala, h, false);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, true);
                break;
            case 6:
                segment1(canvas, escala, h, true);
                segment2(canvas, escala, h, true);
                segment3(canvas, escala, h, false);
                segment4(canvas, escala, h, true);
                segment5(canvas, escala, h, true);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, true);
                break;
            case 7:
                segment1(canvas, escala, h, true);
                segment2(canvas, escala, h, false);
                segment3(canvas, escala, h, true);
                segment4(canvas, escala, h, false);
                segment5(canvas, escala, h, false);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, false);
                break;
            case 8:
                segment1(canvas, escala, h, true);
                segment2(canvas, escala, h, true);
                segment3(canvas, escala, h, true);
                segment4(canvas, escala, h, true);
                segment5(canvas, escala, h, true);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, true);
                break;
            case 9:
                segment1(canvas, escala, h, true);
                segment2(canvas, escala, h, true);
                segment3(canvas, escala, h, true);
                segment4(canvas, escala, h, true);
                segment5(canvas, escala, h, false);
                segment6(canvas, escala, h, true);
                segment7(canvas, escala, h, true);
                break;
            // Any other n draws nothing and leaves the canvas as it was.
            default:
                break;
        }
    }
}
