/*
 * Dialog that only inflates the gradientdialog layout over a transparent window background; the
 * activity passed in is kept in a field.
 */
package mp3.alarm.reloj.design;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import mp3.alarm.reloj.GameActivity;
import mp3.alarm.reloj.R;

public class GradientDialog extends Dialog {

    private GameActivity gameact;



    public GradientDialog(Context context,
                             GameActivity gameact) {
        super(context);

        // Transparent window, so just the inflated layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.gameact=gameact;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gradientdialog);


    }




}
