/*
 * Fires one click on touch down, then keeps clicking while the finger stays down: after a 400 ms
 * pause, a Runnable clicks and reposts itself every 100 ms until an up or cancel removes it. Both
 * constructors install the same touch listener, which sets the pressed state and owns the repeat
 * callback.
 */
package mp3.alarm.reloj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * A button that clicks once when pressed, then keeps clicking while it is held, until it is
 * released.
 */
public class AutoRepeatButton extends Button
{
    /**
     * A tap released within these 400 milliseconds gives exactly one click, because the up removes
     * the callback before it first runs.
     */
    private static final long INITIAL_REPEAT_DELAY = 400;
    private static final long REPEAT_INTERVAL = 100;

    private final Runnable repeatClickWhileHeld = new Runnable()
    {
        @Override
        public void run()
        {
            performClick();
            // Reposting itself is what keeps the chain going, so it runs until removeCallbacks
            // stops it.
            postDelayed(this, REPEAT_INTERVAL);
        }
    };

    public AutoRepeatButton(Context context)
    {
        super(context);
        repeatWhileHeld();
    }

    public AutoRepeatButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        repeatWhileHeld();
    }

    private void repeatWhileHeld()
    {
        setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getActionMasked())
                {
                    case MotionEvent.ACTION_DOWN:
                        setPressed(true);
                        // Drops any repeat still queued, so a second down never starts a second
                        // chain alongside the first.
                        removeCallbacks(repeatClickWhileHeld);
                        performClick();
                        postDelayed(repeatClickWhileHeld, INITIAL_REPEAT_DELAY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setPressed(false);
                        removeCallbacks(repeatClickWhileHeld);
                        break;
                }
                // Returning true consumes every event, so the view's own touch handling never adds
                // a second click on release.
                return true;
            }
        });
    }
}
