/*
 * Square swatch that fills gameact.vj.anchoBoton pixels per side with its paint and measures
 * itself to exactly that size, whatever the parent allows. setColor and getColor work on the
 * paint's ARGB, while R, G and B keep the constructor color's channels and are not changed by
 * setColor.
 */
package mp3.alarm.reloj.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import mp3.alarm.reloj.GameActivity;

public class MuestraColor extends View {
    public Paint mPaint;
    int iAlpha=255,iRed=0,iGreen=0,iBlue=0;
    int R=0,G=0,B=0;
    
    GameActivity gameact;

    public MuestraColor(Context c,GameActivity gameact,int color) {
        super(c);

        this.gameact=gameact;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(48);
        mPaint.setColor(color);

        R=Color.red(color);
        G=Color.green(color);
        B=Color.blue(color);

    }

    /**
     * Does not invalidate, so the caller must request a redraw to see the new color.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public int getColor() {
        return mPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, (int) (gameact.vj.anchoBoton),(int) (gameact.vj.anchoBoton), mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int)(gameact.vj.anchoBoton), (int)(gameact.vj.anchoBoton));
    }

}
