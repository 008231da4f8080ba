/*
 * Builds a color with four seek bars for opacity, red, green and blue, plus a pair of one-step
 * buttons per bar, and previews it in the inner ColorPickerView. That view listens to every bar:
 * each change rebuilds its paint from the four stored channels, copies it into the application's
 * paintMain, and refreshes the labels and the hex field. OK saves the color to preferences through
 * the view, dismisses, then calls gameact.onCreate(null) and invalidates gameact.vj. The other
 * button passes paintMain's current color to a ColorPicker2Dialog and closes this one.
 */
package mp3.alarm.reloj.design;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.MyApplication;
import mp3.alarm.reloj.R;
import mp3.alarm.reloj.utils.Utils;

public class ColorPickerDialog extends Dialog implements View.OnClickListener {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private OnColorChangedListener mListener;
    private GameActivity gameact;
    /**
     * ARGB color the bars are seeded with in onCreate.
     */
    private int mInitialColor;
    ColorPickerView cpv;
    /**
     * Static, so every instance shares these; the inner view updates whichever views the latest
     * onCreate found, and they are null until then.
     */
    static TextView textRed,textGreen,textBlue,textOpacity;
    static EditText hexValue;
    static LinearLayout idLL;
    SharedPreferences prefs;
    static Button buttonmas1,buttonmenos1;
    static Button buttonmas2,buttonmenos2;
    static Button buttonmas3,buttonmenos3;
    static Button buttonmas4,buttonmenos4;



    /**
     * Fixed-size preview swatch that also handles all four bars and the saving half of OK; it
     * writes to the outer static label fields.
     */
    private class ColorPickerView extends View implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{
        private OnColorChangedListener mListener;
        private Paint mPaint;
        /**
         * Last value reported by each bar; they start as opaque black, and every bar change
         * rebuilds the paint from all four, not only the one that moved.
         */
        int iAlpha=255,iRed=0,iGreen=0,iBlue=0;
        GameActivity gameact;

        ColorPickerView(Context c,GameActivity gameact,int color) {
            super(c);
            this.gameact=gameact;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(48);
            mPaint.setColor(color);

            // Assigns the enclosing dialog's prefs, which onClick below needs; it is set only
            // here, when the view is built in onCreate.
            prefs = c.getSharedPreferences("mp3.alarm.reloj", Context.MODE_PRIVATE);


        }

        @Override
        protected void onDraw(Canvas canvas) {

            // Fixed 300 by 150 pixel rectangle, matching onMeasure.
            canvas.drawRect(0, 0, 300, 150, mPaint);


        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the measure specs, so the MATCH_PARENT layout params given in onCreate do
            // not change the size.
            setMeasuredDimension(300, 150);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The bar is identified by its view id; a callback from any other id only repaints
            // with the stored values.
            switch(seekBar.getId()){
                case R.id.alphabar:
                    iAlpha=progress;
                    break;
                case R.id.redbar:
                    iRed=progress;
                    break;
                case R.id.greenbar:
                    iGreen=progress;
                    break;
                case R.id.bluebar:
                    iBlue=progress;
                    break;
                default:
                    break;
            }

            // The paint is copied into paintMain, so later changes to this view's paint reach the
            // shared one only on the next callback or on OK. Example: opacity 128 and red 255 with
            // green and blue 0 give the color 0x80FF0000.
            mPaint.setARGB(iAlpha,iRed,iGreen,iBlue);
            ((MyApplication)gameact.getApplicationContext()).paintMain= new Paint(mPaint);
            textRed.setText("Red: "+iRed);
            textGreen.setText("Green: "+iGreen);
            textBlue.setText("Blue: "+iBlue);
            textOpacity.setText("Opacity: "+iAlpha);

            // Red, green and blue each go through Utils.getHexValue and are joined in that order;
            // opacity is left out of the hex text.
            hexValue.setText(Utils.getHexValue(iRed)+Utils.getHexValue(iGreen)+Utils.getHexValue(iBlue), TextView.BufferType.EDITABLE);
            invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }


        /**
         * Called from the OK handler rather than registered as a click listener. Both preferences
         * are committed before updateMainColor runs, and the saved mainColor includes the opacity.
         */
        @Override
        public void onClick(View v) {

            ((MyApplication)gameact.getApplicationContext()).paintMain= new Paint(mPaint);

           prefs.edit().putBoolean("bIsGradient",false).commit();
            prefs.edit().putInt("mainColor",mPaint.getColor()).commit();
            gameact.updateMainColor();


            ColorPickerDialog.this.dismiss();
        }
    }

    /**
     * Only keeps the activity and starting color; all views are looked up in onCreate.
     */
    public ColorPickerDialog(Context context,
                             GameActivity gameact, int initialColor) {
        super(context);

        // Only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.gameact=gameact;
        mInitialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customdialogcolor);
        LinearLayout customdialogLayout = (LinearLayout) findViewById(R.id.customdialoglayout);

        cpv = new ColorPickerView(getContext(),gameact, mInitialColor);
        SeekBar seekAlpha = (SeekBar) findViewById(R.id.alphabar);
        // One listener for all four bars; it tells them apart by id.
        seekAlpha.setOnSeekBarChangeListener(cpv);

