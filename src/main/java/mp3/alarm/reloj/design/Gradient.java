/*
 * Holds the settings of a color gradient and carries them through a Parcel: start and end points,
 * up to ten colors paired with ten stop values, and a linear or radial flag. Unused slots hold -2
 * in colors and -1 in stops; a new instance has two stops, white at 0 and black at 100.
 */
package mp3.alarm.reloj.design;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import mp3.alarm.reloj.Point;

public class Gradient implements Parcelable {

    //puntos para crear el gradiente
    public Point pointStartGradient=new Point(200f,200f);
    public Point pointEndGradient=new Point(300f,300f);
    //guardo los colores correspondientes a las paradas
    public int colors[]={Color.WHITE,Color.BLACK,-2,-2,-2,-2,-2,-2,-2,-2};
    //valores de las paradas para crear el gradiente
    public float stops[]={0,100,-1,-1,-1,-1,-1,-1,-1,-1};
    //indica si el gradiente es lineal o radial
    public boolean bIsLinearGradient=true;

    public Gradient() {
    }

    /**
     * Gives the copy its own Point objects and arrays, so later edits to origin do not reach it;
     * origin's arrays need at least ten entries.
     */
    public Gradient(Gradient origin) {
        this.pointStartGradient.x=origin.pointStartGradient.x;
        this.pointStartGradient.y=origin.pointStartGradient.y;
        this.pointEndGradient.x=origin.pointEndGradient.x;
        this.pointEndGradient.y=origin.pointEndGradient.y;
        // Placeholder fill; the loop below overwrites all ten slots.
        this.stops=new float[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
        this.colors=new int[]{-2,-2,-2,-2,-2,-2,-2,-2,-2,-2};
        for(int i=0;i<10;i++){
            this.colors[i]=origin.colors[i];
            this.stops[i]=origin.stops[i];
        }
        this.bIsLinearGradient=origin.bIsLinearGradient;


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order exactly.
        dest.writeParcelable(this.pointStartGradient, flags);
        dest.writeParcelable(this.pointEndGradient, flags);
        dest.writeIntArray(this.colors);
        dest.writeFloatArray(this.stops);
        // Stored as one byte; the reader treats any nonzero value as true.
        dest.writeByte(this.bIsLinearGradient ? (byte) 1 : (byte) 0);
    }

    protected Gradient(Parcel in) {
        this.pointStartGradient = in.readParcelable(Point.class.getClassLoader());
        this.pointEndGradient = in.readParcelable(Point.class.getClassLoader());
        // Arrays come back with whatever length was written, not necessarily ten.
        this.colors = in.createIntArray();
        this.stops = in.createFloatArray();
        this.bIsLinearGradient = in.readByte() != 0;

    }

    public static final Parcelable.Creator<Gradient> CREATOR = new Parcelable.Creator<Gradient>() {
        @Override
        public Gradient createFromParcel(Parcel source) {
            return new Gradient(source);
        }

        @Override
        public Gradient[] newArray(int size) {
            return new Gradient[size];
        }
    };
}
