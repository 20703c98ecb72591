/*
 * Renders a jigsaw puzzle on a transparent SurfaceView from its own thread and turns touches into
 * piece drags, pile moves, snaps, canvas scrolls and menu actions. The constructor cuts the
 * picture into pieces and restores or saves their piles. onWindowFocusChanged reads the real
 * height, builds the board bounds and flags a new puzzle for randomizing. resume starts the draw
 * loop, and pause stops it, saves progress and joins the thread. Touch code changes the shared
 * puzzlePiece list and selection and raises redraw flags, which draw() consumes by rebuilding
 * cached layer bitmaps, and list order is drawing order.
 */
package com.jaltatra.jigsaw.puzzle.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.jaltatra.jigsaw.puzzle.game.activity.GameActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.MainActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.PuzzleFinishActivity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;
import com.jaltatra.jigsaw.puzzle.game.recyclerview.PuzzlePiecesSliderRecViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Puzzle View
 * Handles puzzle rendering , puzzle pieces events
 */
public class GameView extends SurfaceView implements Runnable {

    /**
     * Game Thread.
     */
    private Thread thread;

    /**
     * Canvas frames per second "FPS".
     */
    static final long FPS = 50;

    /**
     * Holds dynamic values of screen's height and width.
     */
    private int screenWidth;
    /**
     * screenWidth is both the view width and the side of the square board, so the board-area tests
     * compare a piece's y with it. screenHeight starts as the constructor argument and is replaced
     * by getHeight() in onWindowFocusChanged before the board bounds are built.
     */
    private int screenHeight;

    /**
     * Canvas translate values.
     */
    private int canvasTranslateX = 0;
    /**
     * The translation that board-area piece x values were last aligned to. draw() adds it when
     * laying out puzzleBitmapTop, and recalculateXForMarkedPuzzlePiecesInBoardArea raises it to
     * canvasTranslateX when a scroll ends. A resumed game starts both fields from the saved value
     * so they agree.
     */
    private int previousCanvasTranslateX = 0; //changes when canvas translate_X is changed
    /**
     * A float, but every assignment in this class stores an int-cast drag result.
     */
    private float canvasTranslateY = 0.0F;

    /**
     * Canvas's max translation limit.
     * When Drag the canvas will only go up to the limit as if there are no more images to load.
     */
    private float canvasTranslateLimitX = 0;
    /**
     * With the vertical limit at 0 the layer bitmaps get no vertical margin: their height is
     * screenHeight + 0 * 2, and pieces are drawn at y + 0.
     */
    private float canvasTranslateLimitY = 0;

    /**
     * Touch coordinates.
     */
    private int touchX = -100;
    /**
     * -100 means no ACTION_DOWN has arrived yet. These values are only read to choose the TOP or
     * BOTTOM scroll log line in draw(), where touchY < screenWidth means the touch began on the
     * board.
     */
    private int touchY = -100;

    /**
     * Offset of the currently moving pile/puzzle piece.
     */
    private int movePileX = 0;
    /**
     * Drag offsets of the selected pile or piece. draw() shifts pileBitmap by them every frame, so
     * a drag needs no re-render; on ACTION_UP they are added to the piece coordinates and reset to
     * 0.
     */
    private int movePileY = 0;

    /**
     * If true its allowed the canvas to be move/drag.
     */
    private boolean canvasTranslate = false;

    /**
     * True while puzzle piece is moving.
     */
    private boolean pieceIsMoving = false;

    /**
     * ArrayList with {@link PuzzlePiece}.
     */
    ArrayList<PuzzlePiece> puzzlePiece;

    /**
     * Game activity.
     */
    private GameActivity activity;

    /**
     * Puzzle that will be played.
     */
    private PuzzleEntity puzzleEntity;

    /**
     * Containing INTEGER values of current puzzle piece and previous one.
     */
    public Integer currentJigsawPieceIndex;
    /**
     * Set to the old selection on each ACTION_DOWN that hits a piece, just before
     * currentJigsawPieceIndex changes; putCurrentPieceOnTop reads it to decide whether to move the
     * piece. currentJigsawPieceIndex is public and is changed from the touch thread while draw()
     * runs, so draw() copies it once per frame.
     */
    Integer previousJigsawPieceIndex;

    /**
     * Handles puzzle pieces left pulling.
     * From the pieces slider.
     */
    private RecyclerView piecesSlider;

    /**
     * Variables related with puzzle pieces slider adapter.
     */
    private PuzzlePiecesSliderRecViewAdapter adapter;

    /**
     * Puzzle picture.
     */
    private Bitmap puzzlePicture;

    /**
     * Puzzle picture playBoard border.
     */
    private Bitmap puzzleContour;

    /**
     * Puzzle picture peek.
     */
    private Bitmap puzzlePicturePeek;

    /**
     * Puzzle picture contour.
     */
    private Bitmap puzzlePictureContour;

    /**
     * Canvas objects to draw bitmap on.
     */
    private Canvas canvas;
    /**
     * puzzleBitmap, puzzleBitmapBottom and pileBitmap are screenWidth + 2 * canvasTranslateLimitX
     * wide and are drawn at -canvasTranslateLimitX, so a piece at x lands at x +
     * canvasTranslateLimitX inside them. With screenWidth 1080 the limit is 720, and the bitmaps
     * are 2520 wide, covering piece x from -720 to 1800.
     */
    private Bitmap puzzleBitmap;
    /**
     * Screen-sized layer for board-area pieces during a canvas scroll. It is drawn with no
     * translation, so those pieces stay still while the tray moves under them.
     */
    private Bitmap puzzleBitmapTop;
    /**
     * Scroll-mode layer holding the background and the visible pieces outside the board area; it
     * is drawn with the canvas translation.
     */
    private Bitmap puzzleBitmapBottom;
    /**
     * Built once in the constructor and copied into each rebuilt puzzleBitmap or
     * puzzleBitmapBottom at y = puzzlePicture.getHeight(), just below the board.
     */
    private Bitmap puzzleBitmapBottomBackground;
    /**
     * Holds only the selected pile or piece, drawn with alphaPaint at the drag offset above
     * puzzleBitmap. It is replaced by an empty bitmap when a scroll ends or a section is shown, so
     * a previous pile does not stay on screen.
     */
    private Bitmap pileBitmap;

    /**
     * Paints used for drawing.
     */
    private Paint paint;
    /**
     * Alpha 43 of 255, about 17 percent, fades the picture behind the contour in the peek image.
     */
    private Paint puzzlePicturePeekAlpha;

    /**
     * Snap puzzle piece to board if it's position is near
     */
    private SnapPiecesToBoard snapPiecesToBoard;

    /**
     * Snap puzzle pieces to pieces
     */
    private SnapPieces snapPieces;

    /**
     * Game menu.
     */
    private Menu menu;

    /**
     * True while the tutorial is shown.
     */
    private boolean showTutorial = true;

    /**
     * Current selected section scale factor.
     */
    private double currentSectionScaleFactor = 1.0;

    /**
     * Current selected section X coordinate.
     */
    private int currentSectionTranslate_X;

    /**
     * Current selected section Y coordinate.
     */
    private int currentSectionTranslate_Y;

    /**
     * True when puzzle is starting.
     */
    private boolean startNewPuzzle;

    /**
     * Holds the Puzzle Pieces number.
     */
    private int piecesNumber;

    /**
     * Initialize MotionMoving Class.
     */
    MotionMoving motionMoving;

    /**
     * Handles what element of the menu is enabled or disabled.
     */
    private boolean gameMenuEdgesButton_ON = false;
    /**
     * The three menu flags change only through the public setters. With the padlock on, empty-area
     * taps start no canvas scroll; the edges flag reapplies the edge filter in showPuzzlePieces
     * and filters the slider; the piece-out flag lets putPieceInSlider take a dragged piece.
     */
    private boolean gameMenuPadlockButton_ON = false;
    private boolean gameMenuPieceoutButton_ON = false;

    /**
     * True when a puzzle piece is pulled out from slider.
     */
    private boolean piecePullOutFromSlider = false;

    /**
     * Multiply the touch event to zoom X coordinates.
     */
    private float scaleFactor = 1;

    /**
     * Max/Min scale/zoom level.
     */
    private static float MAX_ZOOM = 2.5f;
    private static float MIN_ZOOM = 0.5f;

    /**
     * Vertical touch correction for a piece pulled out from the slider.
     */
    private int corectionY;

    /**
     * True when the user drags the empty board area.
     */
    private volatile boolean canvasScrollStart = false;

    /**
     * True when the top/bottom puzzle bitmaps must be redrawn.
     */
    private boolean drawPuzzleTop = false;
    private boolean drawPuzzleBottom = false;

    /**
     * Class instance of {@link PuzzleApplication}.
     */
    private PuzzleApplication puzzleApplication = null;

    /**
     * True when puzzle pieces need to be randomized.
     */
    private volatile boolean coordinatesMustBeRandomized = false;

    /**
     * Current section Id.
     * On start its 1.
     */
    private int currentSection = 1;

    /**
     * Image 'tutorial' that will be drawn on canvas
     */
    private Bitmap tutorialImage;

    /**
     * Shared preferences.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Time the last alpha paint color filter value change happen.
     */
    private long timeAlphaPaintValueChange;

    /**
     * Paint used to highlight the moving pile after a snap.
     */
    private Paint alphaPaint;
    /**
     * 250 is the resting opacity and 150 the snap highlight. draw() restores 250 and removes the
     * tint once 300 ms have passed since timeAlphaPaintValueChange, so equality with 150 is what
     * marks a highlight as active.
     */
    private int alphaPaintValue;

    /**
     * Holds the tutorial image to load.
     */
    private int tutorialStep = 2;

    /**
     * Number of snaps made in this game.
     */
    private int snapCount = 0;

    /**
     * Ids of the final puzzle's pieces currently available.
     */
    private ArrayList<Integer> finalPuzzlePiecesInProgressId = new ArrayList<>();

    /**
     * Moves pieces that are out of the board back inside.
     */
    private BringPiecesBackToBoard bringPiecesBackToBoard;

    /**
     * Sound Effects.
     */
    private SoundPool soundPool;
    /**
     * Sound id returned by soundPool.load in loadSounds and passed to soundPool.play on each snap.
     */
    private int puzzleSnapSound;
    private int puzzleFinishedSound;

    private int score = 0;

    /**
     * MediaPlayer to play music on puzzle finish.
     */
    MediaPlayer mediaPlayer;

    /**
     * Initialize CheckIfAllPiecesArePlaceTogether .
     */
    private CheckIfAllPiecesArePlaceTogether checkIfAllPiecesArePlaceTogether;

    /**
     * Paint object used to clear canvas.
     */
    Paint clearPaint;

    /**
     * Game View Constructor
     *
     * @param gameActivity
     */
    public GameView(GameActivity gameActivity, int screenWidth, int screenHeight, boolean startNewPuzzle, Bitmap puzzlePicture,
                    int piecesNumber, String puzzleId, PuzzlePiecesSliderRecViewAdapter adapter) {
        super(gameActivity);
        // The constructor's steps depend on their order. The section scale factor must exist
        // before the splitter cuts pieces, and the pieces before SnapPieces. paint is needed
        // before the background bitmap is drawn, and checkIfAllPiecesArePlaceTogether and
        // puzzleContour before the peek images, which call them.
        this.activity = gameActivity;

        // The application object owns dataManager, which supplies the puzzle record, the saved
        // piles and the progress lists and receives the log lines written throughout this class.
        puzzleApplication = (PuzzleApplication) gameActivity.getApplication();
        sharedPreferences = gameActivity.getSharedPreferences("alternate_db", Context.MODE_PRIVATE);
        // Defaults to true, so the tutorial shows until the user taps past its last step and
        // onTouchEvent stores false.
        showTutorial = sharedPreferences.getBoolean("showTutorial", true);

        this.adapter = adapter;
        // Looked up by id. Every later branch on isFinal_puzzle and every save keyed by
        // getPuzzleId reads this record.
        puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzleId);
        motionMoving = new MotionMoving();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.startNewPuzzle = startNewPuzzle;
        // The bitmap passed in is used directly. Its height sets where the menu and bottom
        // background begin, and it is rescaled for the peek images.
        this.puzzlePicture = puzzlePicture;

