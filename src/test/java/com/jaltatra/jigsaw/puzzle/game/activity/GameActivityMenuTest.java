package com.jaltatra.jigsaw.puzzle.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The in-game menu: pieces out shows the slider, edges and lock switch on, the back button leaves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityMenuTest {

    @Test
    public void menuButtonsSwitchTheirModesAndBackLeaves() {
        PuzzleApplication.dataManager.setCurrentPuzzlePicture(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, new Intent()
                .putExtra("puzzlePiecesNumber", 36).putExtra("puzzleId", "1.1").putExtra("startNewPuzzle", true)).setup().get();
        View slider = activity.findViewById(R.id.piecesSlider);
        assertEquals(View.GONE, slider.getVisibility());

        activity.findViewById(R.id.gameMenuPieceoutButton).performClick();
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.txtMoveOut)).getCurrentTextColor());
        activity.findViewById(R.id.gameMenuEdgesButton).performClick();
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.txtEdgesOnly)).getCurrentTextColor());
        assertEquals(R.drawable.optionsbar_pieces_edges_icon_clicked,
                shadowOf(((ImageView) activity.findViewById(R.id.gameMenuEdgesIcon)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.gameMenuPadlockButton).performClick();
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.txtLockScreen)).getCurrentTextColor());

        activity.findViewById(R.id.gameMenuBackButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
