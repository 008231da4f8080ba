/*
 * Holds a segment's two endpoints as coordinates copied from two points; the no-argument
 * constructor leaves all four at -1.
 */
package mp3.alarm.reloj;

public class Line
{
    public float x = -1, y = -1;
    public float x2 = -1, y2 = -1;

    public Line()
    {

    }

    public Line(Point p, Point p2)
    {
        this.x = p.x;
        this.y = p.y;

        this.x2 = p2.x;
        this.y2 = p2.y;
    }
}
