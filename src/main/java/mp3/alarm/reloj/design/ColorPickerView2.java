/*
 * Draws a touchable palette and turns touches into the color shown by a MuestraColor2 preview.
 * onDraw recomputes a 100 by 150 bitmap that blends white and the base color R, G, B per pixel,
 * stretches it into a square 4 times gameact.anchoBotonDialogos wide, and rings the last touch
 * point. A press or drag samples the stretched bitmap, gives the preview that RGB with the
 * preview's own opacity, copies the preview's paint into the application's paintMain, updates the
 * labels and calls gameact.onCreate(null). onTouch reads bitmapCPx4, so a draw must have run
 * first.
 */
package mp3.alarm.reloj.design;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.MyApplication;

public class ColorPickerView2 extends View implements View.OnTouchListener {
        public Paint mPaint;
        private Paint mPaintCircle;
        int iAlpha = 255, iRed = 0, iGreen = 0, iBlue = 0;
        /**
         * Base channels that tint the palette, taken from the constructor's color; that color's
         * alpha is not used for the palette.
         */
        int R = 0, G = 0, B = 0;
        /**
         * Last touch point, -1 until the first touch.
         */
        float eventX = -1, eventY = -1;
        double percentColor, percentWhite, percentBlack;
        double pWminusPB, pCminusPB;
        float r, g, b, a;
        Bitmap bitmapCP, bitmapCPx4;
        Matrix drawMatrix = new Matrix();
        SharedPreferences prefs;
        GameActivity gameact;
        TextView textRed, textGreen, textBlue, textOpacity;



        ColorPickerView2(Context c,GameActivity gameact,int color,final MuestraColor2 mc,TextView textO,TextView textB,TextView textR,TextView textG) {
            super(c);
            textOpacity=textO;textBlue=textB;textRed=textR;textGreen=textG;
            setOnTouchListener(this);
            this.mc=mc;
            prefs = c.getSharedPreferences("mp3.alarm.reloj", Context.MODE_PRIVATE);
            this.gameact=gameact;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(48);
            mPaint.setColor(color);

            R = Color.red(color);
            G = Color.green(color);
            B = Color.blue(color);

            mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaintCircle.setStyle(Paint.Style.STROKE);
            mPaintCircle.setStrokeWidth(6);
            mPaintCircle.setColor(Color.LTGRAY);

            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {



            // drawMatrix is the identity scale set in onMeasure; onTouch inverts the same matrix,
            // so drawing and hit-testing share one coordinate space.
            canvas.setMatrix(drawMatrix);


            // The palette is rebuilt pixel by pixel on every draw, so R, G and B are read fresh
            // each time.
            bitmapCP = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
            bitmapCP.setHasAlpha(true);

            double dx,dy;


            for (int i = 0; i < 100; i++) {
                for (int j = 0; j < 150; j++) {
                    //esquina blanca
                    dx=99-i; dy=149-j; if(dx<0)dx=0; if(dy<0)dy=0;
                    // White weight is the distance to the bottom-right pixel over i + j + 141.42:
                    // about 1.265 at the top-left corner, 0 at the bottom-right.
                    percentWhite = (Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2))) / (i + j + 141.42);
                    //esquina color
                    percentColor = (Math.sqrt(Math.pow(i, 2) + Math.pow(dy, 2))) / (((i + j) / 6) + 141.42);



                    // The color weight above divides i + j by 6 in integers. At the top-right
                    // pixel (99, 0) it is 178.89 / 157.42, about 1.136, and the white weight is
                    // 149 / 240.42, about 0.62; for pure red that gives red 255 after the clamp
                    // and green and blue 158.
                    a = 0;
                    // Both weights can exceed 1, so each channel is clamped to 0..255 before
                    // packing.
                    r = (float) ((255 * percentWhite) + (R * percentColor));
                    if (r > 255)
                        r = 255;
                    else if (r < 0)
                        r = 0;

                    g = (float) ((255 * percentWhite) + (G * percentColor));
                    if (g > 255)
                        g = 255;
                    else if (g < 0)
                        g = 0;
                    b = (float) ((255 * percentWhite) + (B * percentColor));
                    if (b > 255)
                        b = 255;
                    else if (b < 0)
                        b = 0;

                    // Packs an opaque pixel by hand; the float channels are truncated to ints.
                    int color = (255 << 24) + ((int) r << 16) + ((int) g << 8) + (int) b;
                    bitmapCP.setPixel(i, j, color);
                }
            }

            // Unfiltered stretch of the 100 by 150 bitmap into a square, so the vertical axis gets
            // a smaller scale than the horizontal one.
            bitmapCPx4 = Bitmap.createScaledBitmap(bitmapCP, (int) (gameact.anchoBotonDialogos * 4), (int) (gameact.anchoBotonDialogos * 4), false);

            canvas.drawBitmap(bitmapCPx4, 0, 0, null);
            canvas.drawCircle(eventX, eventY, 13, mPaintCircle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Same square as the stretched bitmap, whatever the measure specs.
                    setMeasuredDimension((int)(gameact.anchoBotonDialogos*4), (int)(gameact.anchoBotonDialogos)*4);
            drawMatrix = new Matrix();
            drawMatrix.postScale(1, 1);
        }

        /**
         * Preview whose R, G, B and paint a touch writes, and whose iAlpha supplies the opacity.
         */
        MuestraColor2 mc;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();                 //tipo de acción
            eventX = event.getX();                          //coordenada X
            eventY = event.getY();                          //coordenada Y
            float[] eventXY = new float[]{eventX, eventY};
            // Maps the touch back through the inverse of drawMatrix into bitmap coordinates.
            Matrix invertMatrix = new Matrix();
            drawMatrix.invert(invertMatrix);
            invertMatrix.mapPoints(eventXY);
            eventX = eventXY[0];
            eventY = eventXY[1];
            switch (action & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    // Clamps into the stretched bitmap so getPixel never gets an out-of-range
                    // coordinate, which would throw.
                    if (eventX >= bitmapCPx4.getWidth())
                        eventX = bitmapCPx4.getWidth() - 1;
                    if (eventY >= bitmapCPx4.getHeight())
                        eventY = bitmapCPx4.getHeight() - 1;
                    if (eventX < 0)
                        eventX = 0;
                    if (eventY < 0)
                        eventY = 0;

                    int color = bitmapCPx4.getPixel((int) eventX, (int) eventY);



                    invalidate();
                    mc.R=Color.red(color);
                    mc.G=Color.green(color);
                    mc.B=Color.blue(color);
                    textBlue.setText("Blue: "+mc.B);
                    textRed.setText("Red: "+mc.R);
                    textGreen.setText("Green: "+mc.G);


                    // Keeps the sampled RGB and replaces its alpha with the preview's opacity:
                    // pixel 0xFFC08080 with iAlpha 128 gives 0x80C08080.
                    int colorGuardado=(color&0xffffff)+(mc.iAlpha<<24);
                    textOpacity.setText("Opacity: "+mc.iAlpha);

                    mc.mPaint.setColor(colorGuardado);
                    MyApplication myApp = ((MyApplication) gameact.getApplicationContext());
                    myApp.paintMain=new Paint(mc.mPaint);
                    // Runs on every move event, after paintMain already holds the new color.
                    gameact.onCreate(null);
                    mc.invalidate();

                    return true;  // fired event is consumed

                }

                case MotionEvent.ACTION_UP: {
                    return false;                 //the event will bubble up to the next view
                }
            }
            return false;
    }

}
