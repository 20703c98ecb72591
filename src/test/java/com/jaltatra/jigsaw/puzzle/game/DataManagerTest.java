/*
 * Robolectric tests for the app-wide DataManager covering buying puzzles, daily gift boxes,
 * free-coin videos, the in-progress list, saving and resuming a game, final-puzzle counters, the
 * library scroll position and next-puzzle lookup. Most writes go through the shared instance and
 * are read back through a new DataManager on the same context, so each value must come from the
 * "alternate_db" preferences rather than from memory. Some tests write those preferences directly
 * to make a stored day look like an earlier one.
 */
package com.jaltatra.jigsaw.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlesInProgressEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;

/** The data rules the screens rest on; a new DataManager stands for the app's next start. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("alternate_db", Context.MODE_PRIVATE);
    /**
     * This is the shared instance, not a fresh one, so it writes to the same preferences that
     * later reads through new DataManager(context) use.
     */
    private final DataManager dm = PuzzleApplication.dataManager;

    @Test
    public void buyingAPuzzlePaysItsPriceAndIsRefusedWhenCoinsAreShort() {
        PuzzleEntity locked = dm.getPuzzleById("1.5");
        assertEquals(40, locked.getPuzzlePrice());
        // A negative price asks for the puzzle to be bought at that cost; a refusal must put the
        // positive price back.
        locked.setPuzzlePrice(-40);
        assertFalse(dm.savePuzzleToDeviceAndUpdateWallet(locked));
        assertEquals(40, locked.getPuzzlePrice());

        // Topping up by 50 and paying 40 leaves the 10 asserted below, so the wallet must start
        // empty in a test.
        dm.addCoinsToDeviceBonusesWallet(50);
        locked.setPuzzlePrice(-40);
        assertTrue(dm.savePuzzleToDeviceAndUpdateWallet(locked));
        DataManager restarted = new DataManager(context);
        assertEquals(10, restarted.getWallet());
        // The bought puzzle keeps its negative price after a restart, which is how it stays
        // unlocked.
        assertEquals(-40, restarted.getPuzzleById("1.5").getPuzzlePrice());
    }

    @Test
    public void giftBoxesStayOpenUntilANewDay() {
        assertTrue(dm.checkForDailyRewards());
        // State 1 for all four boxes is the set that checkIfAllGiftBoxesAreOpen accepts.
        for (int box = 1; box <= 4; box++) dm.markGiftBoxState(box, 1);
        DataManager restarted = new DataManager(context);
        assertTrue(restarted.checkIfAllGiftBoxesAreOpen());
        assertFalse(restarted.checkForDailyRewards());
        prefs.edit().putString("dailyRewardsDay", "0").apply(); // the stored day is an earlier one
        // The same restarted instance now grants rewards, so the stored day is compared on each
        // call and not only when the object is built.
        assertTrue(restarted.checkForDailyRewards());
    }

    @Test
    public void freeCoinVideosStopAtTheDailyLimit() {
        for (int i = 0; i < 5; i++) {
            assertTrue(dm.checkForVideosForFreeCoins());
            dm.videoForFreeCoinsWatched();
        }
        assertFalse(dm.checkForVideosForFreeCoins());
        prefs.edit().putString("freeCoinVideos", "[0,5]").apply(); // five watched on an earlier day
        // Five videos on an earlier day do not count toward today's limit.
        assertTrue(dm.checkForVideosForFreeCoins());
    }

    @Test
    public void inProgressListIsStoredWhereTheScreensReadIt() {
        dm.saveInProgressPuzzles(new ArrayList<>(Arrays.asList("1.2", "3.4")));
        // The list is read as raw JSON under "puzzlesInProgress" because the screens read it from
        // there.
        PuzzlesInProgressEntity read = new Gson().fromJson(prefs.getString("puzzlesInProgress", null),
                new TypeToken<PuzzlesInProgressEntity>() {}.getType());
        assertEquals(Arrays.asList("1.2", "3.4"), read.getAllPuzzles());
        assertEquals(Arrays.asList("1.2", "3.4"), new DataManager(context).readInProgressPuzzles());
    }

    private static ArrayList<PuzzlePiece> pieces(int... ids) {
        ArrayList<PuzzlePiece> pieces = new ArrayList<>();
        for (int id : ids) pieces.add(new PuzzlePiece(id, 2222));
        return pieces;
    }

    @Test
    public void aLeftGameIsRestoredIntoTheSamePieces() {
        // The ids are reversed, so index 1 holds id 1 and index 0 holds id 2.
        ArrayList<PuzzlePiece> played = pieces(2, 1, 0);
        played.get(1).x = 120;
        played.get(1).y = 45;
        played.get(1).setInPlace(true);
        played.get(0).setInSlider(true);
        PuzzlePiecesPiles piles = new PuzzlePiecesPiles();
        // Pieces 0 and 1 are joined into one pile before saving.
        piles.snap(0, 1);
        // The table offset is -300, progress 40 and difficulty 64.
        dm.updatePuzzleToDevice("2.5", -300, 40, 64, played, piles);

        DataManager restarted = new DataManager(context);
        assertEquals(40, restarted.getPuzzleById("2.5").getCurrentlyPlaying());
        assertEquals(64, restarted.getPuzzleById("2.5").getDifficulty());
        // The pieces come back in the other order, so restoring must match by id: id 2, saved in
        // the slider at index 0, now sits at index 2.
        ArrayList<PuzzlePiece> fresh = pieces(0, 1, 2);
        PuzzleEntity resumed = restarted.loadPuzzlePiecesFromDevice("2.5", fresh);
        assertEquals(120, fresh.get(1).x);
        assertEquals(45, fresh.get(1).y);
        assertTrue(fresh.get(1).isInPlace());
        assertTrue(fresh.get(2).isInSlider());
        assertFalse(fresh.get(0).isInSlider());
        assertEquals(-300, resumed.getCanvasTranslateX());
        assertTrue(resumed.getPuzzlePiecesPiles().containsPuzzlePiece(1));
        // An unsaved puzzle loads with empty piles.
        assertEquals(0, restarted.loadPuzzlePiecesFromDevice("2.6", pieces(0)).getPuzzlePiecesPiles().size());
    }

    @Test
    public void finishedPuzzlesCollectFinalPuzzlePiecesUntilItsLevelIsDone() {
        for (int i = 0; i < 40; i++) dm.countFinishedPuzzlesInCategorie("4.1");
        // Finishes in "4.1" are counted for "4.9", so the count is kept per category; the plain
        // getter caps it at 35 and the unlimited one returns all 40.
        assertEquals(35, dm.getFinishedPuzzlesInCategorie("4.9"));
        assertEquals(40, dm.getFinishedPuzzlesInCategorieUnlimited("4.9"));

        dm.countFinishedPuzzlesForCategoriesFinalPuzzle();
        dm.countFinishedPuzzlesForCategoriesFinalPuzzle();
        assertEquals(2, dm.getFinishedPuzzlesForCategoriesFinalPuzzle());
        // Moving to the next level takes level 1 to 2 and clears the piece count.
        dm.moveToNextLevelFinalPuzzle();
        assertEquals(2, dm.currentFinalPuzzleInCategories);
        assertEquals(0, dm.getFinishedPuzzlesForCategoriesFinalPuzzle());
        // Twenty more moves stop at level 10, and that value survives a restart.
        for (int i = 0; i < 20; i++) dm.moveToNextLevelFinalPuzzle();
        assertEquals(10, new DataManager(context).currentFinalPuzzleInCategories);
    }

    @Test
    public void libraryKeepsTheDaysFurthestPositionUntilANewDayResetsIt() {
        dm.saveLibraryRecViewLastMaximumPosition(21);
        dm.saveLibraryRecViewLastMaximumPosition(3); // a later visit that did not scroll
        assertEquals(21, new DataManager(context).readLibraryRecViewLastMaximumPosition());
        // A reset stores the given value even when it is below the kept maximum.
        dm.resetLibraryRecViewLastMaximumPosition(0);
        assertEquals(0, dm.readLibraryRecViewLastMaximumPosition());
    }

    @Test
    public void nextPuzzleSkipsLockedOnesAndEndsWithItsCategory() {
        // "1.5" is skipped because it is locked at a price of 40.
        assertEquals("1.6", dm.generateNextPuzzleId("1.4"));
        // The last puzzle of a category and an unknown category both have no next puzzle.
        assertThrows(NoSuchElementException.class, () -> dm.generateNextPuzzleId("1.106"));
        assertThrows(NoSuchElementException.class, () -> dm.generateNextPuzzleId("2023.5"));
    }
}
