/*
 * Seeds 7 coins and one in-progress puzzle, builds the home screen, then checks the wallet, the
 * in-progress panel and its cancel, the short-of-coins dialog and its arrow, and two bottom-bar
 * buttons in turn.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltatra.jigsaw.puzzle.game.DataManager;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The home screen's own views: wallet, the in-progress panel over its blanket, the short-of-coins arrow, the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryActivityTest {

    /**
     * The data manager is a static of PuzzleApplication, shared by every activity built in the
     * test.
     */
    private final DataManager dm = PuzzleApplication.dataManager;

    @Test
    public void inProgressPanelShowsUntilCancelledAndShortOfCoinsPointsAtTheWallet() {
        // Set before setup so the screen reads it when created.
        dm.addCoinsToDeviceBonusesWallet(7);
        dm.saveInProgressPuzzles(Collections.singletonList("1.1"));
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        assertEquals("7", ((TextView) activity.findViewById(R.id.categoriesActivityCoinsTxt)).getText().toString());
        View panel = activity.findViewById(R.id.inProgressPanel);
        View panelBlanket = activity.findViewById(R.id.inProgressPanelBlanket);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panelBlanket.getVisibility());
        // Puzzle "1.1" has no saved progress, so it shows 0%.
        assertEquals("Progress: 0%", ((TextView) activity.findViewById(R.id.progressPercentTxt)).getText().toString());
        activity.findViewById(R.id.txtCancel).performClick();
        // Cancel hides both the panel and its blanket as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, panelBlanket.getVisibility());

        activity.showDialogNotEnoughCoins();
        // While the short-of-coins dialog is open, the arrow points at the wallet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arrow).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        // Idling the main looper lets the dismissal callbacks run before the arrow and blanket are
        // checked as GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.blanket).getVisibility());

        activity.findViewById(R.id.inProgressButton).performClick();
        // Each getNextStartedActivity call takes the start caused by the click just before it.
        assertEquals(InProgressPuzzlesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.myPuzzlesButton).performClick();
        assertEquals(MyPuzzlesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
