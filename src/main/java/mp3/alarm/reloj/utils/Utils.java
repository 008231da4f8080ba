/*
 * Static helpers for two-digit hex strings, line intersection and point distance. They also
 * convert colour and stop arrays to and from "#"-separated strings.
 */
package mp3.alarm.reloj.utils;

import mp3.alarm.reloj.Line;
import mp3.alarm.reloj.Point;

public class Utils {

    /**
     * Zero-pads single-digit results, for example 10 gives "a", which becomes "0a"; 255 gives
     * "ff".
     */
    public static String getHexValue(int nn) {
        String cHexVal = Integer.toString(nn, 16);
        if (cHexVal.length() == 1) cHexVal = "0" + cHexVal;

        return cHexVal;
    }

    /**
     * Treats each Line's endpoints as two points on an infinite line, so the result may fall
     * outside both segments.
     */
    public static Point crossLines(Line l1, Line l2) {
        Point l11 = new Point(l1.x, l1.y);
        Point l12 = new Point(l1.x2, l1.y2);
        Point l21 = new Point(l2.x, l2.y);
        Point l22 = new Point(l2.x2, l2.y2);

        return calculateInterceptionPoint(l11, l12, l21, l22);
    }


    public static Point calculateInterceptionPoint(Point l11, Point l12, Point l21, Point l22) {
        // each line written as a*x + b*y = c
        double a1 = l12.y - l11.y;
        double b1 = l11.x - l12.x;
        double c1 = a1 * l11.x + b1 * l11.y;
        double a2 = l22.y - l21.y;
        double b2 = l21.x - l22.x;
        double c2 = a2 * l21.x + b2 * l21.y;
        // Cramer's rule: for (0,0)-(2,2) and (0,2)-(2,0), det = -8 and both coordinates are 8 / 8
        // = 1. Parallel lines give det 0, and the double division yields infinite or NaN
        // coordinates.
        double det = a1 * b2 - a2 * b1;

        return new Point((float) ((b2 * c1 - b1 * c2) / det), (float) ((a1 * c2 - a2 * c1) / det));
    }

    public static double distPoints(Point P1, Point P2) {

        float px = P2.getX() - P1.getX();
        float py = P2.getY() - P1.getY();
        return Math.sqrt(Math.pow(px, 2) + Math.pow(py, 2));
    }

    public static int[] parseaColors(String cColors) {
        // Always returns 10 slots; parts not present stay 0, and more than 10 parts throw
        // ArrayIndexOutOfBoundsException.
        String[] sepColors = cColors.split("#");
        int[] colors = new int[10];
        for (int i = 0; i < sepColors.length; i++) {
            colors[i] = Integer.parseInt(sepColors[i]);
        }
        return colors;
    }

    public static String getStringFromColors(int[] colores) {
        String cColors = "";
        for (int i = 0; i < colores.length; i++) {
            // Joins with "#" between values, for example {1, 2} gives "1#2"; an empty array gives
            // "".
            if (i == colores.length - 1) cColors = cColors + colores[i];
            else cColors = cColors + colores[i] + "#";
        }
        return cColors;
    }

    public static float[] parseaStops(String cStops) {
        String[] sepStops = cStops.split("#");
        float[] Stops = new float[10];
        for (int i = 0; i < sepStops.length; i++) {
            // A part that is not a number throws NumberFormatException; unfilled slots stay 0.
            Stops[i] = Float.parseFloat(sepStops[i]);
        }
        return Stops;
    }

    public static String getStringFromStops(float[] stops) {
        String cStops = "";
        for (int i = 0; i < stops.length; i++) {
            // Floats are written in Java's default form, so 40 becomes "40.0" and -1 becomes
            // "-1.0".
            if (i == stops.length - 1) cStops = cStops + stops[i];
            else cStops = cStops + stops[i] + "#";
        }
        return cStops;
    }
}
