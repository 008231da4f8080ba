/*
 * Holds a mutable pair of float coordinates and writes them to a Parcel as two floats, x then y,
 * which CREATOR reads back in that same order.
 */
package mp3.alarm.reloj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point in screen coordinates. Parcelable, so Gradient can write its start and end points.
 */
public class Point implements Parcelable
{
    public float x;
    public float y;

    public Point(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>()
    {
        @Override
        public Point createFromParcel(Parcel source)
        {
            // Java evaluates arguments left to right, so the first float read becomes x, matching
            // the order writeToParcel wrote them.
            return new Point(source.readFloat(), source.readFloat());
        }

        @Override
        public Point[] newArray(int size)
        {
            return new Point[size];
        }
    };
}
