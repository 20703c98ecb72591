package com.jaltatra.jigsaw.puzzle.game;

import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.allViews;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.follow;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.standInForTheAudioDecoder;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.startPictureServer;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.touch;
import static com.jaltatra.jigsaw.puzzle.game.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.jaltatra.jigsaw.puzzle.game.activity.DifficultyActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.GameActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.InProgressPuzzlesActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.LibraryActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.PuzzleFinishActivity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The game as a player drives it: MotionEvents on GameView (and its pieces slider), frames drawn by GameView's own
 * thread one at a time. Positions are in GameView's canvas; the table under the board scrolls by translateX.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GameJobsTest.FrameByFrame.class)
public class GameJobsTest {

    /** GameView draws on its own thread: its surface turns valid for one frame each time the test asks. */
    @Implements(SurfaceView.class)
    public static class FrameByFrame extends ShadowSurfaceView {
        /**
         * asked holds the frames the test allowed, and drawn the frames GameView has posted.
         */
        private final Semaphore asked = new Semaphore(0), drawn = new Semaphore(0);
        /**
         * Only that a frame ran is checked, never what it drew, so a 1×1 canvas is enough.
         */
        private final Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                // Each permit lets exactly one isValid() call return true, so the drawing thread
                // gets one frame per frame() call.
                return asked.tryAcquire();
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            // A new holder on each call, but every one shares this shadow's surface, canvas and
            // semaphores.
            return new FakeSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return surface;
                }

                @Override
                public Canvas lockCanvas() {
                    return canvas;
                }

