/*
 * Adds 175 dp of space before the first item and after the last item of a RecyclerView, and gives
 * those two items a negative outer margin derived from the screen width; middle items get zero
 * margins. getItemOffsets stores the view it receives because dipToPx reads that view's display
 * metrics, so dipToPx works only after that assignment.
 */
package com.jaltatra.jigsaw.puzzle.game;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class OffsetItemDecoration extends RecyclerView.ItemDecoration {
    private Context ctx;
    private View view;

    public OffsetItemDecoration(Context context) {
        ctx = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Must be set before dipToPx is called on the next line.
        this.view = view;

        int right = (int) dipToPx(175);

        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // When the list has a single item, only this first-item branch runs, so the trailing
        // margin and offset are not applied.
        if (parent.getChildAdapterPosition(view) == 0) {
            // The margin is minus the screen width divided by 5 dp in pixels; a 1080 px screen at
            // density 3 gives 1080 / 15 = 72, so the margin is -72 px.
            marginLayoutParams.leftMargin = (int) (-(getScreenWidth()) / dipToPx(5));
            marginLayoutParams.rightMargin = 0;
            setupOutRect(outRect, right, true);
        } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            marginLayoutParams.rightMargin = (int) (-(getScreenWidth()) / dipToPx(5));
            marginLayoutParams.leftMargin = 0;
            setupOutRect(outRect, right, false);
        } else {
            // Recycled views may still carry end margins from an earlier position, so both margins
            // are reset.
            marginLayoutParams.rightMargin = 0;
            marginLayoutParams.leftMargin = 0;
        }
    }

    private void setupOutRect(Rect outRect, int size, boolean start) {
        if (start) {
            outRect.left = size;
        } else {
            outRect.right = size;
        }
    }

    /**
     * Width in pixels of the default display, read through the window manager.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    private float dipToPx(float dip) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, view.getResources().getDisplayMetrics());
    }
}
