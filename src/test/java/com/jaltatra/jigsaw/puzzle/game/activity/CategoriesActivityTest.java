/*
 * Seeds the shared data manager with 5 coins and one in-progress puzzle, builds the categories
 * screen, checks the wallet text, grid size, panel and gift icon, then clicks two bottom-bar
 * buttons.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** The categories screen: wallet and grid filled, in-progress panel and gift icon shown on resume while a puzzle is in progress and boxes are unopened, the bottom bar leads on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesActivityTest {

    @Test
    public void showsWalletAndCategoriesAndOpensTheListsOfPuzzles() {
        // Seeded before setup, so the screen finds the coins and the in-progress puzzle when it is
        // created and resumed.
        PuzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(5);
        PuzzleApplication.dataManager.saveInProgressPuzzles(Collections.singletonList("1.1"));
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        assertEquals("5", ((TextView) activity.findViewById(R.id.categoriesActivityCoinsTxt)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.contactsRecView);
        // The grid holds 24 category tiles.
        assertEquals(24, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inProgressPanel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_icon).getVisibility());

        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the click just before it.
        activity.findViewById(R.id.myPuzzlesButton).performClick();
        assertEquals(MyPuzzlesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.gearOptions).performClick();
        assertEquals(OptionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
