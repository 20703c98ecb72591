/*
 * Robolectric tests that drive the browsing screens as real activities over the shared data
 * manager: the library grid, categories, a category's puzzles, unlocking with coins, difficulty
 * choice, finished puzzles and the calendar tile. A local picture server, started once for the
 * class, supplies the images. Helpers scroll a list to a tile and wait until its loading indicator
 * is hidden before reading it. Each test seeds progress or coins through the data manager, opens
 * an activity, clicks views, then checks the data manager's state, the shown texts and the next
 * started activity. Native graphics mode gives bitmaps real pixels, which assertShowsServedPicture
 * compares.
 */
package com.jaltatra.jigsaw.puzzle.game;

import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.follow;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.jaltatra.jigsaw.puzzle.game.activity.CategoriesActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.DifficultyActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.GameActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.LibraryActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.MyPuzzlesActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.PuzzlesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/** Browsing jobs: library grid, categories, unlocking, difficulty, my puzzles, daily puzzle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseJobsTest {

    /**
     * Application context, used to build intents and to reach the preferences file.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The app's static data manager; the tests read and change its state directly.
     */
    private final DataManager dm = PuzzleApplication.dataManager;

    @BeforeClass
    public static void startPictureServer() {
        // Serves the pictures that the screens load, once for all tests in the class.
        JobTestSupport.startPictureServer();
    }

    @Test
    public void libraryListsUnplayedPuzzlesInAnOrderKeptUntilANewDay() {
        // Saves 1.3 as played with 36 pieces, so the library's unplayed list must leave it out.
        dm.updatePuzzleToDevice("1.3", 0, 100, 36, new ArrayList<>(), new PuzzlePiecesPiles());
        ActivityController<LibraryActivity> visit = Robolectric.buildActivity(LibraryActivity.class).setup();
        RecyclerView grid = visit.get().findViewById(R.id.contactsRecView);
        List<String> order = dm.readLibraryActivityPuzzlesIdList();
        // The stored order holds exactly the unplayed ids: same set, any order.
        assertEquals(new HashSet<>(dm.getAllUnplayedPuzzlesInCategoriesIds()), new HashSet<>(order));
        assertTrue(order.contains("1.2") && !order.contains("1.3"));
        // The grid has one item more than there are ids, so a puzzle's tile sits at its index + 1,
        // as the lookups below use.
        assertEquals(order.size() + 1, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Checks the first tile and the first locked one: a locked tile shows its price tag and
        // 40, while a free one hides the tag and shows 0.
        for (String id : Arrays.asList(order.get(0), firstLocked(order))) {
            View tile = tile(grid, order.indexOf(id) + 1, R.id.loadingBar);
            assertNotNull(((ImageView) tile.findViewById(R.id.image)).getDrawable());
            boolean locked = dm.getPuzzleById(id).getPuzzlePrice() > 0;
            assertEquals(locked, tile.findViewById(R.id.puzzlePriceTag).isShown());
            assertEquals(locked ? "40" : "0", text(tile, R.id.price));
        }
        // Tears down the first visit before a second one on the same day.
        visit.pause().stop().destroy();

        Robolectric.buildActivity(LibraryActivity.class).setup().pause().stop().destroy();
        // The second visit keeps the saved order rather than shuffling again.
        assertEquals(order, dm.readLibraryActivityPuzzlesIdList());

        // A new day moves the tiles seen (furthest position 5, plus 3) to the end.
        dm.resetLibraryRecViewLastMaximumPosition(5); // the visits' own furthest tile depends on the screen's layout
        // An earlier open day makes the next visit count today as a new day.
        app.getSharedPreferences("alternate_db", Context.MODE_PRIVATE).edit().putString("libraryOpenDay", "0").apply();
        Robolectric.buildActivity(LibraryActivity.class).setup();
        // With furthest position 5, the first 5 + 3 = 8 ids move, in their order, behind the rest.
        List<String> rotated = new ArrayList<>(order.subList(8, order.size()));
        rotated.addAll(order.subList(0, 8));
        assertEquals(rotated, dm.readLibraryActivityPuzzlesIdList());
    }

    @Test
    public void categoriesShowTheirProgressAndATileOpensItsPuzzles() throws Exception {
        // Saves 1.2 as played, so Dogs reports one finished puzzle.
        dm.updatePuzzleToDevice("1.2", 0, 100, 36, new ArrayList<>(), new PuzzlePiecesPiles());
        // The library's button uses startActivityIfNeeded, which Robolectric does not record: its intent is rebuilt.
        Intent sent = new Intent(app, CategoriesActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class, sent).setup().get();
        RecyclerView grid = categories.findViewById(R.id.contactsRecView);
        // 24 category tiles in all.
        assertEquals(24, grid.getAdapter().getItemCount());
        View dogs = tile(grid, 0, R.id.loadingBarSpinner);
        assertEquals("Dogs", text(dogs, R.id.txtName));
        // One of the 106 puzzles in Dogs is finished.
        assertEquals("COMPLETED 1/106", text(dogs, R.id.txtProgressBarCategories));
        // Position 0 is compared with the first category in the data manager's list.
        assertShowsServedPicture(dogs.findViewById(R.id.image), dm.getAllCategories().get(0).getCategorieIconUrl());

        dogs.findViewById(R.id.parent).performClick();
        PuzzlesActivity puzzles = follow(categories, PuzzlesActivity.class);
        // The puzzles screen shows the same finished count and lists all 106 puzzles.
        assertEquals("COMPLETED PUZZLES: 1", text(puzzles.getWindow().getDecorView(), R.id.txtProgressBarCompletedPuzzles));
        RecyclerView list = puzzles.findViewById(R.id.puzzlesRecView);
        assertEquals(106, list.getAdapter().getItemCount());
        // The second tile is the finished puzzle, so its done tag and 36-piece count show.
        View done = tile(list, 1, R.id.loadingBar);
        assertTrue(done.findViewById(R.id.puzzleDoneTag).isShown());
        assertEquals("36", text(done, R.id.doneDifficulty));
    }

    @Test
    public void aLockedPuzzleIsBoughtWithCoinsOrTheCoinsDialogShows() {
        // The wallet starts at 0 here: 50 coins added later, minus the 40 price, leave the 10
        // checked below.
        Intent dogs = new Intent(app, PuzzlesActivity.class).putExtra("categorieName", "Dogs");
        PuzzlesActivity puzzles = Robolectric.buildActivity(PuzzlesActivity.class, dogs).setup().get();
        View locked = tile(puzzles.findViewById(R.id.puzzlesRecView), 4, R.id.loadingBar); // 1.5 costs 40
        locked.findViewById(R.id.parent).performClick();
        // With no coins, the click opens the coins dialog, recognised by its video button, and
        // starts no activity.
        Dialog notEnough = ShadowDialog.getLatestDialog();
        assertTrue(notEnough.isShowing() && notEnough.findViewById(R.id.watchAdButton) != null);
        assertNull(shadowOf(puzzles).getNextStartedActivity());

        // 50 coins cover the 40 price, so after unlocking 50 - 40 = 10 remain.
        dm.addCoinsToDeviceBonusesWallet(50);
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        List<String> order = dm.readLibraryActivityPuzzlesIdList();
        String id = firstLocked(order);
        View tile = tile(library.findViewById(R.id.contactsRecView), order.indexOf(id) + 1, R.id.loadingBar);
        tile.findViewById(R.id.parent).performClick();
        // The latest dialog is the unlock prompt opened by the tile click.
        ShadowDialog.getLatestDialog().findViewById(R.id.unlockPuzzleButton).performClick();
        assertEquals(10, dm.getWallet());
        assertEquals("10", text(library.getWindow().getDecorView(), R.id.categoriesActivityCoinsTxt));
        // The same tile view loses its price tag without being looked up again.
        assertFalse(tile.findViewById(R.id.puzzlePriceTag).isShown());
        // Unlocking goes on to the difficulty screen for the bought puzzle.
        assertEquals(id, follow(library, DifficultyActivity.class).getIntent().getStringExtra("selectedPuzzleId"));
    }

    @Test
    public void difficultyShowsThePictureAndPlaysTheRememberedPieces() throws Exception {
        // The slider starts at step 2 for a puzzle opened for the first time in this test.
        Intent sent = new Intent(app, DifficultyActivity.class).putExtra("selectedPuzzleId", "2.3");
        ActivityController<DifficultyActivity> controller = Robolectric.buildActivity(DifficultyActivity.class, sent).setup();
        DifficultyActivity difficulty = controller.get();
        // Waits until the difficulty options show before the picture is checked.
        assertTrue(waitFor(() -> difficulty.findViewById(R.id.difficultyOptions).isShown()));
        assertShowsServedPicture(difficulty.findViewById(R.id.puzzlePictureSample), dm.getPuzzleById("2.3").getPuzzleImageUrl());
        // The loaded picture is also held by the data manager.
        assertNotNull(dm.getCurrentPuzzlePicture());
        Slider slider = difficulty.findViewById(R.id.slider);
        assertEquals(2, slider.getValue(), 0);
        // Reward coins for slider steps 1 to 5, in order.
        String[] rewards = {"2", "4", "10", "15", "30"};
        for (int step = 1; step <= 5; step++) {
            slider.setValue(step);
            assertEquals(rewards[step - 1], text(difficulty.getWindow().getDecorView(), R.id.selectDifficultyRewardCoins));
        }
        // Step 4 carries 225 pieces into the game intent, as checked below.
        slider.setValue(4);
        difficulty.findViewById(R.id.difficultyPlayButton).performClick();
        Intent game = shadowOf(difficulty).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(225, game.getIntExtra("puzzlePiecesNumber", 0));
        assertEquals("2.3", game.getStringExtra("puzzleId"));
        // Play starts a new game and closes the difficulty screen.
        assertTrue(game.getBooleanExtra("startNewPuzzle", false) && difficulty.isFinishing());
        controller.pause().stop().destroy();

        // A new visit after the teardown restores step 4 and its 15-coin reward.
        DifficultyActivity again = Robolectric.buildActivity(DifficultyActivity.class, sent).setup().get();
        assertEquals(4, ((Slider) again.findViewById(R.id.slider)).getValue(), 0);
        assertEquals("15", text(again.getWindow().getDecorView(), R.id.selectDifficultyRewardCoins));
    }

    @Test
    public void myPuzzlesListsFinishedOnesAndATileReopensItsDifficulty() throws Exception {
        // Saves 3.2 as played with 144 pieces and lists it as the only finished puzzle.
        dm.updatePuzzleToDevice("3.2", 0, 100, 144, new ArrayList<>(), new PuzzlePiecesPiles());
        dm.saveMyPuzzles(Arrays.asList("3.2"));
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.findViewById(R.id.myPuzzlesButton).performClick();
        MyPuzzlesActivity myPuzzles = follow(library, MyPuzzlesActivity.class);
        RecyclerView list = myPuzzles.findViewById(R.id.myPuzzlesRecView);
        // Exactly one tile, which shows the 144 pieces and the icon, not the full image, of 3.2.
        assertEquals(1, list.getAdapter().getItemCount());
        View tile = tile(list, 0, R.id.loadingBar);
        assertEquals("144", text(tile, R.id.doneDifficulty));
        assertShowsServedPicture(tile.findViewById(R.id.image), dm.getPuzzleById("3.2").getPuzzleIconUrl());
        tile.findViewById(R.id.parent).performClick();
        // Opening a finished tile leads back to the difficulty screen for that puzzle.
        assertEquals("3.2", follow(myPuzzles, DifficultyActivity.class).getIntent().getStringExtra("selectedPuzzleId"));
    }

    @Test
    public void theCalendarTileOpensTodaysPuzzleOfTheLastAvailableYear() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        RecyclerView carousel = library.findViewById(R.id.finalAndDailyPuzzlesRecView);
        View[] calendar = new View[1];
        // Waits until the carousel has laid out a visible calendar tile; the one-element array
        // lets the lambda hand the found view back out.
        assertTrue(waitFor(() -> (calendar[0] = calendarTile(carousel)) != null));
        assertEquals("" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH), text(calendar[0], R.id.txtCalendarDay));
        calendar[0].performClick();
        DifficultyActivity difficulty = follow(library, DifficultyActivity.class);
        // The expected id is the year prefix, a dot and today's day of the year.
        String today = "2023." + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        assertEquals(today, difficulty.getIntent().getStringExtra("selectedPuzzleId"));
        assertTrue(waitFor(() -> difficulty.findViewById(R.id.difficultyOptions).isShown()));
    }

    /**
     * Returns the first id, in the given order, whose price is above 0, and fails the test if
     * there is none.
     */
    private String firstLocked(List<String> ids) {
        for (String id : ids) {
            if (dm.getPuzzleById(id).getPuzzlePrice() > 0) {
                return id;
            }
        }
        throw new AssertionError("no locked puzzle");
    }

    /** Scrolls the list to the tile and waits until its picture has loaded. */
    private static View tile(RecyclerView list, int position, int loadingId) {
        // Scrolls first, because findViewHolderForAdapterPosition returns null for positions that
        // are not laid out.
        list.scrollToPosition(position);
        // The tile is ready once its holder exists and its loading indicator is no longer shown.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && !list.findViewHolderForAdapterPosition(position).itemView.findViewById(loadingId).isShown()));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * First visible child that holds a calendar-day label, or null while none is laid out.
     */
    private static View calendarTile(RecyclerView carousel) {
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View child = carousel.getChildAt(i);
            if (child.findViewById(R.id.txtCalendarDay) != null && child.isShown()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Text of the TextView with that id under root; it throws if the view is missing or is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The image shows the colour the picture server serves at that address. */
    private static void assertShowsServedPicture(ImageView image, String url) throws Exception {
        // Compares the centre pixel of the shown bitmap with the first pixel of the served
        // picture, so the served picture must be a single colour and the image must hold a
        // BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(BitmapFactory.decodeStream(in).getPixel(0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }
}