                @Override
                public void unlockCanvasAndPost(Canvas posted) {
                    // Only posts from GameView's thread count, so a draw on the main thread cannot
                    // release frame() early.
                    if (!Looper.getMainLooper().isCurrentThread()) drawn.release();
                }
            };
        }

        void frame() throws InterruptedException {
            asked.release();
            // Fails after 20 seconds instead of hanging the run.
            assertTrue("GameView drew no frame", drawn.tryAcquire(20, TimeUnit.SECONDS));
        }
    }

    private final DataManager dm = PuzzleApplication.dataManager;
    private ActivityController<GameActivity> game;
    private GameView view;
    private int translateX, sectionX, sectionY; // the table's scroll as the test moved it; the chosen section's offset

    @Before
    public void server() {
        startPictureServer();
        standInForTheAudioDecoder();
    }

    @After
    public void stopGameThread() {
        // Pausing ends GameView's drawing thread. A game already paused or destroyed is left
        // alone.
        if (game != null && game.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) game.pause();
    }

    /** Job 6: the picture is cut and scattered below the board; dragged pieces snap to their place and to a placed
     * neighbour; edges-only hides inner pieces; the lock keeps a drag on the empty board from scrolling the table;
     * pieces-out fills the slider, from which a swipe down pulls a piece and a drag up drops it back. */
    @Test
    public void playCutsAndScattersThePictureAndDraggedPiecesSnap() throws Exception {
        GameActivity activity = play("1.1", 1).get();
        frame();
        List<PuzzlePiece> pieces = view.getPuzzlePieces();
        assertEquals(36, pieces.size());
        // Every piece starts loose, cut and lying below y = 0.9 × view width.
        for (PuzzlePiece p : pieces) assertTrue(!p.isInPlace() && p.y > view.getWidth() * 0.9 && p.getPiecePicture() != null);
        passTutorial();
        boolean toBoard = false, toNeighbour = false;
        while (!toBoard || !toNeighbour) {
            PuzzlePiece p = lastOnTable();
            place(p, 5, 4);
            // A piece's screen x is p.x + translateX. A placed piece sits at its destination on
            // screen, so its p.x is the destination minus the scroll.
            boolean snapped = p.x == p.getDestinationX() - translateX && p.y == p.getDestinationY();
            assertEquals(snapped, p.isInPlace());
            toBoard |= snapped && isEdge(p);
            toNeighbour |= snapped && !isEdge(p); // an inner piece snaps to the board only through a placed neighbour
        }

        activity.findViewById(R.id.gameMenuEdgesButton).performClick();
        // The edges button hides or shows only pieces outside the board.
        for (PuzzlePiece p : pieces) if (!p.isInPuzzleBoardArea()) assertEquals(isEdge(p), p.isVisible());
        activity.findViewById(R.id.gameMenuEdgesButton).performClick();
        assertEquals(36, count(PuzzlePiece::isVisible));
        int[] spot = freeSpot();
        // Drags toward zero scroll, the opposite way from where scrollTo left the table.
        int dx = translateX > 0 ? -100 : 100;
        drag(spot[0], spot[1], spot[0] + dx, spot[1]);
        assertNotEquals(translateX, tableTranslateX());
        // Keeps the test's copy of the scroll in step with GameView's after the drag.
        translateX = tableTranslateX();
        activity.findViewById(R.id.gameMenuPadlockButton).performClick();
        assertTrue(view.getGameMenuPadlockButtonState());
        spot = freeSpot();
        drag(spot[0], spot[1], spot[0] + dx, spot[1]);
        assertEquals(translateX, tableTranslateX());

        activity.findViewById(R.id.gameMenuPieceoutButton).performClick();
        RecyclerView slider = activity.findViewById(R.id.piecesSlider);
        int inSlider = count(PuzzlePiece::isInSlider);
        // Pieces-out moves every loose piece into the slider, leaving none on the table.
        assertTrue(slider.isShown() && lastOnTable() == null && inSlider == slider.getAdapter().getItemCount());
        assertTrue(waitFor(() -> slider.getChildCount() > 0));
        float x = slider.getChildAt(0).getX() + slider.getChildAt(0).getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int y : new int[]{10, 30, 50, 59, 80}) touch(slider, down, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        // The adapter loses the pulled piece only after the swipe down is handled, hence the wait.
        assertTrue(waitFor(() -> slider.getAdapter().getItemCount() == inSlider - 1));
        // currentJigsawPieceIndex indexes view.getPuzzlePieces(), naming the piece that was
        // pulled.
        PuzzlePiece out = pieces.get(view.currentJigsawPieceIndex);
        touch(slider, down, MotionEvent.ACTION_MOVE, x, 150); // below the slider the finger carries the piece on the board
        touch(slider, down, MotionEvent.ACTION_UP, x, 170);
        assertTrue(out.isVisible() && !out.isInSlider() && out.y < view.getWidth());
        int outX = out.x + translateX + out.width / 2, outY = out.y + out.height / 2;
        // Dragging the piece above the view, to y -20, puts it back into the slider.
        drag(outX, outY, outX, -20);
        assertTrue(out.isInSlider() && !out.isVisible() && slider.getAdapter().getItemCount() == inSlider);
        frame();
    }

    /** Job 6, large puzzles: 144 pieces open on the sections overview; a chosen section shows only its pieces, and
     * placing them all brings the overview back. */
    @Test
    public void largePuzzlesArePlayedSectionBySection() throws Exception {
        play("1.1", 3);
        frame();
        assertEquals(144, view.getPuzzlePieces().size());
        assertEquals(0, count(PuzzlePiece::isVisible));
        // A tap at a quarter of the width picks section 1. 144 pieces make four sections of 36.
        drag(view.getWidth() / 4, view.getWidth() / 4, view.getWidth() / 4, view.getWidth() / 4);
        assertEquals(36, count(p -> p.isVisible() && p.getSection() == 1));
        assertEquals(36, count(PuzzlePiece::isVisible));
        passTutorial();
        pieceOutTwice(game.get()); // pieces out and back: other sections stay hidden
        assertEquals(36, count(p -> p.isVisible() && p.getSection() == 1));
        assertEquals(36, count(PuzzlePiece::isVisible));
        // Same offset the game gives section 1, so place() aims at the shifted destination.
        SectionsTranslateAndScale section = new SectionsTranslateAndScale(view.getWidth(), 144);
        section.setSection(1);
        sectionX = section.getTranslate_X();
        sectionY = section.getTranslate_Y();
        solve();
        assertEquals(0, count(PuzzlePiece::isVisible));
        // In a section, a placed piece sits at its destination plus the section's offset.
        assertEquals(36, count(p -> p.getSection() == 1 && p.x == p.getDestinationX() - translateX + sectionX && p.y == p.getDestinationY() + sectionY));
    }

    /** Job 7: leaving the game saves progress, pieces and preview; the in-progress panel and list show it, and
     * Continue in the list's dialog restores every piece where it was. */
    @Test
    public void leavingSavesTheGameAndContinueRestoresItsPieces() throws Exception {
        ActivityController<GameActivity> first = play("2.1", 1);
        frame();
        passTutorial();
        // Five pieces keep progress strictly between 0 and 100.
        for (int i = 0; i < 5; i++) place(lastOnTable(), 0, 0);
        Map<Integer, String> left = layout();
        first.get().findViewById(R.id.gameMenuBackButton).performClick();
        assertTrue(first.get().isFinishing());
        // Finishing alone runs no lifecycle. Pause, stop and destroy run the saving as leaving
        // does on a device.
        first.pause().stop().destroy();
        int progress = dm.getPuzzleById("2.1").getCurrentlyPlaying();
        assertTrue(progress > 0 && progress < 100);
        // The preview is stored under the puzzle id plus ".jpeg".
        assertNotNull(dm.readImageUrlFromInternalStorage("2.1.jpeg"));

        Robolectric.buildActivity(LibraryActivity.class).setup(); // back from a game the home screen keeps the panel shut
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get(); // the next start opens it
        assertTrue(library.findViewById(R.id.inProgressPanel).isShown());
        assertEquals("Progress: " + progress + "%", text(library.findViewById(R.id.progressPercentTxt)));
        library.findViewById(R.id.inProgressButton).performClick();
        InProgressPuzzlesActivity list = follow(library, InProgressPuzzlesActivity.class);
        RecyclerView tiles = list.findViewById(R.id.myPuzzlesRecView);
        assertTrue(waitFor(() -> tiles.getChildCount() == 1));
        assertEquals(progress + "%", text(tiles.getChildAt(0).findViewById(R.id.progressPercentsText)));
        tiles.getChildAt(0).findViewById(R.id.parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.continueSolvingButton).performClick();
        // The game is started after the dialog's click has been handled, so the test waits for it.
        assertTrue(waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        game(list);
        frame();
        // Compares x, y and in-place for each piece id, so a piece restored to another spot fails.
        assertEquals(left, layout());
    }

    /** Job 8: placing the last piece opens the finish screen, which credits the bonus for 36 pieces; Next opens the
     * next puzzle's difficulty screen and the download icon the picture's URL. */
    @Test
    public void placingTheLastPieceOpensTheFinishScreen() throws Exception {
        play("1.1", 1);
        frame();
        passTutorial();
        int wallet = dm.getWallet();
        solve();
        assertTrue(game.get().isFinishing());
        PuzzleFinishActivity finish = follow(game.get(), PuzzleFinishActivity.class);
        // 36 pieces earn a bonus of 2 coins.
        assertEquals(wallet + 2, dm.getWallet());
        assertEquals("Bonus: +2 coins", text(finish.findViewById(R.id.txtCoinsReward)));
        finish.findViewById(R.id.download_icon).performClick();
        // The picture comes from the local picture server the test started.
        assertEquals("http://localhost:8765/1/1_puzzle.webp", shadowOf(finish).getNextStartedActivity().getDataString());
        finish.findViewById(R.id.sharePanel).performClick();
        // sharePanel is the view that opens the difficulty screen of the next puzzle, "1.2".
        assertEquals("1.2", follow(finish, DifficultyActivity.class).getIntent().getStringExtra("selectedPuzzleId"));
    }

    /** Job 12: the carousel shows the final puzzle's level and pieces; a finished puzzle adds a piece, shown on the
     * finish screen; the carousel's dialog opens the final puzzle with the collected pieces. */
    @Test
    public void finishedPuzzlesCollectFinalPuzzlePiecesAndTheCarouselOpensIt() throws Exception {
        play("1.1", 1);
        frame();
        passTutorial();
        solve();
        PuzzleFinishActivity finish = follow(game.get(), PuzzleFinishActivity.class);
        finish.findViewById(R.id.puzzleFinishClosePanel).performClick();
        assertEquals("FINAL PUZZLE Pieces: 2/36", text(ShadowDialog.getLatestDialog().findViewById(R.id.textFinalPuzzlePiecesCount)));

        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        View tile = finalPuzzleTile(library); // the carousel turns to it by itself after seven seconds
        assertEquals("Level 1 2/36", text(tile.findViewById(R.id.txtLevel)) + " " + text(tile.findViewById(R.id.txtFinalPuzzlePieces)));
        tile.performClick();
        View go = ShadowDialog.getLatestDialog().findViewById(R.id.goToFinalPuzzleButton);
        assertTrue(waitFor(go::isShown));
        go.performClick();
        game(library);
        assertEquals("1000.1", game.get().getIntent().getStringExtra("puzzleId"));
        frame();
        // Only the collected final-puzzle pieces are visible.
        assertEquals(2, count(PuzzlePiece::isVisible));
        pieceOutTwice(game.get()); // pieces out and back: the locked pieces stay hidden
        assertEquals(2, count(PuzzlePiece::isVisible));
    }

    private static void pieceOutTwice(GameActivity activity) {
        for (int i = 0; i < 2; i++) activity.findViewById(R.id.gameMenuPieceoutButton).performClick();
    }

    /** The carousel's final-puzzle tile, once the library has laid it out. */
    private static View finalPuzzleTile(LibraryActivity library) {
        View[] level = new View[1];
        assertTrue(waitFor(() -> {
            // Waits until a shown level text exists. If several are shown, the last one found is
            // taken.
            for (View v : allViews(library.getWindow().getDecorView())) if (v.getId() == R.id.txtLevel && v.isShown()) level[0] = v;
            return level[0] != null;
        }));
        // The tile is the level text's parent.
        return (View) level[0].getParent();
    }

    /** Opens the difficulty screen as a tile does, picks the slider step and presses Play. */
    private ActivityController<GameActivity> play(String puzzleId, int step) {
        DifficultyActivity difficulty = Robolectric.buildActivity(DifficultyActivity.class,
                new Intent().putExtra("selectedPuzzleId", puzzleId)).setup().get();
        // The options appear only after the screen has loaded, so setting the slider earlier would
        // act on hidden views.
        assertTrue(waitFor(() -> difficulty.findViewById(R.id.difficultyOptions).isShown()));
        ((Slider) difficulty.findViewById(R.id.slider)).setValue(step);
        difficulty.findViewById(R.id.difficultyPlayButton).performClick();
        return game(difficulty);
    }

    /** Builds the game `from` started, from its very intent, the window focused as on a device; a game left running
     * before is paused, which ends its drawing thread. */
    private ActivityController<GameActivity> game(Activity from) {
        // Only one GameView thread runs at a time.
        stopGameThread();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().windowFocusChanged(true);
        for (View v : allViews(game.get().getWindow().getDecorView())) if (v instanceof GameView) view = (GameView) v;
        // A game just built has not been scrolled.
        translateX = 0;
        return game;
    }

    private void frame() throws InterruptedException {
        ((FrameByFrame) Shadow.extract(view)).frame();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private int count(Predicate<PuzzlePiece> test) {
        return (int) view.getPuzzlePieces().stream().filter(test).count();
    }

    private Map<Integer, String> layout() {
        Map<Integer, String> layout = new HashMap<>();
        for (PuzzlePiece p : view.getPuzzlePieces()) layout.put(p.getId(), p.x + "," + p.y + "," + p.isInPlace());
        return layout;
    }

    private void drag(int x, int y, int toX, int toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        touch(view, down, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, down, MotionEvent.ACTION_UP, toX, toY);
    }

    /** The tutorial's pages go away with three taps. */
    private void passTutorial() {
        // A drag with no movement acts as a tap.
        for (int i = 0; i < 3; i++) drag(view.getWidth() / 2, 50, view.getWidth() / 2, 50);
    }

    private boolean isEdge(PuzzlePiece p) {
        // The pieces form a k×k grid, with id / k as the row and id % k as the column. With 36
        // pieces, k = 6, and id 7 (row 1, column 1) is inner while id 5 (column 5) is an edge.
        int k = (int) Math.sqrt(view.getPuzzlePieces().size());
        return p.getId() / k == 0 || p.getId() / k == k - 1 || p.getId() % k == 0 || p.getId() % k == k - 1;
    }

    /** The topmost piece still lying on the table below the board. */
    private PuzzlePiece lastOnTable() {
        List<PuzzlePiece> pieces = view.getPuzzlePieces();
        // The last piece in the list is the topmost.
        for (int i = pieces.size() - 1; i >= 0; i--)
            if (pieces.get(i).isVisible() && !pieces.get(i).isInPuzzleBoardArea()) return pieces.get(i);
        return null;
    }

    /** A spot of the screen where no loose piece lies, left of the menu button (at the board's bottom right). */
    private int[] freeSpot() {
        for (int y = 10; y < view.getHeight(); y += 10) {
            // Stops 70 short of the right side to stay clear of the menu button.
            for (int x = 10; x < view.getWidth() - 70; x += 10) {
                boolean free = true;
                for (PuzzlePiece p : view.getPuzzlePieces())
                    free &= p.isInPlace() || !p.isVisible() || x < p.x + translateX || x >= p.x + translateX + p.width || y < p.y || y >= p.y + p.height;
                if (free) return new int[]{x, y};
            }
        }
        throw new AssertionError("no free spot on the screen");
    }

    /** Scrolls the table to bring a canvas x near the screen's middle, dragging a free spot. */
    private void scrollTo(int canvasX) {
        // Clamped to ±200. For example, with width 480 and canvasX 100, the scroll target is 140.
        int to = Math.max(-200, Math.min(200, view.getWidth() / 2 - canvasX));
        if (to == translateX) return;
        int[] spot = freeSpot();
        // Drags by the difference, since translateX holds where the table already is.
        drag(spot[0], spot[1], spot[0] + to - translateX, spot[1]);
        translateX = to;
    }

    /** How far GameView has scrolled the table. */
    private int tableTranslateX() throws ReflectiveOperationException {
        // The scroll is read by reflection because GameView has no getter for it.
        Field field = GameView.class.getDeclaredField("canvasTranslateX");
        field.setAccessible(true);
        return field.getInt(view);
    }

    /** Drags a piece, held low enough to miss the menu button, from where it lies to (dx, dy) off its place. */
    private void place(PuzzlePiece p, int dx, int dy) {
        scrollTo(p.x + p.width / 2);
        int x = p.x + translateX + p.width / 2, y = p.y + p.height * 3 / 4;
        // Aims at the destination plus the section offset plus (dx, dy) on screen. For example,
        // with p.x 300, translateX 50 and destination 100, the finger moves by -250.
        drag(x, y, x + p.getDestinationX() - translateX + sectionX + dx - p.x, y + p.getDestinationY() + sectionY + dy - p.y);
    }

    /** Places every piece lying on the table, the topmost first, as a player would. */
    private void solve() {
        // The topmost loose piece is looked up again after each placement, until none is left.
        for (PuzzlePiece p = lastOnTable(); p != null; p = lastOnTable()) place(p, 0, 0);
    }
}
