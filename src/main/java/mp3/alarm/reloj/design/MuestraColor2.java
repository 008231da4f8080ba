/*
 * Swatch that previews the color chosen on ColorPickerView2 and listens to the opacity bar. Its
 * base RGB lives in R, G and B, set from the constructor color and rewritten by ColorPickerView2
 * on touch, while iAlpha follows the bar. Each bar change rebuilds the paint, copies it into the
 * application's paintMain and calls gameact.onCreate(null).
 */
package mp3.alarm.reloj.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.MyApplication;

public class MuestraColor2 extends View implements SeekBar.OnSeekBarChangeListener {
    public Paint mPaint;
    int iAlpha=255,iRed=0,iGreen=0,iBlue=0;
    int R=0,G=0,B=0;
    public String sOpacity="";
    GameActivity gameact;

    public MuestraColor2(Context c,GameActivity gameact,int color) {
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

    @Override
    protected void onDraw(Canvas canvas) {
        // Side is gameact.width / 10 in integer division, for example 108 pixels when width is
        // 1080.
        canvas.drawRect(0, 0,gameact.width/10,gameact.width/10, mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(gameact.width/10, gameact.width/10);
    }
    
    private ColorPicker2Dialog.OnColorChangedListener mListener;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // the int field R shadows the resource class, so it is fully qualified here
        switch(seekBar.getId()){
            // Only the alpha bar changes state; a callback from any other bar still rebuilds and
            // republishes the paint.
            case mp3.alarm.reloj.R.id.alphabar:
                iAlpha=progress;
                break;

        }

            // Example: iAlpha 128 with R 192, G 128, B 128 gives 0x80C08080.
            mPaint.setARGB(iAlpha,R,G,B);
        ((MyApplication)gameact.getApplicationContext()).paintMain= new Paint(mPaint);
        gameact.onCreate(null);
        invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }




}
