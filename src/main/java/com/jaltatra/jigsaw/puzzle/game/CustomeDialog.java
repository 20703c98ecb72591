/*
 * Shows a dialog that takes no input focus, lets touches outside it reach the windows behind, and
 * closes itself when such an outside touch arrives.
 */
package com.jaltatra.jigsaw.puzzle.game;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * The Class CustomeDialog.
 */
public class CustomeDialog extends Dialog {

    /**
     * Instantiates a new custome dialog.
     *
     * @param context the context
     */
    public CustomeDialog(Context context) {
        super(context);
    }

    /* (non-Javadoc)
      * @see android.app.Dialog#show()
      */
    @Override
    public void show() {
        // All three window flags are set before super.show() so the window appears with them in
        // place; without the outside-watch flag, onTouchEvent would never receive ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        super.show();
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both branches return false, so the touch is never reported as consumed here.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.dismiss();
            return false;
        }
        return false;
    }

}