        SeekBar seekRed = (SeekBar) findViewById(R.id.redbar);
        seekRed.setOnSeekBarChangeListener(cpv);

        SeekBar seekGreen = (SeekBar) findViewById(R.id.greenbar);
        seekGreen.setOnSeekBarChangeListener(cpv);

        SeekBar seekBlue = (SeekBar) findViewById(R.id.bluebar);
        seekBlue.setOnSeekBarChangeListener(cpv);


        Button okButton = (Button) findViewById(R.id.okbutton);

        okButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving and publishing the color through cpv comes first, so whatever
                // gameact.onCreate and the vj redraw read from the preferences or paintMain is
                // already the new color.
                cpv.onClick(v);
                dismiss();
                gameact.onCreate(null);
                gameact.vj.invalidate();
            }
        } );

        Button selectorcolorButton = (Button) findViewById(R.id.colorpickerbutton);

        // Handled by this dialog's own onClick, which switches to the second picker.
        selectorcolorButton.setOnClickListener( this );

        cpv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cpv.setBackgroundColor(Color.BLACK);

        // These must be assigned before the setProgress calls below, because those calls reach
        // onProgressChanged, which writes to them.
        textRed = (TextView) findViewById(R.id.redtext);
        textGreen = (TextView) findViewById(R.id.greentext);
        textBlue = (TextView) findViewById(R.id.bluetext);
        textOpacity = (TextView) findViewById(R.id.opacitytext);
        hexValue = (EditText) findViewById(R.id.hexadecimalValue);
        idLL = (LinearLayout) findViewById(R.id.idLL);
        idLL.addView(cpv);

        // setProgress notifies the listener only when the value changes, so seeding fills cpv's
        // channels, paintMain and the hex field only for bars whose position moves; any other
        // channel keeps cpv's default.
        seekAlpha.setProgress(Color.alpha(mInitialColor));
        seekRed.setProgress(Color.red(mInitialColor));
        seekGreen.setProgress(Color.green(mInitialColor));
        seekBlue.setProgress(Color.blue(mInitialColor));

        // Labels are written directly because a bar whose value did not change fired no callback.
        textRed.setText("Red: "+Color.red(mInitialColor));
        textGreen.setText("Green: "+Color.green(mInitialColor));
        textBlue.setText("Blue: "+Color.blue(mInitialColor));
        textOpacity.setText("Opacity: "+Color.alpha(mInitialColor));

        setContentView(customdialogLayout);
        setTitle("Pick a Color");



        // Pairs 1, 2 and 3 step red, green and blue; pair 4 steps alpha. Each step is 1, clamped
        // to 0..255.
        buttonmenos1 = (Button) findViewById(R.id.buttonmenos1);
        buttonmas1 = (Button) findViewById(R.id.buttonmas1);

        buttonmenos1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekRed.getProgress()>0){
                // setProgress runs cpv.onProgressChanged, so a step updates the preview, labels,
                // hex field and paintMain just as dragging does.
                seekRed.setProgress(seekRed.getProgress()-1);
                }
            }
        } );

        buttonmas1.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (seekRed.getProgress()<255){
                seekRed.setProgress(seekRed.getProgress()+1);
                }
            }
        } );

        buttonmenos2 = (Button) findViewById(R.id.buttonmenos2);
        buttonmas2 = (Button) findViewById(R.id.buttonmas2);
        buttonmenos2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekGreen.getProgress()>0){
                    seekGreen.setProgress(seekGreen.getProgress()-1);
                }
            }
        } );

        buttonmas2.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (seekGreen.getProgress()<255){
                    seekGreen.setProgress(seekGreen.getProgress()+1);
                }
            }
        } );

        buttonmenos3 = (Button) findViewById(R.id.buttonmenos3);
        buttonmas3 = (Button) findViewById(R.id.buttonmas3);
        buttonmenos3.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekBlue.getProgress()>0){
                    seekBlue.setProgress(seekBlue.getProgress()-1);
                }
            }
        } );

        buttonmas3.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (seekBlue.getProgress()<255){
                    seekBlue.setProgress(seekBlue.getProgress()+1);
                }
            }
        } );

        buttonmenos4 = (Button) findViewById(R.id.buttonmenos4);
        buttonmas4 = (Button) findViewById(R.id.buttonmas4);
        buttonmenos4.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekAlpha.getProgress()>0){
                    seekAlpha.setProgress(seekAlpha.getProgress()-1);
                }
            }
        } );

        buttonmas4.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if (seekAlpha.getProgress()<255){
                    seekAlpha.setProgress(seekAlpha.getProgress()+1);
                }
            }
        } );







    }

    /**
     * paintMain holds the last color from a bar callback, or whatever it held before this dialog
     * opened if no callback has fired yet. The new dialog is shown before this one is dismissed.
     */
    @Override
    public void onClick(View v) {
        MyApplication myApp = ((MyApplication) gameact.getApplicationContext());       //var global
        Dialog colorpickerdialog2 = new ColorPicker2Dialog(gameact,gameact,myApp.paintMain.getColor());
        colorpickerdialog2.show();
        ColorPickerDialog.this.dismiss();

        }





}