        //Load the puzzle contour
        if (!puzzleEntity.isFinal_puzzle()){
            // Final puzzles use their own contour drawable. Either one is then scaled to a
            // screenWidth square to match the board.
            puzzleContour = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.contour);
        } else {
            puzzleContour = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.contour_final_puzzle);
        }
        puzzleContour = Bitmap.createScaledBitmap(puzzleContour, screenWidth, screenWidth, false);
        // The tray may scroll two thirds of the screen width in each direction: with screenWidth
        // 1080 the limit is 720.0.
        canvasTranslateLimitX = screenWidth / 1.5f;
        canvasTranslateLimitY = 0;
        this.piecesNumber = piecesNumber;
        puzzlePiece = new ArrayList<>();

        // Split the picture into small pieces
        sectionsTranslateAndScale = new SectionsTranslateAndScale(screenWidth, this.piecesNumber);
        // The scale factor for this piece count is read before splitting because PuzzleSplitter
        // sizes the pieces with it, and createPuzzlePicturePeek later sizes the board image with
        // it.
        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
        PuzzleSplitter puzzleSplitter = new PuzzleSplitter(puzzlePicture, currentSectionScaleFactor);

        //Split pieces in puzzle by given number of pieces
        puzzlePiece = puzzleSplitter.splitPuzzleToPieces(piecesNumber, this.getResources());

        //Split pieces in sections
        puzzlePiece = puzzleSplitter.splitPiecesToSections(piecesNumber);
        //Initialize class
        snapPieces = new SnapPieces(piecesNumber, puzzlePiece);

        // Check if this is a new game, or resuming saved game
        if (!startNewPuzzle) {
            // Resuming: the pieces get their saved state through loadPuzzlePiecesFromDevice, the
            // piles are restored into snapPieces, and both translations start from the saved value
            // so board-area pieces line up with the restored scroll.
            PuzzleEntity pEntity = puzzleApplication.dataManager.loadPuzzlePiecesFromDevice(puzzleEntity.getPuzzleId(), puzzlePiece);
            snapPieces.setPuzzlePiecesPiles(pEntity.getPuzzlePiecesPiles());
            canvasTranslateX = pEntity.getCanvasTranslateX();
            previousCanvasTranslateX = pEntity.getCanvasTranslateX();
        } else {
            /**
             * Initialize and save current puzzle piles
             */
            puzzleEntity.setPuzzlePiecesPiles(snapPieces.getPuzzlePiecesPiles());
            // A new puzzle stores its freshly created piles and saves the entity at once, so a
            // record exists before the first pause updates it.
            puzzleApplication.dataManager.savePuzzleToDevice(puzzleEntity);
        }
        //Pull all pieces InSlider
        updatePiecesSlider(false);

        //Init pieces
        showPuzzlePieces(true);
        // setCurrentPuzzlePiece is called on this helper with the canvas and section translations
        // before each isSnap test.
        snapPiecesToBoard = new SnapPiecesToBoard();

        //Index of the currently touched piece
        currentJigsawPieceIndex = null;

        //paint
        paint = new Paint();
        // Anti-aliased paint used for the layers, the menu, the tutorial and the peek images.
        paint.setAntiAlias(true);

        //alfa[0-255]
        puzzlePicturePeekAlpha = new Paint();
        puzzlePicturePeekAlpha.setAlpha(43);

        //Inialize bitmaps for canvas
        puzzleBitmap = Bitmap.createBitmap((int) (this.screenWidth + canvasTranslateLimitX * 2), (int) (this.screenHeight + canvasTranslateLimitY * 2), Bitmap.Config.ARGB_8888);
        // The top layer is screen-sized and has no translation margin because it is always drawn
        // at 0,0.
        puzzleBitmapTop = Bitmap.createBitmap(screenWidth, this.screenHeight, Bitmap.Config.ARGB_8888);
        puzzleBitmapBottom = Bitmap.createBitmap((int) (this.screenWidth + canvasTranslateLimitX * 2), (int) (this.screenHeight + canvasTranslateLimitY * 2), Bitmap.Config.ARGB_8888);
        // Needs paint, created just above, and the banner height from getAdSize.
        puzzleBitmapBottomBackground = createPuzzleBitmapBottomBackground();
        // createBitmap throws IllegalArgumentException for a width or height of zero or less. The
        // sizes are then logged, and a 1080 by 1920 bitmap is used for the pile layer instead.
        try {
            pileBitmap = Bitmap.createBitmap((int) (this.screenWidth + canvasTranslateLimitX * 2), (int) (this.screenHeight + canvasTranslateLimitY * 2), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            puzzleApplication.dataManager.logEventToDatabase(e.toString());
            puzzleApplication.dataManager.logEventToDatabase("constructor -GameView: (screenWidth:" + screenWidth + " / screenHeight:" + screenHeight);
            System.out.println(e);
            pileBitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        }

        //Initialize class
        checkIfAllPiecesArePlaceTogether = new CheckIfAllPiecesArePlaceTogether(puzzlePiece, screenWidth);

        //Create photo of current active section
        puzzlePicturePeek = createPuzzlePicturePeek(true);
        //Create photo contour for current section
        puzzlePictureContour = createPuzzlePicturePeek(false);

        //Create Menu
        menu = new Menu(puzzlePicture.getHeight(), screenWidth, puzzlePiece, this.puzzlePicture, puzzleContour, currentSectionScaleFactor, puzzleEntity.isFinal_puzzle());

        // Forces the first frame to render puzzleBitmap.
        drawPuzzle = true;

        /**
         * Render the canvas/Draw objects on top of other views
         */
        clearPaint = new Paint();
        // A surface on top with a transparent pixel format lets the activity's views show through
        // where nothing is drawn. That is why every frame starts by clearing with clearPaint
        // instead of filling a color.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        // CLEAR transfer mode writes transparent pixels wherever it paints, so
        // drawPaint(clearPaint) wipes the previous frame.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        /**
         * Initialize alpha paint for the moving pile.
         */
        alphaPaint = new Paint();
        alphaPaintValue = 250;
        // 250 is the resting opacity of the pile layer; a snap drops it to 150 for 300 ms.
        alphaPaint.setAlpha(alphaPaintValue);

        /**
         * Large puzzles start with the sections menu open.
         */
        if (this.piecesNumber > 64) {
            // Puzzles above 64 pieces open on the sections overview. showSection(0) leaves visible
            // only the pieces whose section is 0. tutorialStep 1 means the first tap only moves to
            // step 2, because no tutorial image is drawn while the overview is open.
            menu.setMenuVisible(true);
            menu.setSectionsButtonPressed(true);
            showSection(0);
            tutorialStep = 1;
        }

        // Only the snap sound goes into the pool; the finish music is created on demand by
        // playPuzzleFinishedSound.
        loadSounds();
        /**
         * Once the snap happens it will increase this value.
         * And once it does the human is recognized.
         */
        snapCount = 0;

        // In the final puzzle only unlocked ids are visible and movable. The unlock step is the
        // finished count plus one: with 10 finished, getPiecesInProgress(11) supplies the ids.
        // When the final puzzle spans categories, the cross-category count is used, and after the
        // cap the step is at most 36. This runs after showSection, so its visibility choice wins.
        if (puzzleEntity.isFinal_puzzle()) {
            int puzzlesDone = puzzleApplication.dataManager.getFinishedPuzzlesInCategorie(puzzleEntity.getPuzzleId());
            if (puzzleApplication.dataManager.finalPuzzleInCategories) {
                puzzlesDone = puzzleApplication.dataManager.getFinishedPuzzlesForCategoriesFinalPuzzle();
                /**
                 * Final puzzle progress is capped at 35
                 */
                if (puzzlesDone > 35) puzzlesDone = 35;
            }
            finalPuzzlePiecesInProgressId = new FinalPuzzleTemplate().getPiecesInProgress(puzzlesDone + 1);
            for (int i = 0; i < puzzlePiece.size(); i++) {
                if (finalPuzzlePiecesInProgressId.contains(puzzlePiece.get(i).getId())) {
                    puzzlePiece.get(i).setVisible(true);
                    puzzlePiece.get(i).setCanMove(true);
                } else {
                    puzzlePiece.get(i).setVisible(false);
                    puzzlePiece.get(i).setCanMove(false);
                }
            }
        }
        // Logs the dimensions the layers were sized from.
        puzzleApplication.dataManager.logEventToDatabase("Creating GameView [screenWidth: " + this.screenWidth + ", screenHeight: " + this.screenHeight + "]");
    }

    /**
     * Determines the surface view(game) is running.
     */
    private boolean isPlaying;

    /**
     * Game loop
     */
    @Override
    public void run() {
        // isPlaying is set by resume and cleared by pause, which then joins this thread; the loop
        // ends after the frame in progress.
        while (isPlaying) {
            long startFrameTime = System.currentTimeMillis();
            draw();
            long timeThisFrame = System.currentTimeMillis() - startFrameTime;
            // The frame budget is 1000 / 50 = 20 ms. A 7 ms draw sleeps 13 ms. A frame of 20 ms or
            // more leaves no budget, and the else branch still sleeps 10 ms.
            long timeToSleep = 1000 / FPS - timeThisFrame;
            try {
                if (timeToSleep > 0) {
                    Thread.sleep(timeToSleep);
                } else {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraw flags for the puzzle and pile bitmaps.
     */
    public boolean drawPuzzle = true;
    /**
     * drawPile asks draw() to rebuild pileBitmap from the current selection. Both flags are public
     * and set from the touch side, and draw() clears each after its rebuild.
     */
    public boolean drawPile = false;

    /**
     * Holds the scale and translation of each section: setSection switches it, and its getters
     * feed currentSectionScaleFactor and currentSectionTranslate_X/Y.
     */
    private SectionsTranslateAndScale sectionsTranslateAndScale;
    /**
     * Renders one frame. Synchronized on this view, it shares the lock with the list-reordering
     * methods and the scroll-flag accessors, so those cannot run in the middle of a frame. Layers
     * are cached bitmaps rebuilt only when their flag is set; otherwise a frame just blits them,
     * so a drag costs one bitmap draw per layer.
     */
    private synchronized void draw() {

        // Nothing is drawn before the surface exists or after it is destroyed; lockCanvas is only
        // called on a valid surface.
        if (getHolder().getSurface().isValid()) {

            // Get Canvas
            canvas = getHolder().lockCanvas();
            // Clears the whole transparent surface, since the layers have transparent areas and
            // would otherwise show the last frame through them.
            canvas.drawPaint(clearPaint);

            // Randomize and draw puzzle if not already
            if (coordinatesMustBeRandomized) { //Pieces need to be randomized
                // Randomizing happens here, after onWindowFocusChanged has replaced screenHeight
                // with the real view height. The randomizer gets the x range
                // -canvasTranslateLimitX to canvasTranslateLimitX + screenWidth and the picture
                // height, and its returned list replaces puzzlePiece.
                RandomizeCoodinates randomizeCoodinates = new RandomizeCoodinates(puzzlePiece, puzzlePicture.getHeight(), screenHeight, (int) -canvasTranslateLimitX, (int) (canvasTranslateLimitX + screenWidth), puzzleEntity.isFinal_puzzle());
                puzzlePiece = randomizeCoodinates.getRandomizedPieces(piecesNumber);
                // Cleared so this runs once; drawPuzzle makes the new positions appear in this
                // same frame.
                coordinatesMustBeRandomized = false;
                drawPuzzle = true;
            }

            //Save canvas state
            canvas.save();

            // The touch thread may clear the selection at any moment, so this frame reads it once.
            Integer currentJigsawPieceIndex = this.currentJigsawPieceIndex;
            // Reset the current piece index if it is out of range
            if (currentJigsawPieceIndex != null && currentJigsawPieceIndex >= puzzlePiece.size()) this.currentJigsawPieceIndex = currentJigsawPieceIndex = 0;

            // Draw Peek
            if (!menu.isSectionsButtonPressed()) {

                // The board image sits at the current section's translation. The peek version has
                // the faded picture under the contour; the other has only the contour, the section
                // shadow and the finished pieces.
                if (menu.isPeekButtonPressed()) {
                    canvas.drawBitmap(puzzlePicturePeek, currentSectionTranslate_X, currentSectionTranslate_Y, paint);
                } else {
                    canvas.drawBitmap(puzzlePictureContour, currentSectionTranslate_X, currentSectionTranslate_Y, paint);
                }
            } else {
                // Draw sections
                if (!coordinatesMustBeRandomized && !startNewPuzzle)
                {
                    // The overview is skipped while a new puzzle still waits for its first focus
                    // or its randomizing frame; the checker gets the current translation before
                    // the sections are drawn.
                    checkIfAllPiecesArePlaceTogether.setCanvasTranslateX(canvasTranslateX);
                    canvas.drawBitmap(menu.drawSections(checkIfAllPiecesArePlaceTogether), 0, 0, paint);
                }
            }

            //Check which puzzle bitmap is being drawn
            if (isCanvasScrollStart()) {

                /**
                 * Puzzle Bitmap Bottom.
                 */

                // Canvas Translate Correction
                canvas.translate(canvasTranslateX, canvasTranslateY);

                // Draw Bitmap Bottom
                if (drawPuzzleBottom) {
                    // Rebuilt once when a scroll starts, since onTouchEvent raises
                    // drawPuzzleBottom and drawPuzzleTop together. The background goes first, then
                    // every visible piece not marked as in the board area, offset by
                    // canvasTranslateLimitX like the other wide layers.
                    puzzleBitmapBottom = Bitmap.createBitmap((int) (this.screenWidth + canvasTranslateLimitX * 2), (int) (this.screenHeight + canvasTranslateLimitY * 2), Bitmap.Config.ARGB_8888);
                    Canvas canvasPuzzleBitmapBottom = new Canvas(puzzleBitmapBottom);
                    canvasPuzzleBitmapBottom.drawBitmap(puzzleBitmapBottomBackground, 0, puzzlePicture.getHeight(), paint);
                    for (int i = 0; i < puzzlePiece.size(); i++) {
                        if (puzzlePiece.get(i).isVisible() && !puzzlePiece.get(i).isInPuzzleBoardArea()) {
                            canvasPuzzleBitmapBottom.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).x + canvasTranslateLimitX, puzzlePiece.get(i).y + canvasTranslateLimitY, paint);
                        }
                    }
                    drawPuzzleBottom = false;
                    // touchY < screenWidth means the scroll began on the board, otherwise in the
                    // tray below it; only the log text differs.
                    if (touchY < screenWidth) {
                        puzzleApplication.dataManager.logEventToDatabase("<--- scroll TOP --->, canvasTranslateX: " + canvasTranslateX + ", touchX: " + touchX + ", touchY: " + touchY);
                    } else {
                        puzzleApplication.dataManager.logEventToDatabase("<--- scroll BOTTOM --->, canvasTranslateX: " + canvasTranslateX + ", touchX: " + touchX + ", touchY: " + touchY);
                    }
                }
                /**
                 * Puzzle Bitmap Bottom canvas
                 */
                canvas.drawBitmap(puzzleBitmapBottom, -canvasTranslateLimitX, -canvasTranslateLimitY, paint);

                //Restore canvas
                canvas.restore();

                //Save canvas state
                canvas.save();

                /**
                 * Puzzle Bitmap Top.
                 */

                if (drawPuzzleTop) {
                    // Draw Bitmap Top
                    puzzleBitmapTop = Bitmap.createBitmap(screenWidth, this.screenHeight, Bitmap.Config.ARGB_8888);
                    // Board-area pieces are laid out at x + previousCanvasTranslateX with no
                    // canvas translation, which is where the last normal frame showed them, so
                    // they stay still while the tray scrolls. Example: with
                    // previousCanvasTranslateX -300, a piece at x 400 is drawn at 100.
                    Canvas canvasPuzzleBitmapTop = new Canvas(puzzleBitmapTop);
                    for (int i = 0; i < puzzlePiece.size(); i++) {
                        if (puzzlePiece.get(i).isVisible() && puzzlePiece.get(i).isInPuzzleBoardArea()) {
                            canvasPuzzleBitmapTop.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).x + previousCanvasTranslateX, puzzlePiece.get(i).y + canvasTranslateLimitY, paint);
                        }
                    }
                    drawPuzzleTop = false;
                }
                // Drawn after canvas.restore(), so the scroll translation does not apply to it.
                canvas.drawBitmap(puzzleBitmapTop, 0, 0, paint);

            } else {
                /**
                 * Puzzle Bitmap.
                 */

                // Canvas Translate Correction
                canvas.translate(canvasTranslateX, canvasTranslateY);

                // Draw Bitmap
                if (drawPuzzle) {
                    // Main layer rebuild: background first, then visible pieces in list order, so
                    // later pieces cover earlier ones. The selected piece, or every member of its
                    // pile, is left out here because pileBitmap draws it above at the drag offset.
                    puzzleBitmap = Bitmap.createBitmap((int) (this.screenWidth + canvasTranslateLimitX * 2), (int) (this.screenHeight + canvasTranslateLimitY * 2), Bitmap.Config.ARGB_8888);
                    Canvas canvasPuzzleBitmap = new Canvas(puzzleBitmap);
                    canvasPuzzleBitmap.drawBitmap(puzzleBitmapBottomBackground, 0, puzzlePicture.getHeight(), paint);
                    for (int i = 0; i < puzzlePiece.size(); i++) {
                        // With a selection, this loop only skips pieces; which test applies
                        // depends on whether the selected piece belongs to a pile.
                        if (currentJigsawPieceIndex != null) {
                            // Current piece is on pile
                            if (snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())) {

                                // Ignore all pieces from current pile, for later drawing
                                if (!snapPieces.piles().getPile(snapPieces.piles().getPileIdContainingPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())).isContainingPuzzlePiece(puzzlePiece.get(i).getId())) {
                                    if (puzzlePiece.get(i).isVisible()) {
                                        canvasPuzzleBitmap.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).x + canvasTranslateLimitX, puzzlePiece.get(i).y + canvasTranslateLimitY, paint);
                                    }
                                }
                            } else if (currentJigsawPieceIndex != i) {
                                // Current piece is free to move
                                if (puzzlePiece.get(i).isVisible()) {
                                    canvasPuzzleBitmap.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).x + canvasTranslateLimitX, puzzlePiece.get(i).y + canvasTranslateLimitY, paint);
                                }
                            }
                        } else {
                            // If null draw all visible pieces
                            if (puzzlePiece.get(i).isVisible()) {
                                // No selection: every visible piece goes into this layer.
                                canvasPuzzleBitmap.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).x + canvasTranslateLimitX, puzzlePiece.get(i).y + canvasTranslateLimitY, paint);
                            }
                        }
                    }
                    drawPuzzle = false;
                }
                /**
                 * Puzzle Bitmap canvas.
                 */
                canvas.drawBitmap(puzzleBitmap, -canvasTranslateLimitX, -canvasTranslateLimitY, paint);

                // Draw Pile
                if (drawPile) {
                    // Rebuilt from scratch so the previous pile does not linger. It uses the same
                    // canvasTranslateLimitX offset as puzzleBitmap, so with movePileX and
                    // movePileY at 0 the two layers line up exactly.
                    pileBitmap = Bitmap.createBitmap((int) (this.screenWidth + canvasTranslateLimitX * 2), (int) (this.screenHeight + canvasTranslateLimitY * 2), Bitmap.Config.ARGB_8888);
                    Canvas canvasPile = new Canvas(pileBitmap);
                    if (currentJigsawPieceIndex != null) {
                        // If piece/pieces in pile
                        if (snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())) {
                            // Draw all visible pieces of the current pile
                            for (int i = 0; i < puzzlePiece.size(); i++) {
                                // Only all pieces from current pile
                                if (snapPieces.piles().getPile(snapPieces.piles().getPileIdContainingPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())).isContainingPuzzlePiece(puzzlePiece.get(i).getId())) {
                                    if (puzzlePiece.get(i).isVisible()) {
                                        canvasPile.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).x + canvasTranslateLimitX, puzzlePiece.get(i).y + canvasTranslateLimitY, paint);
                                    }
                                }
                            }
                        } else {
                            // Draw current piece using this layer for drawing
                            if (puzzlePiece.get(currentJigsawPieceIndex).isVisible()) {
                                // A piece in no pile is drawn alone.
                                canvasPile.drawBitmap(puzzlePiece.get(currentJigsawPieceIndex).getPiecePicture(), puzzlePiece.get(currentJigsawPieceIndex).x + canvasTranslateLimitX, puzzlePiece.get(currentJigsawPieceIndex).y + canvasTranslateLimitY, paint);
                            }
                        }
                    }
                    drawPile = false;
                }

                //Transition when a snap happaned
                if (alphaPaintValue == 150 && System.currentTimeMillis() - timeAlphaPaintValueChange > 300) {
                    // Ends the snap highlight 300 ms after it began: opacity goes back to 250 and
                    // the tint is removed.
                    alphaPaintValue = 250;
                    alphaPaint.setColorFilter(null);
                    alphaPaint.setAlpha(alphaPaintValue);
                }
                // Drawn every frame at the drag offset. This is what moves on screen during a
                // drag, since ACTION_MOVE rebuilds neither puzzleBitmap nor pileBitmap.
                canvas.drawBitmap(pileBitmap, -canvasTranslateLimitX + movePileX, -canvasTranslateLimitY + movePileY, alphaPaint);
            }

            //Restore canvas
            canvas.restore();

            // After restore, the menu is drawn in screen coordinates directly below the board at y
            // = puzzlePicture.getHeight(): the button alone at the right edge, or the full menu
            // from x 0.
            if (!menu.isMenuVisible()) {
                canvas.drawBitmap(menu.drawMenuButton(), (screenWidth - menu.getMenuButtonWidth()), puzzlePicture.getHeight(), paint);
            } else {
                canvas.drawBitmap(menu.drawMenu(), 0, puzzlePicture.getHeight(), paint);
            }

            /**
             * Generate the tutorial according to the 'tutorialStep' value.
             */
            if (showTutorial && !menu.isSectionsButtonPressed()) {
                // While the tutorial shows and the overview is closed, its image is decoded and
                // scaled on every frame: step 2 shows the menu image, 3 the swipe image and 4 the
                // assemble image.
                switch (tutorialStep) {
                    case 2:
                        tutorialImage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tutorial_menu);
                        tutorialImage = Bitmap.createScaledBitmap(tutorialImage, screenWidth, screenHeight, false);
                        break;
                    case 3:
                        tutorialImage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tutorial_swipe);
                        tutorialImage = Bitmap.createScaledBitmap(tutorialImage, screenWidth, screenHeight, false);
                        break;
                    case 4:
                        tutorialImage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tutorial_assemble);
                        tutorialImage = Bitmap.createScaledBitmap(tutorialImage, screenWidth, screenHeight, false);
                        break;
                }
                canvas.drawBitmap(tutorialImage, 0, 0, paint);
            }
            //Release canvas
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Wait 3 sec. and return to main activity.
     */
    private void waitBeforeExiting() {
        // Blocks the calling thread for 3 seconds before opening the main activity and finishing
        // this one.
        try {
            Thread.sleep(3000);
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when game resumes.
     * Set isPlaying and creates thread.
     */
    public void resume() {
        // Must run before pause, which joins the thread created here; each call starts a new
        // thread.
        isPlaying = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Called when game pauses.
     * Handles paused puzzle progress.
     */
    public void pause() {
        /**
         * Draw puzzle progress image
         */
        menu.drawPuzzleInProgress(puzzleEntity.getPuzzleId(), checkIfAllPiecesArePlaceTogether);

        // The progress image is drawn before the loop stops. Clearing isPlaying lets run() leave
        // its loop after the current frame while the state is saved on the calling thread, and
        // join at the end waits for the render thread.
        try {
            isPlaying = false;
            // Read once and used both for the saved progress and for the list updates below; see
            // calculateProgress for its 1 and 99 rules.
            int progress = calculateProgress();
            /**
             * Save and update puzzle
             */
            puzzleApplication.dataManager.updatePuzzleToDevice(puzzleEntity.getPuzzleId(), canvasTranslateX, progress, piecesNumber, puzzlePiece, snapPieces.getPuzzlePiecesPiles());
            /**
             * Update myPuzzles and InProgressPuzzles
             */
            List<String>  myPuzzlesList = puzzleApplication.dataManager.readMyPuzzles();
            List<String>  puzzleInProgressList = puzzleApplication.dataManager.readInProgressPuzzles();
            List<String>  librayActivityPuzzlesList = puzzleApplication.dataManager.readLibraryActivityPuzzlesIdList();

            // The id is first removed from both lists and then re-added only where it belongs. A
            // finished puzzle goes to my puzzles, leaves the library list and has its stored jpeg
            // deleted. An unfinished regular puzzle goes back to in-progress, and an unfinished
            // final puzzle ends in neither.
            myPuzzlesList.remove(puzzleEntity.getPuzzleId());
            puzzleInProgressList.remove(puzzleEntity.getPuzzleId());
            if (progress==100){
                myPuzzlesList.add(puzzleEntity.getPuzzleId());
                librayActivityPuzzlesList.remove(puzzleEntity.getPuzzleId());

                puzzleApplication.dataManager.deleteImageFromInternalStorage(puzzleEntity.getPuzzleId()+".jpeg");
            } else if (!puzzleEntity.isFinal_puzzle()) {
                puzzleInProgressList.add(puzzleEntity.getPuzzleId());
            }
            puzzleApplication.dataManager.saveMyPuzzles(myPuzzlesList);
            puzzleApplication.dataManager.saveInProgressPuzzles(puzzleInProgressList);
            puzzleApplication.dataManager.saveLibraryActivityPuzzlesIdList(librayActivityPuzzlesList);

            // Waits for the render thread; if interrupted, the stack trace is printed and the wait
            // is abandoned.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles game touch actions.
     *
     * @param event
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        /**
         * Set 'touchX' and 'touchY' values when the user only starts to touch the screen
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down point is kept only for the scroll log line in draw().
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }

        /**
         * 'showTutorial' boolean can be instantly set to false depending the value of 'tutorialStep'
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN && showTutorial) {
            // While the tutorial shows, each ACTION_DOWN advances one step, and passing step 4
            // hides it and stores false so later games skip it. With the tutorial on and the
            // overview closed, the rest of this handler is skipped, so taps only advance the
            // tutorial.
            tutorialStep++;
            if (tutorialStep > 4) {
                showTutorial = false;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("showTutorial", false);
                editor.apply();
            }
        }
        if (menu.isSectionsButtonPressed() || !showTutorial) {
            // Menu closed: touches go to the menu button, the canvas scroll or the pieces. Menu
            // open: only the menu branch below handles taps.
            if (!menu.isMenuVisible()) { //Menu button
                //ACTION_DOWN
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                    // A tap on the menu button opens the menu and consumes the event.
                    if (menu.isFingerOnMenuButton((int) event.getX(), (int) event.getY())) {
                        menu.setMenuVisible(true);
                        return true;
                    } else { //Check if a movable piece is pressed

                        //Canvas scroll START
                        boolean checkedPieces = !puzzlePiece.isEmpty();
                        // Scans from the end of the list, the top of the drawing order, converting
                        // the finger to board coordinates with reverseZoom and the canvas
                        // translation. A visible piece not in place under the finger ends the scan
                        // and blocks a scroll. Otherwise the tap hit empty space or in-place
                        // pieces, and the canvas scrolls. An empty list never scrolls because
                        // checkedPieces starts false.
                        for (int i = puzzlePiece.size() - 1; i >= 0; i--) {
                            motionMoving.setObjectCoordinatesAndSize(puzzlePiece.get(i).getShape(), puzzlePiece.get(i).x, puzzlePiece.get(i).y, puzzlePiece.get(i).width, puzzlePiece.get(i).height);
                            motionMoving.setActionDownCoordinates((int) ((int) reverseZoom_X(event.getX()) - canvasTranslateX / scaleFactor),
                                    (int) ((int) reverseZoom_Y(event.getY() - corectionY) - canvasTranslateY / scaleFactor));
                            if (motionMoving.isOnObject() && puzzlePiece.get(i).isInPlace() == false && puzzlePiece.get(i).isVisible()) {
                                checkedPieces = false;
                                break;
                            }
                        }
                        // A scroll needs both scroll-mode layers rebuilt, since board-area and
                        // tray pieces are split between them only in that mode.
                        if (checkedPieces) { //Redraw canvas
                            drawPuzzleBottom = true;
                            drawPuzzleTop = true;
                        }
                        // With the padlock on, a tap on empty space starts no scroll.
                        setCanvasScrollStart(checkedPieces && !gameMenuPadlockButton_ON);
                    }
                }

                //Canvas scroll ACTIVE
                if (isCanvasScrollStart()) {
                    /**
                     * "ACTION_MOVE"
                     * Canvas map scroll/drag.
                     * Move the canvas in the direction of x-axis on each touch event
                     */
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        motionMoving.setActionMovingCoordinates((int) event.getX(), (int) event.getY());
                        // The drag limit is canvasTranslateLimitX * scaleFactor minus (screenWidth
                        // - screenWidth * scaleFactor) / 2. At scaleFactor 1 the second term is 0,
                        // so with screenWidth 1080 the limit is 720.
                        canvasTranslateX = (int) (motionMoving.getCanvasDrag_X(canvasTranslateLimitX * scaleFactor - ((screenWidth - (screenWidth * scaleFactor)) / 2f)));
                        canvasTranslateY = (int) (motionMoving.getCanvasDrag_Y(canvasTranslateLimitY * scaleFactor - ((screenWidth - (screenWidth * scaleFactor)) / 2f)));
                    }
                    /**
                     * "ACTION_POINTER_UP , ACTION_UP"
                     * Canvas scroll END.
                     * Recalculate the puzzle pieces X coordinates.
                     */
                    if (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP) {
                        // Scroll end: pileBitmap becomes empty, board-area x values are shifted to
                        // the new translation, and the selection is cleared so the next normal
                        // frame rebuilds puzzleBitmap with every visible piece.
                        pileBitmap = Bitmap.createBitmap((int) (this.screenWidth + canvasTranslateLimitX * 2), (int) (this.screenHeight + canvasTranslateLimitY * 2), Bitmap.Config.ARGB_8888);
                        //Reset to null when canvasTranslate stop.
                        recalculateXForMarkedPuzzlePiecesInBoardArea();
                        currentJigsawPieceIndex = null;
                        drawPuzzle = true;
                        setCanvasScrollStart(false);
                    }
                } else {

                    //Check if piece is put in or pulled out from slider.
                    putPieceInSlider(event);
                    // A piece just pulled out of the slider is handled as a fresh ACTION_DOWN.
                    // corectionY lifts the touch point so the piece sits above the finger, and the
                    // piece is centred on that point in board coordinates.
                    if (piecePullOutFromSlider) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        // 60 dp at density 3 is 180 px; the value stays set until a drop with no
                        // pull-out pending resets it.
                        corectionY = (int) dipToPx(60);
                        // Example at scaleFactor 1 with translations 0: finger at (500, 1400),
                        // height 200 and corectionY 180 place the piece at x 500 - 100 = 400 and y
                        // 1400 - (180 + 100) = 1120.
                        puzzlePiece.get(currentJigsawPieceIndex).x = (int) ((int) ((int) reverseZoom_X(event.getX()) - canvasTranslateX / scaleFactor) - puzzlePiece.get(currentJigsawPieceIndex).height / 2 / scaleFactor);
                        puzzlePiece.get(currentJigsawPieceIndex).y = (int) ((int) ((int) reverseZoom_Y(event.getY()) - canvasTranslateY / scaleFactor) - (corectionY + puzzlePiece.get(currentJigsawPieceIndex).height / 2) / scaleFactor);
                        piecePullOutFromSlider = false;
                    }
                    //ACTION_DOWN
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // ACTION_DOWN scans only movable pieces from the top of the drawing order,
                        // and the first one under the finger becomes the selection. While
                        // corectionY is non-zero, the topmost movable piece is selected without a
                        // hit test.
                        int i = puzzlePiece.size() - 1;
                        for (; i >= 0; i--) {
                            if (puzzlePiece.get(i).canMove()) {
                                motionMoving.setObjectCoordinatesAndSize(puzzlePiece.get(i).getShape(), puzzlePiece.get(i).x, puzzlePiece.get(i).y, puzzlePiece.get(i).width, puzzlePiece.get(i).height);
                                motionMoving.setActionDownCoordinates((int) ((int) reverseZoom_X(event.getX()) - canvasTranslateX / scaleFactor),
                                        (int) ((int) reverseZoom_Y(event.getY() - corectionY) - canvasTranslateY / scaleFactor));
                                if (corectionY != 0) {
                                    motionMoving.setOnObject(true);
                                }
                                if (motionMoving.isOnObject()) {
                                    previousJigsawPieceIndex = currentJigsawPieceIndex;

                                    canvas = getHolder().lockCanvas();
                                    //Release canvas
                                    getHolder().unlockCanvasAndPost(canvas);
                                    currentJigsawPieceIndex = i;

                                    /**
                                     * Pieces already in place are not moved.
                                     */
                                    if (!puzzlePiece.get(currentJigsawPieceIndex).isInPlace()) {
                                        // Only a piece not yet in place starts a drag. Rebuilding
                                        // both layers moves it out of puzzleBitmap into
                                        // pileBitmap.
                                        drawPuzzle = true;
                                        drawPile = true;
                                        pieceIsMoving = true;
                                        canvasTranslate = false;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // The drag and drop code runs only for a selected piece that was hit and is
                    // not in place.
                    if (currentJigsawPieceIndex != null && motionMoving.isOnObject() && !puzzlePiece.get(currentJigsawPieceIndex).isInPlace()) {
                        //ACTION_MOVE
                        if (pieceIsMoving && event.getPointerCount() == 1) {
                            // Moves use the same conversion as ACTION_DOWN, and the drag results
                            // become movePileX/Y, which draw() applies to pileBitmap. Updates
                            // pause while more than one finger is down.
                            motionMoving.setActionMovingCoordinates((int) ((int) reverseZoom_X(event.getX()) - canvasTranslateX / scaleFactor),
                                    (int) ((int) reverseZoom_Y(event.getY() - corectionY) - canvasTranslateY / scaleFactor));
                            //move the pile/puzzlePiece offset
                            movePileX = motionMoving.getDrag_X();
                            movePileY = motionMoving.getDrag_Y();
                        }
                        //ACTION_UP
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // corectionY is kept only while a slider pull-out is pending;
                            // otherwise the next touch uses no lift.
                            if (!piecePullOutFromSlider) {
                                corectionY = 0;
                            }
                            // snapPerformed triggers the highlight, the sound and the section
                            // check. snapResult records how a pile snapped: 0 no snap, 1 to the
                            // board or to an in-place piece, 2 to a loose piece.
                            boolean snapPerformed = false;
                            int snapResult = 0;
                            // Pile drop: the drag offset is first applied to every member, and
                            // pileHasEdge records whether any member passes CheckIfPieceHaveEdge,
                            // because only such piles may snap to the board.
                            if (snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())) {

                                boolean pileHasEdge = false;
                                // Move current pile, without performing any snap checking
                                for (int i = 0; i < puzzlePiece.size(); i++) {
                                    if (snapPieces.piles().getPile(snapPieces.piles().getPileIdContainingPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())).isContainingPuzzlePiece(puzzlePiece.get(i).getId())) {
                                        puzzlePiece.get(i).x = puzzlePiece.get(i).x + movePileX;
                                        puzzlePiece.get(i).y = puzzlePiece.get(i).y + movePileY;
                                        if (new CheckIfPieceHaveEdge(puzzlePiece.size(), puzzlePiece.get(i)).isPieceHaveEdge()) {
                                            pileHasEdge = true;
                                        }
                                    }
                                }
                                /**
                                 * Puzzle piece is current pile
                                 * Snap to board=> snapResult:1
                                 * Snap to other pieces=> snapResult:2
                                 */
                                ArrayList<Integer> currentPile = new ArrayList<>(snapPieces.piles().getPile(snapPieces.piles().getPileIdContainingPuzzlePiece((puzzlePiece.get(currentJigsawPieceIndex).getId()))).getAllPuzzlePiecesIds());
                                // Snap To Board
                                snapPiecesToBoard.setCurrentPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex), canvasTranslateX, currentSectionTranslate_X, currentSectionTranslate_Y);
                                // The board test uses only the selected piece's position with the
                                // canvas and section translations. currentPile is a copy of the
                                // member ids taken before any snap test, so the moves below use
                                // the membership as it was at the drop.
                                if (pileHasEdge && snapPiecesToBoard.isSnap()) {
                                    snapResult = 1;
                                } else {
                                    // Neighbour test: pile members are tried in list order, and
                                    // the first one for which isSnap holds decides the outcome.
                                    int correction_X = 0;
                                    int correction_Y = 0;
                                    // Check if pile snap to some of the pieces
                                    for (int i = 0; i < puzzlePiece.size(); i++) {
                                        // Check only pieces of current pile
                                        if (snapPieces.piles().getPile(snapPieces.piles().getPileIdContainingPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())).isContainingPuzzlePiece(puzzlePiece.get(i).getId())) {
                                            snapPieces.setCurrentPuzzlePiece(puzzlePiece.get(i));
                                            if (snapPieces.isSnap()) {
                                                if (!snapPieces.iSnapedPieceInPlace()) {
                                                    // Calculate move coordinates offset to snap pile of pieces over single one
                                                    int startSnapCoordinate_X = puzzlePiece.get(i).x;
                                                    int startSnapCoordinate_Y = puzzlePiece.get(i).y;
                                                    // setCurrentPuzzlePieceSnapCoordinates moves piece i
                                                    // to its snap position. The change is measured and
                                                    // the piece is put back, so the loop below shifts it
                                                    // together with the rest of the pile. Example: a
                                                    // move from (100, 200) to (108, 195) gives a
                                                    // correction of (8, -5) for every member.
                                                    snapPieces.setCurrentPuzzlePieceSnapCoordinates(puzzlePiece.get(i));
                                                    correction_X = puzzlePiece.get(i).x - startSnapCoordinate_X;
                                                    correction_Y = puzzlePiece.get(i).y - startSnapCoordinate_Y;
                                                    puzzlePiece.get(i).x = startSnapCoordinate_X;
                                                    puzzlePiece.get(i).y = startSnapCoordinate_Y;
                                                    // Store the fact that pile is snaped to single piece
                                                    snapResult = 2;
                                                    break;
                                                } else {
                                                    // Snapped to a piece in place, put the whole pile in place
                                                    snapResult = 1;
                                                    // If the snapped neighbour is already in place, the
                                                    // whole pile is sent to its board coordinates
                                                    // instead.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Correct move from snapping phase
                                    if (snapResult == 2) {
                                        for (int i = 0; i < puzzlePiece.size(); i++) {
                                            // Only pieces of current pile
                                            if (currentPile.contains(puzzlePiece.get(i).getId())) {
                                                puzzlePiece.get(i).x = puzzlePiece.get(i).x + correction_X;
                                                puzzlePiece.get(i).y = puzzlePiece.get(i).y + correction_Y;
                                            }
                                        }
                                        snapPerformed = true;
                                    }
                                }
                                // Board placement is destination plus section translation minus
                                // canvasTranslateX, because draw() adds the translation back; each
                                // piece then shows at destinationX + currentSectionTranslate_X
                                // whatever the scroll. Example: destination 300, section offset 0
                                // and translation -200 give x 500, shown at 300.
                                if (snapResult == 1) {
                                    for (int i = 0; i < puzzlePiece.size(); i++) {
                                        if (currentPile.contains(puzzlePiece.get(i).getId())) {
                                            puzzlePiece.get(i).x = puzzlePiece.get(i).getDestinationX() - canvasTranslateX + currentSectionTranslate_X;
                                            puzzlePiece.get(i).y = puzzlePiece.get(i).getDestinationY() + currentSectionTranslate_Y;
                                            puzzlePiece.get(i).setInPlace(true);
                                        }
                                    }
                                    snapPerformed = true;
                                }
                            } else {
                                // Single piece: the drag offset is applied, a board snap is tried
                                // only for an edge piece near its spot, and a neighbour snap
                                // otherwise.
                                puzzlePiece.get(currentJigsawPieceIndex).x = puzzlePiece.get(currentJigsawPieceIndex).x + movePileX;
                                puzzlePiece.get(currentJigsawPieceIndex).y = puzzlePiece.get(currentJigsawPieceIndex).y + movePileY;
                                // Single piece move.
                                // Snap to board
                                snapPiecesToBoard.setCurrentPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex), canvasTranslateX, currentSectionTranslate_X, currentSectionTranslate_Y);
                                if (new CheckIfPieceHaveEdge(puzzlePiece.size(), puzzlePiece.get(currentJigsawPieceIndex)).isPieceHaveEdge() && snapPiecesToBoard.isSnap()) {
                                    puzzlePiece.get(currentJigsawPieceIndex).x = puzzlePiece.get(currentJigsawPieceIndex).getDestinationX() - canvasTranslateX + currentSectionTranslate_X;
                                    puzzlePiece.get(currentJigsawPieceIndex).y = puzzlePiece.get(currentJigsawPieceIndex).getDestinationY() + currentSectionTranslate_Y;
                                    puzzlePiece.get(currentJigsawPieceIndex).setInPlace(true);
                                    snapPerformed = true;
                                } else {
                                    // Snap to a neighbouring piece
                                    snapPieces.setCurrentPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex));
                                    // A neighbour snap either moves the piece next to the
                                    // neighbour or, if the neighbour is already in place, puts
                                    // this piece in place too.
                                    if (snapPieces.isSnap()) {
                                        if (!snapPieces.iSnapedPieceInPlace()) {
                                            // Move the piece next to the snapped piece
                                            snapPieces.setCurrentPuzzlePieceSnapCoordinates(puzzlePiece.get(currentJigsawPieceIndex));
                                        } else {
                                            // Snapped piece is in place, move this one to its board coordinate
                                            puzzlePiece.get(currentJigsawPieceIndex).x = puzzlePiece.get(currentJigsawPieceIndex).getDestinationX() - canvasTranslateX + currentSectionTranslate_X;
                                            puzzlePiece.get(currentJigsawPieceIndex).y = puzzlePiece.get(currentJigsawPieceIndex).getDestinationY() + currentSectionTranslate_Y;
                                            puzzlePiece.get(currentJigsawPieceIndex).setInPlace(true);
                                        }
                                        snapPerformed = true;
                                    }
                                }
                            }
                            // Check if all pieces from pile are back inside the playBoard area
                            if (snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())) {
                                // After any drop, BringPiecesBackToBoard checks the pieces against
                                // the bounds built in onWindowFocusChanged, so the view must have
                                // had window focus before the first drop. For a pile, the
                                // correction moves every member of the pile holding the reported
                                // piece, so the pile keeps its shape.
                                bringPiecesBackToBoard.checkPieces(puzzlePiece, canvasTranslateX);
                                // Check if correction is needed now
                                if (bringPiecesBackToBoard.getCorrection_X() != 0 || bringPiecesBackToBoard.getCorrection_Y() != 0) {
                                    // Make correction to all pieces inside the pile
                                    for (int i = 0; i < puzzlePiece.size(); i++) {
                                        // Members are corrected only when the reported piece
                                        // belongs to a pile, that is when the id lookup is not -1.
                                        if (snapPieces.piles().getPileIdContainingPuzzlePiece(puzzlePiece.get(bringPiecesBackToBoard.getPuzzlePieceOutIndex()).getId()) != -1) {
                                            // Only pieces of that pile
                                            if (snapPieces.piles().getPile(snapPieces.piles().getPileIdContainingPuzzlePiece(puzzlePiece.get(bringPiecesBackToBoard.getPuzzlePieceOutIndex()).getId())).isContainingPuzzlePiece(puzzlePiece.get(i).getId())) {
                                                puzzlePiece.get(i).x = (int) (puzzlePiece.get(i).x + bringPiecesBackToBoard.getCorrection_X());
                                                puzzlePiece.get(i).y = (int) (puzzlePiece.get(i).y + bringPiecesBackToBoard.getCorrection_Y());
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A lone piece: only the piece at getPuzzlePieceOutIndex is moved
                                // by the correction.
                                bringPiecesBackToBoard.checkPieces(puzzlePiece, canvasTranslateX);
                                if (bringPiecesBackToBoard.getCorrection_X() != 0 || bringPiecesBackToBoard.getCorrection_Y() != 0) {
                                    puzzlePiece.get(bringPiecesBackToBoard.getPuzzlePieceOutIndex()).x = (int) (puzzlePiece.get(bringPiecesBackToBoard.getPuzzlePieceOutIndex()).x + bringPiecesBackToBoard.getCorrection_X());
                                    puzzlePiece.get(bringPiecesBackToBoard.getPuzzlePieceOutIndex()).y = (int) (puzzlePiece.get(bringPiecesBackToBoard.getPuzzlePieceOutIndex()).y + bringPiecesBackToBoard.getCorrection_Y());
                                }
                            }
                            // Snaping is performed. Do post snaping routine
                            if (snapPerformed) {

                                // Highlight the pile after the snap
                                alphaPaintValue = 150;
                                // The highlight tints pileBitmap with a LightingColorFilter, which
                                // multiplies each channel by colorMultiply and adds colorAdd, at
                                // opacity 150; draw() removes it after 300 ms.
                                int colorAdd = getResources().getColor(R.color.colorAdd);
                                int colorMultiply = getResources().getColor(R.color.colorMultiply);
                                LightingColorFilter colorFilter = new LightingColorFilter(colorMultiply, colorAdd);
                                alphaPaint.setColorFilter(colorFilter);
                                alphaPaint.setAlpha(alphaPaintValue);
                                timeAlphaPaintValueChange = System.currentTimeMillis();
                                playPuzzleSnapSound();
                                /**
                                 * The first snap marks the user as human.
                                 */
                                if (snapCount == 0) {
                                    // The first snap of this game sets dataManager.human and
                                    // stores HUMAN true. snapCount starts at 0 in every game, so
                                    // each game writes it again on its first snap.
                                    puzzleApplication.dataManager.human = true;
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("HUMAN", true);
                                    editor.apply();
                                    System.out.println("First Snap!");
                                }
                                snapCount++;
                            }
                            // Restore current pile to end of is existing array. This will make it available for dispatching and moving
                            putPilePiecesOnTop();
                            // Put all in place pieces on 'Bottom'
                            putPiecesInPlaceONBottom();
                            //Check Where can put each piece.
                            //Put pieces in bitmapTop or Bottom.
                            markPuzzlePiecesInBoardArea();
                            // The order above matters: the pile or piece moves to the end of the
                            // list, then loose pieces move after the placed ones, and each step
                            // re-finds the selection with indexOf so markPuzzlePiecesInBoardArea
                            // reads the right piece. The offsets are zeroed because they are now
                            // part of the coordinates.
                            movePileX = 0;
                            movePileY = 0;
                            // Both layers rebuild on the next frame with the pieces at their new
                            // coordinates.
                            drawPile = true;
                            drawPuzzle = true;
                            if (snapPerformed) {
                                // A finished section that is not the whole puzzle opens the
                                // sections overview and returns early, so the ACTION_UP code
                                // below, the finish check and setPuzzlePieceTouched, does not run
                                // for this drop.
                                if (checkIfSectionIsFinished()) {// If section is finished show menu and exit from piece
                                    checkIfAllPiecesArePlaceTogether.setCanvasTranslateX(canvasTranslateX);
                                    if (!checkIfAllPiecesArePlaceTogether.checkAllPieces()) {
                                        // Show menu
                                        menu.setDrawSections(true);
                                        menu.setSectionsButtonPressed(true);
                                        menu.setMenuVisible(true);
                                        // Show the sections overview
                                        showSection(0);
                                        // Skip redrawing the pile
                                        drawPile = false;
                                        event.setAction(MotionEvent.ACTION_UP);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    // A single-finger ACTION_DOWN that hit nothing, an in-place piece or a slider
                    // piece starts a pan; the down point is stored in screen coordinates minus the
                    // translation.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                        if (!motionMoving.isOnObject() || (motionMoving.isOnObject() && (puzzlePiece.get(currentJigsawPieceIndex).isInPlace() || puzzlePiece.get(currentJigsawPieceIndex).isInSlider()))) {
                            canvasTranslate = true;
                            motionMoving.setActionDownCoordinates((int) event.getX() - canvasTranslateX, (int) ((int) event.getY() - canvasTranslateY));
                        }
                    }
                    //ACTION_POINTER_UP, ACTION_UP
                    if (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP) {
                        // Lifting a finger ends any drag or pan. The finish check then runs after
                        // the drop, and the activity is told a piece was touched.
                        canvasTranslate = false;
                        pieceIsMoving = false;
                        //The game is over when calculateProgress method returns 100.
                        checkIfPuzzleIsFinished();
                        activity.setPuzzlePieceTouched(true);
                    }

                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                // Menu open with a single-finger ACTION_DOWN inside it: the buttons are tested
                // only while the sections overview is closed, each with its own independent hit
                // test.
                if (menu.isFingerInsideMenu((int) event.getX(), (int) event.getY())) {
                    if (!menu.isSectionsButtonPressed()) {
                        if (menu.isFingerOnHomeButton((int) event.getX(), (int) event.getY())) {
                            // The home button behaves like the back key.
                            activity.onBackPressed();
                        }
                        if (menu.isFingerOnPeekButton((int) event.getX(), (int) event.getY())) {
                            if (menu.isPeekButtonPressed()) {
                                menu.setPeekButtonPressed(false);
                            } else {
                                menu.setPeekButtonPressed(true);
                            }
                        }
                        // Toggles the edge filter kept in the menu and passes the new state to
                        // showOnlyEdges; the gameMenuEdgesButton_ON field is left unchanged.
                        if (menu.isFingerOnEdgesOnlyButton((int) event.getX(), (int) event.getY())) {
                            if (menu.isEdgesOnlyButtonPressed()) {
                                menu.setEdgesOnlyButtonPressed(false);
                                showOnlyEdges(menu.isEdgesOnlyButtonPressed());
                            } else {
                                menu.setEdgesOnlyButtonPressed(true);
                                showOnlyEdges(menu.isEdgesOnlyButtonPressed());
                            }
                        }
                        // Sections exist only above 64 pieces. Closing the overview returns to
                        // currentSection, and opening it shows section 0.
                        if (menu.isFingerOnSectionsButton((int) event.getX(), (int) event.getY())) {
                            if (piecesNumber > 64) {
                                if (menu.isSectionsButtonPressed()) {
                                    menu.setSectionsButtonPressed(false);
                                    showSection(currentSection);
                                } else {
                                    menu.setSectionsButtonPressed(true);
                                    showSection(0);
                                }
                            }
                        }
                    }

                } else {
                    // A tap outside the open menu closes it, except on the sections overview,
                    // where the section hit tests below handle it.
                    if (!menu.isSectionsButtonPressed()) {
                        menu.setMenuVisible(false);
                        return true;
                    }
                }
            }
            // While the overview is open, every event of any action is hit-tested against the
            // section areas, and the menu's edge filter is switched off. The 144 and 225 piece
            // layouts both use the four _144 hit areas; 400 pieces use nine areas.
            if (menu.isSectionsButtonPressed()) {
                menu.setEdgesOnlyButtonPressed(false);
                if (piecesNumber == 144) {
                    if (menu.isFingerOnSection_1_144((int) event.getX(), (int) event.getY())) {
                        // currentSection is set first because createPuzzlePicturePeek picks the
                        // section shadow from it. Scale and translation then come from
                        // sectionsTranslateAndScale, and showSection makes only that section's
                        // pieces visible and clears the selection.
                        currentSection = 1;
                        // Create puzzle pictures according to section
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(1);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(1);
                    }
                    if (menu.isFingerOnSection_2_144((int) event.getX(), (int) event.getY())) {
                        currentSection = 2;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(2);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(2);
                    }
                    if (menu.isFingerOnSection_3_144((int) event.getX(), (int) event.getY())) {
                        currentSection = 3;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(3);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(3);
                    }
                    if (menu.isFingerOnSection_4_144((int) event.getX(), (int) event.getY())) {
                        currentSection = 4;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(4);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(4);
                    }
                }
                // Same handling as for 144 pieces, with the same four hit areas and section
                // numbers.
                if (piecesNumber == 225) {
                    if (menu.isFingerOnSection_1_144((int) event.getX(), (int) event.getY())) {
                        currentSection = 1;
                        // Create puzzle pictures according to section
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(1);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(1);
                    }
                    if (menu.isFingerOnSection_2_144((int) event.getX(), (int) event.getY())) {
                        currentSection = 2;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(2);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(2);
                    }
                    if (menu.isFingerOnSection_3_144((int) event.getX(), (int) event.getY())) {
                        currentSection = 3;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(3);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(3);
                    }
                    if (menu.isFingerOnSection_4_144((int) event.getX(), (int) event.getY())) {
                        currentSection = 4;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(4);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(4);
                    }
                }
                // Nine sections; each block follows the 144-piece one with its own _400 hit area.
                if (piecesNumber == 400) {
                    if (menu.isFingerOnSection_1_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 1;
                        // Create puzzle pictures according to section
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(1);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(1);
                    }
                    if (menu.isFingerOnSection_2_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 2;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(2);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(2);
                    }
                    if (menu.isFingerOnSection_3_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 3;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(3);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(3);
                    }
                    if (menu.isFingerOnSection_4_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 4;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(4);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(4);
                    }
                    if (menu.isFingerOnSection_5_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 5;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(5);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(5);
                    }
                    if (menu.isFingerOnSection_6_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 6;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(6);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(6);
                    }
                    if (menu.isFingerOnSection_7_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 7;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(7);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(7);
                    }
                    if (menu.isFingerOnSection_8_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 8;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(8);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(8);
                    }
                    if (menu.isFingerOnSection_9_400((int) event.getX(), (int) event.getY())) {
                        currentSection = 9;
                        puzzlePicturePeek = createPuzzlePicturePeek(true);
                        puzzlePictureContour = createPuzzlePicturePeek(false);
                        sectionsTranslateAndScale.setSection(9);
                        currentSectionScaleFactor = sectionsTranslateAndScale.getScaleFactor();
                        currentSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
                        currentSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
                        menu.setSectionsButtonPressed(false);
                        menu.setMenuVisible(false);
                        showSection(9);
                    }
                }
            }
        }
        // Every event is consumed.
        return true;
    }

    /**
     * Replace the selected puzzle piece to the end of the main puzzle pieces array.
     * Therefore the selected piece will be always on top.
     */
    private synchronized void putCurrentPieceOnTop() {
        // Moves the selected piece to the end of the list, the top of the drawing order, and
        // re-reads its index with indexOf. With no previous selection it always moves; with one,
        // only when the check against previousJigsawPieceIndex passes.
        if (currentJigsawPieceIndex != null && previousJigsawPieceIndex == null) {
            // The object is held before remove so its new position can be found after add.
            PuzzlePiece currentPuzzlePiece = puzzlePiece.get(currentJigsawPieceIndex);
            puzzlePiece.remove((int) currentJigsawPieceIndex);
            puzzlePiece.add(currentPuzzlePiece);
            //set piece in currentJigsawIndex
            currentJigsawPieceIndex = puzzlePiece.indexOf(currentPuzzlePiece);
        }
        if (currentJigsawPieceIndex != null && previousJigsawPieceIndex != null && currentJigsawPieceIndex != previousJigsawPieceIndex) {
            PuzzlePiece currentPuzzlePiece = puzzlePiece.get(currentJigsawPieceIndex);
            puzzlePiece.remove((int) currentJigsawPieceIndex);
            puzzlePiece.add(currentPuzzlePiece);
            //set piece in currentJigsawIndex
            currentJigsawPieceIndex = puzzlePiece.indexOf(currentPuzzlePiece);
        }
    }

    /**
     * Put all puzzle pieces that are in place on 'Bottom'.
     * It doesn't change it's position in the canvas.
     */
    private synchronized void putPiecesInPlaceONBottom() {
        // Collects every piece not in place and appends them after the in-place ones, so placed
        // pieces are drawn first and never cover loose ones. It needs a selection:
        // currentJigsawPieceIndex is read before the move and re-found after it.
        ArrayList<PuzzlePiece> pieceToRemove = new ArrayList<>();
        PuzzlePiece currentPuzzlePiece = puzzlePiece.get(currentJigsawPieceIndex);
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (!puzzlePiece.get(i).isInPlace()) {
                pieceToRemove.add(puzzlePiece.get(i));
            }
        }
        puzzlePiece.removeAll(pieceToRemove);
        puzzlePiece.addAll(pieceToRemove);
        //set piece in currentJigsawIndex
        currentJigsawPieceIndex = puzzlePiece.indexOf(currentPuzzlePiece);
    }

    /**
     * When two or more of the puzzle pieces are put together.
     * They must appear on 'TOP' of the main puzzle pieces array.
     */
    private synchronized void putPilePiecesOnTop() {
        // For a pile, all members are collected in list order and appended at the end, so the
        // whole pile draws above other pieces; a lone piece goes through putCurrentPieceOnTop. The
        // selection index is re-found afterwards.
        ArrayList<PuzzlePiece> pieceToRemove = new ArrayList<>();
        PuzzlePiece currentPuzzlePiece = puzzlePiece.get(currentJigsawPieceIndex);
        if (snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())) {
            for (int i = 0; i < puzzlePiece.size(); i++) {
                if (snapPieces.piles().getPile(snapPieces.piles().getPileIdContainingPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())).isContainingPuzzlePiece(puzzlePiece.get(i).getId())) {
                    pieceToRemove.add(puzzlePiece.get(i));
                }
            }
            puzzlePiece.removeAll(pieceToRemove);
            puzzlePiece.addAll(pieceToRemove);
            //set piece in currentJigsawIndex
            currentJigsawPieceIndex = puzzlePiece.indexOf(currentPuzzlePiece);
        } else {
            putCurrentPieceOnTop();
        }
    }

    /**
     * Reverse zoom X dimension.
     *
     * @param x
     * @return
     */
    private float reverseZoom_X(float x) {
        // Undoes a zoom centred on the screen: (x + W / 2 * s - W / 2) / s. With screenWidth 1080
        // and scaleFactor 2, x 540 gives (540 + 1080 - 540) / 2 = 540, so the centre stays fixed;
        // at scaleFactor 1 the result is x. screenWidth / 2 is integer division.
        return (x + screenWidth / 2 * scaleFactor - screenWidth / 2) / scaleFactor;
    }

    /**
     * Reverse zoom Y dimension.
     *
     * @param y
     * @return
     */
    private float reverseZoom_Y(float y) {
        // Same formula with the screen height: with 1920 and scaleFactor 2, y 0 gives (0 + 1920 -
        // 960) / 2 = 480.
        return (y + screenHeight / 2 * scaleFactor - screenHeight / 2) / scaleFactor;
    }

    /**
     * Show or hide the puzzle pieces that are not in the slider.
     * @param visible
     */
    public void showPuzzlePieces(boolean visible) {
        // Pieces in the slider keep their state; every other piece gets the same visible and
        // movable value.
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (!puzzlePiece.get(i).isInSlider()) {
                puzzlePiece.get(i).setCanMove(visible);
                puzzlePiece.get(i).setVisible(visible);
            }
        }
        // The edge filter is re-applied afterwards so a show-all still hides the filtered pieces.
        if (gameMenuEdgesButton_ON) {
            showOnlyEdges(true);
        }
        // The condition is true whenever a piece is selected; the pile layer then rebuilds with
        // the new visibility.
        if (currentJigsawPieceIndex != null || (currentJigsawPieceIndex != null && snapPieces.piles().size() != 0)) {
            drawPile = true;
        }
        drawPuzzle = true;
        // Hiding the pieces turns touches into canvas pans and drops the current hit; showing them
        // ends panning.
        if (!visible) {
            canvasTranslate = true;
            motionMoving.setOnObject(false);
        } else {
            canvasTranslate = false;
        }
    }

    /**
     * @return edge button state.
     */
    public boolean getGameMenuEdgesButtonState() {
        return gameMenuEdgesButton_ON;
    }

    /**
     * @param gameMenu_Edges_ON
     */
    public void setGameMenuEdgesButton_ON(boolean gameMenu_Edges_ON) {
        gameMenuEdgesButton_ON = gameMenu_Edges_ON;
    }

    /**
     * Show only the puzzle pieces on the edges of the current section.
     *
     * @param showOnEdges
     */
    public void showOnlyEdges(boolean showOnEdges) {
        // A piece whose shape code is not in this fixed list, the same list updatePiecesSlider
        // accepts, is hidden when the filter turns on and shown when it turns off. This applies
        // only if the piece is in the current section, not in place, in no pile and not in the
        // slider; in the final puzzle only unlocked ids change. Listed shapes are left untouched.
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (puzzlePiece.get(i).getShape() != 16 && puzzlePiece.get(i).getShape() != 17 && puzzlePiece.get(i).getShape() != 66 && puzzlePiece.get(i).getShape() != 74 && puzzlePiece.get(i).getShape() != 81
                    && puzzlePiece.get(i).getShape() != 128 && puzzlePiece.get(i).getShape() != 129 && puzzlePiece.get(i).getShape() != 136 && puzzlePiece.get(i).getShape() != 137 && puzzlePiece.get(i).getShape() != 145
                    && puzzlePiece.get(i).getShape() != 1002 && puzzlePiece.get(i).getShape() != 1012 && puzzlePiece.get(i).getShape() != 1020 && puzzlePiece.get(i).getShape() != 1021 && puzzlePiece.get(i).getShape() != 1022
                    && puzzlePiece.get(i).getShape() != 1102 && puzzlePiece.get(i).getShape() != 1112 && puzzlePiece.get(i).getShape() != 1120 && puzzlePiece.get(i).getShape() != 1121
                    && puzzlePiece.get(i).getShape() != 1201 && puzzlePiece.get(i).getShape() != 1210 && puzzlePiece.get(i).getShape() != 1211
                    && puzzlePiece.get(i).getShape() != 2001 && puzzlePiece.get(i).getShape() != 2010 && puzzlePiece.get(i).getShape() != 2101 && puzzlePiece.get(i).getShape() != 2102 && puzzlePiece.get(i).getShape() != 2110
                    && puzzlePiece.get(i).getShape() != 2210) {
                if (puzzlePiece.get(i).getSection() == currentSection && !puzzlePiece.get(i).isInPlace() && !snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(i).getId()) && !puzzlePiece.get(i).isInSlider()) {
                    if (!puzzleEntity.isFinal_puzzle()) {
                        puzzlePiece.get(i).setVisible(!showOnEdges);
                        puzzlePiece.get(i).setCanMove(!showOnEdges);
                    } else {
                        if (finalPuzzlePiecesInProgressId.contains(puzzlePiece.get(i).getId())) {
                            puzzlePiece.get(i).setVisible(!showOnEdges);
                            puzzlePiece.get(i).setCanMove(!showOnEdges);
                        }
                    }
                }
            }
        }
        if (currentJigsawPieceIndex != null || (currentJigsawPieceIndex != null && snapPieces.piles().size() != 0)) {
            drawPile = true;
        }
        drawPuzzle = true;
        // The slider is refreshed with the stored gameMenuEdgesButton_ON state, not with the
        // argument.
        updatePiecesSlider(gameMenuEdgesButton_ON);
    }

    /**
     * Show current section and hide all other sections.
     *
     * @param section the current section number.
     */
    private void showSection(int section) {
        // Pieces of the chosen section become visible and movable and all others are hidden;
        // section 0 keeps only the pieces whose section value is 0. The pile layer is emptied and
        // the selection cleared because the selected piece may now be hidden.
        for (int j = 0; j < puzzlePiece.size(); j++) {
            if (puzzlePiece.get(j).getSection() != section) {
                puzzlePiece.get(j).setVisible(false);
                puzzlePiece.get(j).setCanMove(false);
            } else {
                puzzlePiece.get(j).setVisible(true);
                puzzlePiece.get(j).setCanMove(true);
            }
        }
        pileBitmap = Bitmap.createBitmap((int) (this.screenWidth + canvasTranslateLimitX * 2), (int) (this.screenHeight + canvasTranslateLimitY * 2), Bitmap.Config.ARGB_8888);
        currentJigsawPieceIndex = null;
        drawPuzzle = true;
    }

    /**
     * @return padlock button state.
     */
    public boolean getGameMenuPadlockButtonState() {
        return gameMenuPadlockButton_ON;
    }

    /**
     * @param gameMenu_Padlock_ON
     */
    public void setGameMenuPadlockButton_ON(boolean gameMenu_Padlock_ON) {
        gameMenuPadlockButton_ON = gameMenu_Padlock_ON;
    }

    /**
     * @return pull out piece button state.
     */
    public boolean getGameMenuPieceoutButtonState() {
        return gameMenuPieceoutButton_ON;
    }

    /**
     * @param gameMenuPieceoutButton_ON
     */
    public void setGameMenuPieceoutButton_ON(boolean gameMenuPieceoutButton_ON) {
        this.gameMenuPieceoutButton_ON = gameMenuPieceoutButton_ON;
    }

    /**
     * Put all pieces in the slider.
     * @param inSlider
     */
    public void putAllPiecesInSlider(boolean inSlider) {
        // true: every loose piece, not in place and in no pile, is hidden, frozen and marked as in
        // the slider; showOnlyEdges then refreshes the slider list with the edge filter applied.
        if (inSlider) {
            for (int i = 0; i < puzzlePiece.size(); i++) {
                if (!puzzlePiece.get(i).isInPlace() && !snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(i).getId())) {
                    puzzlePiece.get(i).setCanMove(false);
                    puzzlePiece.get(i).setVisible(false);
                    puzzlePiece.get(i).setInSlider(true);
                }
            }
            drawPuzzle = true;
            if (currentJigsawPieceIndex != null || (currentJigsawPieceIndex != null && snapPieces.piles().size() != 0)) {
                drawPile = true;
            }
            showOnlyEdges(gameMenuEdgesButton_ON);
        } else {
            // Taking pieces out of the slider makes the pieces of the current section visible and
            // movable, in the final puzzle only the unlocked ones, before the edge filter runs again.
            for (int i = 0; i < puzzlePiece.size(); i++) {
                if (puzzlePiece.get(i).getSection() == currentSection && (!puzzleEntity.isFinal_puzzle() || finalPuzzlePiecesInProgressId.contains(puzzlePiece.get(i).getId()))) {
                    puzzlePiece.get(i).setCanMove(true);
                    puzzlePiece.get(i).setVisible(true);
                }
                // Every piece of any section leaves the slider, though only current-section pieces
                // become visible here.
                puzzlePiece.get(i).setInSlider(false);
            }
            drawPuzzle = true;
            if (currentJigsawPieceIndex != null || (currentJigsawPieceIndex != null && snapPieces.piles().size() != 0)) {
                drawPile = true;
            }
            showOnlyEdges(gameMenuEdgesButton_ON);
        }
    }

    /**
     * When updatePiecesSlider method is called it appears in RecyclerView.
     *
     * @param onEdge
     */
    private void updatePiecesSlider(boolean onEdge) {
        // Builds the slider list in drawing order from the pieces marked inSlider. With onEdge,
        // only those whose shape code is in the fixed list pass; the adapter then receives the new
        // list.
        ArrayList<PuzzlePiece> pieces = new ArrayList<>();
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (puzzlePiece.get(i).isInSlider()) {
                if (onEdge) { // if onlyEdges is on
                    if (puzzlePiece.get(i).getShape() == 16 || puzzlePiece.get(i).getShape() == 17 || puzzlePiece.get(i).getShape() == 66 || puzzlePiece.get(i).getShape() == 74 || puzzlePiece.get(i).getShape() == 81
                            || puzzlePiece.get(i).getShape() == 128 || puzzlePiece.get(i).getShape() == 129 || puzzlePiece.get(i).getShape() == 136 || puzzlePiece.get(i).getShape() == 137 || puzzlePiece.get(i).getShape() == 145
                            || puzzlePiece.get(i).getShape() == 1002 || puzzlePiece.get(i).getShape() == 1012 || puzzlePiece.get(i).getShape() == 1020 || puzzlePiece.get(i).getShape() == 1021 || puzzlePiece.get(i).getShape() == 1022
                            || puzzlePiece.get(i).getShape() == 1102 || puzzlePiece.get(i).getShape() == 1112 || puzzlePiece.get(i).getShape() == 1120 || puzzlePiece.get(i).getShape() == 1121
                            || puzzlePiece.get(i).getShape() == 1201 || puzzlePiece.get(i).getShape() == 1210 || puzzlePiece.get(i).getShape() == 1211
                            || puzzlePiece.get(i).getShape() == 2001 || puzzlePiece.get(i).getShape() == 2010 || puzzlePiece.get(i).getShape() == 2101 || puzzlePiece.get(i).getShape() == 2102 || puzzlePiece.get(i).getShape() == 2110
                            || puzzlePiece.get(i).getShape() == 2210) {
                        pieces.add(puzzlePiece.get(i));
                    }
                } else {
                    pieces.add(puzzlePiece.get(i));
                }
            }
        }
        adapter.setPuzzlePiecesInSlider(pieces);
    }

    /**
     * @return current number of puzzle pieces in the Slider.
     */
    public int getSliderItemCount() {
        return adapter.getItemCount();
    }

    /**
     * @return main puzzle pieces array.
     */
    public ArrayList<PuzzlePiece> getPuzzlePieces() {
        // Returns the live list, not a copy; the render thread reads it and this view reorders it.
        return puzzlePiece;
    }

    /**
     * Puzzle piece out button 'slider mode' will pull out the piece with the id <code>currentPuzzlePieceInSlider</code>.
     *
     * @param currentPuzzlePieceInSlider
     */
    public void pullOutPieceFromSlider(int currentPuzzlePieceInSlider) {
        // Finds the piece by id rather than by index, makes it visible, movable and out of the
        // slider, selects it and moves it to the top. The flag makes the next onTouchEvent place
        // it under the finger as an ACTION_DOWN. An unknown id leaves the selection unchanged.
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (puzzlePiece.get(i).getId() == currentPuzzlePieceInSlider) {
                puzzlePiece.get(i).setVisible(true);
                puzzlePiece.get(i).setCanMove(true);
                puzzlePiece.get(i).setInSlider(false);
                currentJigsawPieceIndex = i;
                break;
            }
        }
        putCurrentPieceOnTop();
        piecePullOutFromSlider = true;
    }

    /**
     * When the puzzle piece out button 'normal mode' is on a puzzle piece from the playBoard can be dispatched
     * into the slider by simply touch the piece and move it into the slider area.
     *
     * @param event
     */
    public void putPieceInSlider(MotionEvent event) {
        // Applies only with the piece-out button on, a selected piece mid-drag and the finger
        // above the view (y < 0); the slider RecyclerView is then queried at y 0. Pieces in a pile
        // cannot go to the slider.
        if (gameMenuPieceoutButton_ON && event.getY() < 0 && currentJigsawPieceIndex != null && pieceIsMoving) {
            if (!snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())) {
                View view = piecesSlider.findChildViewUnder(event.getX(), 0);
                int i;
                if (view != null) {
                    // Inserts after the child under the finger when the finger is right of its
                    // centre, otherwise before it. Example: a child at x 200 and width 100 has its
                    // centre at 250, so a finger at 260 gives its position + 1.
                    if (view.getX() + view.getWidth() / 2 < event.getX()) {
                        i = piecesSlider.getChildAdapterPosition(view) + 1;
                    } else {
                        i = piecesSlider.getChildAdapterPosition(view);
                    }
                    if (i < 0) i = 0;
                } else {
                    // -1 means no child is under the finger, which becomes the end of the list; an
                    // empty adapter always gets index 0.
                    i = -1;
                }
                if (adapter.getItemCount() == 0)
                    i = 0;
                if (i == -1)
                    i = adapter.getItemCount();
                adapter.addItem(i, puzzlePiece.get(currentJigsawPieceIndex));
                adapter.notifyDataSetChanged();
                // The piece leaves the board and the drag stops; the pile layer rebuilds so the
                // piece disappears from it.
                puzzlePiece.get(currentJigsawPieceIndex).setVisible(false);
                puzzlePiece.get(currentJigsawPieceIndex).setCanMove(false);
                puzzlePiece.get(currentJigsawPieceIndex).setInSlider(true);
                pieceIsMoving = false;
                drawPile = true;
            }
        }
    }

    /**
     * @return puzzle progress in percent %.
     */
    private int calculateProgress() {
        // Percent of pieces in place, truncated: 100.0 / 10 * 3 gives 30. A result of 0 becomes 1,
        // one piece short gives 99 (9 of 10 would be 90), and all in place gives 100. A one-piece
        // puzzle not yet placed therefore reports 99, and an empty list reports 100. Below 100,
        // the result still becomes 100 when checkAllPieces returns true at the current
        // translation.
        int piecesInPlaceCount = 0;
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (puzzlePiece.get(i).isInPlace()) {
                piecesInPlaceCount++;
            }
        }
        int result = (int) (100.0 / puzzlePiece.size() * piecesInPlaceCount);
        if (result == 0)
            result = 1;
        if (piecesInPlaceCount + 1 == puzzlePiece.size())
            result = 99;
        if (piecesInPlaceCount == puzzlePiece.size())
            result = 100;

        if (result != 100) {
            checkIfAllPiecesArePlaceTogether.setCanvasTranslateX(canvasTranslateX);
            if (checkIfAllPiecesArePlaceTogether.checkAllPieces()) result = 100;
        }
        return result;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp     A value in dp (density independent pixels) unit. Which we need to convert into pixels.
     * @return A float value to represent px equivalent to dp depending on device density.
     */
    private float dipToPx(float dp) {
        // Uses the display density: 60 dp at density 3 is 180 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Sets the pieces slider's RecyclerView.
     *
     * @param piecesSlider
     */
    public void setPiecesSlider(RecyclerView piecesSlider) {
        // Must be set before a piece-out drag reaches putPieceInSlider, which queries it.
        this.piecesSlider = piecesSlider;
    }

    /**
     * Starts the PuzzleFinishActivity when the puzzle is finished.
     */
    private void checkIfPuzzleIsFinished() {
        // At 100 percent, the picture and ids are stored in dataManager for the finish screen, and
        // the final puzzle level advances if this is the final puzzle. PuzzleFinishActivity then
        // starts with the piece count, and this activity finishes. The finish counters are updated
        // after startActivity, still on this thread.
        if (calculateProgress() == 100) {
            /**
             * Save current bitmap and finished puzzle data.
             */
            puzzleApplication.dataManager.setCurrentPuzzlePicture(puzzlePicture);
            puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());
            puzzleApplication.dataManager.setDownloadPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());
            if (puzzleEntity.isFinal_puzzle()) puzzleApplication.dataManager.moveToNextLevelFinalPuzzle();
            puzzleApplication.dataManager.setLastFinishedPuzzleId(puzzleEntity.getPuzzleId());
            puzzleApplication.dataManager.setLastFinishedPuzzleFinal(puzzleEntity.isFinal_puzzle());

            Intent intent = new Intent(activity, PuzzleFinishActivity.class);
            Bundle b = new Bundle();
            b.putInt("puzzlePiecesNumber", piecesNumber);
            intent.putExtras(b);
            // The music starts before the activity switch; the player releases itself when
            // playback completes.
            playPuzzleFinishedSound();
            activity.startActivity(intent);
            activity.finish();
            /**
             * Count the puzzles finished in this category.
             */
            puzzleApplication.dataManager.countFinishedPuzzlesInCategorie(puzzleEntity.getPuzzleId());
            // A finished regular puzzle also counts toward the category-wide final puzzle, but the
            // final puzzle itself does not.
            if (puzzleApplication.dataManager.finalPuzzleInCategories && !puzzleEntity.isFinal_puzzle()) {
                puzzleApplication.dataManager.countFinishedPuzzlesForCategoriesFinalPuzzle();
            }
            countFinishedPuzzles();
        }
    }

    /**
     * True when every piece of currentSection is in place or passes checkCurrentPiece at the
     * current translation, unless every piece of the puzzle is in place, which returns false and
     * leaves that case to checkIfPuzzleIsFinished. Example: one section done while others are open
     * gives true; placing the puzzle's last piece gives false.
     */
    private boolean checkIfSectionIsFinished() {
        boolean finished = true;
        boolean allPieceInPlace = true;
        checkIfAllPiecesArePlaceTogether.setCanvasTranslateX(canvasTranslateX);
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (puzzlePiece.get(i).getSection() == currentSection) {
                if (!puzzlePiece.get(i).isInPlace() && !checkIfAllPiecesArePlaceTogether.checkCurrentPiece(puzzlePiece.get(i))) {
                    finished = false;
                }
            }
            if (!puzzlePiece.get(i).isInPlace()) {
                allPieceInPlace = false;
            }
        }
        if (allPieceInPlace) {
            return false;
        } else {
            return finished;
        }
    }

    /**
     * Initialize sound pool for game Sounds.
     */
    private void loadSounds() {
        // From API 21 the pool is built with game audio attributes; older versions use the
        // constructor. Either way the pool has a single stream.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // The returned id is what playPuzzleSnapSound plays.
        puzzleSnapSound = soundPool.load(activity, R.raw.snap_puzzle_pieces, 1);
        mediaPlayer = null;
    }

    /**
     * Called whenever a sound is needed on snap.
     */
    private void playPuzzleSnapSound() {
        // Plays only when sound effects are on in the options, at full volume on both channels,
        // with no loop and normal rate; the snap is logged either way.
        if (puzzleApplication.dataManager.isOptionsSoundEffectsOn()) {
            soundPool.play(puzzleSnapSound, 1, 1, 1, 0, 1f);
        }
        puzzleApplication.dataManager.logEventToDatabase("[ Snap ], canvasTranslateX: " + canvasTranslateX);
    }

    /**
     * Creates the finish player once. The completion listener releases it and nulls the field, so
     * a later call creates a fresh one. Nothing plays unless music is on.
     */
    private void playPuzzleFinishedSound() {
        if (puzzleApplication.dataManager.isOptionsMusicOn()) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(activity, R.raw.puzzle_finish_5);
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * @return true when canvas scroll is activated.
     */
    public synchronized boolean isCanvasScrollStart() {
        // Synchronized with setCanvasScrollStart and draw(), so the render thread and the touch
        // handler see the same scroll state.
        return canvasScrollStart;
    }

    /**
     * Canvas scroll can be activated by the user.
     * @param canvasScrollStart
     */
    public synchronized void setCanvasScrollStart(boolean canvasScrollStart) {
        this.canvasScrollStart = canvasScrollStart;
    }

    /**
     * Puzzle pieces that are in the puzzle playBoard area appear in puzzleBitmapTop or in puzzleBitmap instead.
     * This depends on @link#isInPuzzleBoardArea() boolean flag. If that kind of puzzle piece get drag area
     * puzzleBitmapTop get started after the flag is set to 'true' with all puzzle pieces in it.
     */
    private void markPuzzlePiecesInBoardArea() {
        // A pile counts as in the board area when any member's y is less than screenWidth - height
        // / 2. Every member is then marked the same way, so a pile is never split between the two
        // scroll layers. Example: with screenWidth 1080 and a piece 200 high, y 979 is in the
        // board area and y 980 is not.
        ArrayList<Integer> pileIndexes = new ArrayList<Integer>();
        if (snapPieces.piles().containsPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())) {
            boolean isCurrentPieceInPlayBoardArea = false;
            for (int j = 0; j < puzzlePiece.size(); j++) {
                if (snapPieces.piles().getPile(snapPieces.piles().getPileIdContainingPuzzlePiece(puzzlePiece.get(currentJigsawPieceIndex).getId())).isContainingPuzzlePiece(puzzlePiece.get(j).getId())) {
                    pileIndexes.add(j);
                    if (puzzlePiece.get(j).y < (screenWidth - puzzlePiece.get(j).height / 2)) {
                        isCurrentPieceInPlayBoardArea = true;
                    }
                }
            }
            for (int i = 0; i < pileIndexes.size(); i++) {
                puzzlePiece.get(pileIndexes.get(i)).setInPuzzleBoardArea(isCurrentPieceInPlayBoardArea);
            }
        } else {
            // A lone piece uses the same test on its own y.
            if (puzzlePiece.get(currentJigsawPieceIndex).y < (screenWidth - puzzlePiece.get(currentJigsawPieceIndex).height / 2)) {
                puzzlePiece.get(currentJigsawPieceIndex).setInPuzzleBoardArea(true);
            } else {
                puzzlePiece.get(currentJigsawPieceIndex).setInPuzzleBoardArea(false);
            }
        }
    }

    /**
     * Shift the pieces in the board area by the change of the canvas translation.
     */
    private void recalculateXForMarkedPuzzlePiecesInBoardArea() {
        // Keeps board-area pieces still on screen across a scroll: screen x is x plus the
        // translation, so x shifts by the opposite of the translation change. Example: a
        // translation from 0 to -300 moves a piece at x 100 to 400, still shown at 100. Tray
        // pieces keep their x and so move with the tray.
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (puzzlePiece.get(i).isInPuzzleBoardArea()) {
                puzzlePiece.get(i).x = puzzlePiece.get(i).x - (canvasTranslateX - previousCanvasTranslateX);
            }
        }
        previousCanvasTranslateX = canvasTranslateX;
    }

    /**
     * Create Canvas Bottom Background Bitmap.
     * Adjust the bitmap size according to screen/canvas size.
     *
     * @return
     */
    private Bitmap createPuzzleBitmapBottomBackground() {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bottom);
        // The height fills the space between the board and the banner: screen height minus picture
        // height minus the banner height plus 7 dp. Example: 1920 - 1080 - (50 + 7) dp at density
        // 3 gives 669 px. The drawable is scaled by width alone to keep its aspect ratio and drawn
        // at the top, so extra height is cut off and a shortfall leaves transparent rows.
        int puzzleBitmapBottomBackgroundAfterAdMobHeight = (int) (screenHeight - puzzlePicture.getHeight() - dipToPx(getAdSize().getHeight() + 7));
        int puzzleBitmapBottomBackgroundAfterAdMobWidth = (int) (screenWidth + canvasTranslateLimitX * 2);
        double widthScale = (double) puzzleBitmapBottomBackgroundAfterAdMobWidth / bitmap.getWidth();
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * widthScale), (int) (bitmap.getHeight() * widthScale), false);
        Bitmap finalBitmap = Bitmap.createBitmap(puzzleBitmapBottomBackgroundAfterAdMobWidth, puzzleBitmapBottomBackgroundAfterAdMobHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return finalBitmap;
    }

    /**
     * Create a custom Play Board Peek bitmap.
     *
     * @param isColor draw the faded puzzle picture.
     * @return
     */
    private Bitmap createPuzzlePicturePeek(boolean isColor) {
        // The final puzzle never gets the faded picture. The image is a square of side screenWidth
        // * currentSectionScaleFactor, so 1080 and 1.0 give 1080 by 1080. The layers go in order:
        // faded picture, contour, the section shadow, then finished pieces of other sections.
        if (puzzleEntity.isFinal_puzzle()) isColor = false;
        Bitmap puzzleBitmapLocal = Bitmap.createScaledBitmap(puzzlePicture, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
        Bitmap puzzleContourBitmapLocal = Bitmap.createScaledBitmap(puzzleContour, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
        Bitmap puzzlePicturePeekBitmap = Bitmap.createBitmap((int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(puzzlePicturePeekBitmap);
        if (isColor) {
            canvas.drawBitmap(puzzleBitmapLocal, 0, 0, puzzlePicturePeekAlpha);
        }
        canvas.drawBitmap(puzzleContourBitmapLocal, 0, 0, paint);

        /**
         * Draw the shadow.
         */
        if (piecesNumber == 225) {
            // Each section of a 144, 225 or 400 piece puzzle has its own shadow drawable, scaled
            // to the board square; other piece counts get no shadow.
            if (currentSection == 1) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_1_225_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 2) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_2_225_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 3) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_3_225_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 4) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_4_225_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
        }

        if (piecesNumber == 144) {
            if (currentSection == 1) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_1_144_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 2) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_2_144_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 3) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_3_144_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 4) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_4_144_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
        }

        if (piecesNumber == 400) {
            if (currentSection == 1) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_1_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 2) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_2_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 3) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_3_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 4) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_4_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 5) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_5_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 6) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_6_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 7) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_7_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 8) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_8_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }
            if (currentSection == 9) {
                Bitmap sectionShadow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.section_9_400_shadow);
                sectionShadow = Bitmap.createScaledBitmap(sectionShadow, (int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), false);
                canvas.drawBitmap(sectionShadow, 0, 0, paint);
            }

        }

        // Pieces from other sections that are in place or pass checkCurrentPiece are drawn at
        // their destinations, so finished areas show in the board image; the current section's own
        // pieces are left to the live layers.
        checkIfAllPiecesArePlaceTogether.setCanvasTranslateX(canvasTranslateX);
        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (puzzlePiece.get(i).isInPlace() || checkIfAllPiecesArePlaceTogether.checkCurrentPiece(puzzlePiece.get(i))) {
                if (puzzlePiece.get(i).getSection() != currentSection) {
                    canvas.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).getDestinationX(), puzzlePiece.get(i).getDestinationY(), paint);
                }
            }
        }
        return puzzlePicturePeekBitmap;
    }

    /**
     * Computes the adaptive anchored banner size for the display width in dp; only its height is
     * used, to size the bottom background. Example: 1080 px at density 2.625 is 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the adaptive banner size for the width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // The real view height replaces the constructor value before the board bounds use it, and
        // before the first piece layout through coordinatesMustBeRandomized. The bounds span x
        // from -canvasTranslateLimitX to screenWidth + canvasTranslateLimitX and y from 0 to
        // screenHeight, and they are rebuilt on every focus change.
        this.screenHeight = getHeight();
        bringPiecesBackToBoard = new BringPiecesBackToBoard(-canvasTranslateLimitX, 0, screenWidth + canvasTranslateLimitX, 0, screenWidth + canvasTranslateLimitX, screenHeight, -canvasTranslateLimitX, screenHeight, screenWidth);
        System.out.println("canvasTranslateLimitX: " + canvasTranslateLimitX);
        // Randomizing is requested only once per new puzzle. Clearing startNewPuzzle also lets
        // draw() start showing the sections overview.
        if (startNewPuzzle) {
            coordinatesMustBeRandomized = true;
            startNewPuzzle = false;
        }
    }

    /**
     * When the puzzle is finished the 'finishedPuzzlesCount' value increases and saved.
     */
    private void countFinishedPuzzles() {
        // Increments the lifetime count of finished puzzles in shared preferences, starting from 0
        // when the key is absent.
        int finishedPuzzles = sharedPreferences.getInt("finishedPuzzlesCount", 0);
        finishedPuzzles++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("finishedPuzzlesCount", finishedPuzzles);
        editor.apply();
        puzzleApplication.dataManager.logEventToDatabase("finishedPuzzlesCount: " + finishedPuzzles);
    }
}
