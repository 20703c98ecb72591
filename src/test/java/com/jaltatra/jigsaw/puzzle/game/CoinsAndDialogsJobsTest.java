/*
 * Robolectric tests that start from the home screen and cover coins and dialogs: the coin panel's
 * videos and buy button, the four daily gift boxes, the options switches and how they affect a
 * finished game's sounds, the rate prompt and the forced-update prompt. State is shared through
 * the app's data manager and its preferences file, which tests edit directly to set up an earlier
 * day or a count of finished puzzles. idle advances main-looper time so that delayed ad loads and
 * rewards complete before the checks.
 */
package com.jaltatra.jigsaw.puzzle.game;

import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.allViews;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.follow;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.home;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.standInForTheAudioDecoder;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.startPictureServer;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.touch;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatra.jigsaw.puzzle.game.activity.DifficultyActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.GameActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.LibraryActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.OptionsActivity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs 10, 11, 14, 15 and 16: coins, gift boxes, options, rate and update dialogs, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CoinsAndDialogsJobsTest {

    /**
     * Application context, used for intents, preferences and a fresh DataManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file that holds the app's daily and option state; tests write its keys
     * directly to set up a case.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("alternate_db", Context.MODE_PRIVATE);
    /**
     * The app's static data manager; its wallet and box states are checked directly.
     */
    private final DataManager dm = PuzzleApplication.dataManager;

    @BeforeClass
    public static void server() {
        startPictureServer();
    }

    private static void idle(int seconds) {
        // Runs the main-looper tasks that fall due within the given seconds, so delayed callbacks
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void coinPanelVideoPays20UpToTheDailyLimitAndBuyAddsNothing() {
        // Tapping the coin panel on the home screen opens the coins dialog.
        home().get().findViewById(R.id.categoriesCoinsPannel).performClick();
        Dialog coins = ShadowDialog.getLatestDialog();
        idle(1); // the video loads while the dialog opens
        assertEquals("$0.99", text(coins, R.id.priceText)); // the pack's price, from the billing stand-in
        // Six presses: each of the first five videos pays 20, reaching 100, and the sixth only
        // shows the limit toast.
        for (int video = 1; video <= 6; video++) {
            coins.findViewById(R.id.watchAdButton).performClick();
            idle(5);
            // For example, video 6 expects 20 * min(6, 5) = 100.
            assertEquals(20 * Math.min(video, 5), dm.getWallet());
        }
        assertEquals("No more free coins for today, try tomorrow!", ShadowToast.getTextOfLatestToast());
        // enableBilling is false in settings.xml: Buy launches no purchase.
        coins.findViewById(R.id.buyCoinsButton).performClick();
        idle(1);
        assertEquals("This service coming soon!", ShadowToast.getTextOfLatestToast());
        // Still 100: the buy press added nothing.
        assertEquals(100, dm.getWallet());
    }

    @Test
    public void fourGiftBoxesADayFirstFreeOthersByVideoAllOpenHideTheIcon() {
        // The gift icon shows while today's boxes are not yet all opened.
        ActivityController<LibraryActivity> home = home();
        View icon = home.get().findViewById(R.id.gift_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        int wallet = 0;
        for (int box : new int[]{R.id.gift_box_1, R.id.gift_box_2, R.id.gift_box_3, R.id.gift_box_4}) {
            ShadowDialog.getLatestDialog().findViewById(box).performClick();
            // Only the first box shows its reward at once; the others show it after a video, hence
            // the idle below.
            boolean openedWithoutVideo = ShadowDialog.getLatestDialog().findViewById(R.id.txtCoinsReward) != null;
            assertEquals(box == R.id.gift_box_1, openedWithoutVideo);
            idle(5);
            Dialog opened = ShadowDialog.getLatestDialog();
            // Drops the first character of the reward text and parses the rest as the coins won,
            // which are summed to match the wallet.
            wallet += Integer.parseInt(text(opened, R.id.txtCoinsReward).substring(1));
            assertEquals(wallet, dm.getWallet());
            opened.findViewById(R.id.okButton).performClick(); // back to the boxes
        }
        // Once all four are opened, the boxes dialog sends the player away until tomorrow.
        assertEquals("Come tomorrow for more!", text(ShadowDialog.getLatestDialog(), R.id.txtInstructUser));
        home.pause().resume(); // the video's screen covered the home screen
        // After the resume, the icon is hidden because every box is open.
        assertEquals(View.GONE, icon.getVisibility());

        prefs.edit().putString("dailyRewardsDay", "0").apply(); // the boxes were opened on an earlier day
        // A new home visit on a later day shows the icon again and resets all four box states to
        // 0.
        assertEquals(View.VISIBLE, home().get().findViewById(R.id.gift_icon).getVisibility());
        assertEquals(0, dm.gift_box_1_state + dm.gift_box_2_state + dm.gift_box_3_state + dm.gift_box_4_state);
    }

    @Test
    public void optionsSwitchesAreKeptAndTheSnapSoundAndFinishMusicFollowThem() throws Exception {
        standInForTheAudioDecoder();
        LibraryActivity home = home().get();
        home.findViewById(R.id.gearOptions).performClick();
        OptionsActivity options = follow(home, OptionsActivity.class);
        CompoundButton music = options.findViewById(R.id.optionsMusicSwitch);
        CompoundButton effects = options.findViewById(R.id.optionsSoundEffectsSwitch);
        assertTrue(music.isChecked() && effects.isChecked());
        // Both switches are turned off.
        music.performClick();
        effects.performClick();
        // A fresh DataManager reads the stored switches, which shows they were saved and not only
        // held in memory.
        DataManager restarted = new DataManager(app);
        assertFalse(restarted.isOptionsMusicOn() || restarted.isOptionsSoundEffectsOn());
        // With both off, finishing a game plays no snap and creates no music player.
        GameView silent = finishWithASnap();
        assertFalse(snapSoundPlayed(silent));
        assertNull(silent.mediaPlayer);

        home.findViewById(R.id.gearOptions).performClick();
        options = follow(home, OptionsActivity.class);
        music = options.findViewById(R.id.optionsMusicSwitch);
        effects = options.findViewById(R.id.optionsSoundEffectsSwitch);
        // The options screen shows the switches as saved, both off.
        assertFalse(music.isChecked() || effects.isChecked());
        music.performClick();
        effects.performClick();
        // With both back on, the snap plays and the finish music is playing.
        GameView heard = finishWithASnap();
        assertTrue(snapSoundPlayed(heard));
        assertTrue(heard.mediaPlayer.isPlaying());
    }

    /** Plays a new game whose other pieces already lie in place and drops its top piece on its place. */
    private GameView finishWithASnap() {
        prefs.edit().putBoolean("showTutorial", false).apply(); // the tutorial was seen before
        // Puzzle 1.1 at whatever difficulty the screen starts with.
        DifficultyActivity difficulty = Robolectric.buildActivity(DifficultyActivity.class,
                new Intent(app, DifficultyActivity.class).putExtra("selectedPuzzleId", "1.1")).setup().get();
        // Play is pressed only once the picture is loaded.
        assertTrue(waitFor(() -> dm.getCurrentPuzzlePicture() != null));
        difficulty.findViewById(R.id.difficultyPlayButton).performClick();
        // Builds the game from the intent that Play sent and gives it window focus, as a shown
        // activity would have.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(difficulty).getNextStartedActivity())
                .setup().windowFocusChanged(true).get();
        // The game view is found by its type in the view tree.
        GameView view = (GameView) allViews(game.getWindow().getDecorView()).stream().filter(v -> v instanceof GameView).findFirst().get();
        // The last piece in the list is left to move; every other piece is placed on its
        // destination and marked in place.
        PuzzlePiece top = view.getPuzzlePieces().get(view.getPuzzlePieces().size() - 1);
        for (PuzzlePiece p : view.getPuzzlePieces()) {
            if (p == top) continue;
            p.x = p.getDestinationX();
            p.y = p.getDestinationY();
            p.setInPlace(true);
        }
        // The touch lands at the centre of the piece, and the move and up events shift it by
        // exactly the gap to its destination.
        float x = top.x + top.width / 2f, y = top.y + top.height / 2f;
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, MotionEvent.ACTION_MOVE, x + top.getDestinationX() - top.x, y + top.getDestinationY() - top.y);
        touch(view, down, MotionEvent.ACTION_UP, x + top.getDestinationX() - top.x, y + top.getDestinationY() - top.y);
        // The last piece snapping in completes the puzzle, which finishes the game activity.
        assertTrue(top.isInPlace() && game.isFinishing());
        return view;
    }

    private static boolean snapSoundPlayed(GameView view) throws ReflectiveOperationException {
        // The sound pool is private and is read by reflection; its shadow records which sounds
        // were played.
        Field pool = GameView.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(view)).wasResourcePlayed(R.raw.snap_puzzle_pieces);
    }

    @Test
    public void rateDialogAtAFinishedPuzzleCountYesOpensTheStoreLink() {
        prefs.edit().putInt("finishedPuzzlesCount", 1).apply(); // as GameView counts the first finished puzzle
        LibraryActivity home = home().get();
        // At this count, the rate prompt opens on the home screen.
        Dialog rate = ShadowDialog.getLatestDialog();
        // Yes leads on to the rate button, which opens the store address and closes the dialog.
        rate.findViewById(R.id.yesButton).performClick();
        rate.findViewById(R.id.rateAppButton).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link uses the same address as the update link.
        assertEquals(dm.UpdateURL, store.getDataString());
        assertFalse(rate.isShowing());
    }

    @Test
    public void rateDialogNoLeadsToFeedbackWhichIsLoggedAndEndsThePrompts() {
        // A count of 15 finished puzzles also brings up the rate prompt.
        prefs.edit().putInt("finishedPuzzlesCount", 15).apply();
        ActivityController<LibraryActivity> home = home();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.noButton).performClick();
        // No reveals the feedback box instead of closing the dialog.
        assertEquals(View.VISIBLE, rate.findViewById(R.id.feedbackContainer).getVisibility());
        ((EditText) rate.findViewById(R.id.feedbackText)).setText("more animals");
        rate.findViewById(R.id.sendFeedbackButton).performClick();
        // Feedback is logged under the DataManager tag with a fixed prefix.
        assertTrue(ShadowLog.getLogsForTag("DataManager").stream().anyMatch(l -> l.msg.equals("rateAppDialog -Feedback: more animals")));
        rate.findViewById(R.id.closeThisWindowButton).performClick();

        prefs.edit().putInt("finishedPuzzlesCount", 30).apply();
        home.pause().resume();
        // After feedback, a higher count brings no new dialog: the latest one is still the old
        // prompt.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateToAnotherVersionShowsTheDialogWhoseButtonOpensTheUpdateUrl() {
        dm.AppVersion = "3.0"; // as the server used to send it
        home();
        assertNull(ShadowDialog.getLatestDialog()); // ForceUpdate "false" in settings.xml
        dm.ForceUpdate = "true";
        // With the flag set, the differing server version brings up the update dialog.
        LibraryActivity home = home().get();
        Dialog update = ShadowDialog.getLatestDialog();
        // Shows the installed version and the server version side by side.
        assertEquals("old v 2.124 - new v 3.0", text(update, R.id.oldVersionNewVersion));
        update.findViewById(R.id.updateButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The update button opens the update address.
        assertEquals(dm.UpdateURL, intent.getDataString());
    }
}
