/*
 * Runs one jigsaw game screen. It reads the piece count, puzzle id and new-or-resume flag from the
 * launching intent, takes the current picture from the application's dataManager, scales it to a
 * square as wide as the screen and tints it. It then builds a GameView and a horizontal pieces
 * slider that share one adapter. A menu inflated from a layout toggles edges-only, screen-lock and
 * pieces-out modes, whose state lives on the GameView, and hosts an adaptive banner that a
 * 20-second countdown loads partway through. Interstitial ads held by dataManager may be shown on
 * back navigation or on resume after a pause, gated by dataManager's timing checks, while the
 * lifecycle methods pause and resume the board and cancel the timer.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltatra.jigsaw.puzzle.game.GameView;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.PuzzlesTemplate;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.recyclerview.PuzzlePiecesSliderRecViewAdapter;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the views built in onCreate as fields so the click listeners and lifecycle methods can
 * update them; GameView is the hub whose state every menu toggle reads and flips.
 */
public class GameActivity extends AppCompatActivity {


    /**
     * The application object whose dataManager supplies the picture, colour filter, ad unit ids,
     * interstitial ad, timing checks and event log used throughout this screen.
     */
    private PuzzleApplication puzzleApplication = (PuzzleApplication) this.getApplication();
    private String puzzleId;
    private Bitmap puzzlePicture;
    private GameView gameView;
    private RecyclerView piecesSlider;
    /**
     * Comes from the intent extra puzzlePiecesNumber; it is passed unchanged to GameView and
     * written to the event log.
     */
    private int puzzlePiecesNumber;
    /**
     * Comes from the intent extra startNewPuzzle and is passed to GameView as is; it stays false
     * when the intent has no extras.
     */
    private boolean startNewPuzzle;
    private FrameLayout frameLayout;

    ImageView gameMenuBackButton;

    ImageView gameMenuEyeIcon;
    RelativeLayout gameMenuEyeButton;
    TextView txtPeek;

    ImageView gameMenuEdgesIcon;
    RelativeLayout gameMenuEdgesButton;
    TextView txtEdgesOnly;

    ImageView gameMenuPadlockIcon;
    RelativeLayout gameMenuPadlockButton;
    TextView txtLockScreen;

    ImageView gameMenuPieceoutIcon;
    RelativeLayout gameMenuPieceoutButton;
    TextView txtMoveOut;


    ImageView topOrnament;
    ImageView background;

    /**
     * Set in onPause and cleared in onResume; together with puzzlePieceTouched it decides whether
     * onResume may show an interstitial.
     */
    private boolean onPaused = false;
    /**
     * This class itself only ever sets it to false, in onCreate and onResume; the public setter is
     * the way to record that a piece was touched.
     */
    private boolean puzzlePieceTouched = false;

    private InterstitialAd mInterstitialAd;
    private AdView adView;
    /**
     * Started at the end of onCreate and cancelled in both finish and onDestroy, so its callbacks
     * stop once the screen is closing.
     */
    CountDownTimer countDownTimer;

    FirebaseAnalytics firebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags start false on every create, so a freshly built screen cannot show a resume
        // ad until it has been paused and a piece has been touched.
        onPaused = false;
        puzzlePieceTouched  = false;

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //get human state data from Shared preferences
        //set to false if no entity "HUMAN" exists!
        SharedPreferences sharedPreferences = getSharedPreferences("alternate_db", Context.MODE_PRIVATE);
        // Read once here and captured by the timer's onFinish, so a later change to the stored
        // value does not reach this screen's timer; onPause reads dataManager.human instead.
        boolean human = sharedPreferences.getBoolean("HUMAN", false);


        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final Point screenSize = new Point();
        // getRealSize includes the system bar areas, so screenSize is the whole physical display;
        // its width sets both sides of the square picture, and width and height both go to
        // GameView.
        this.getWindowManager().getDefaultDisplay().getRealSize(screenSize);

        // Without extras the three fields keep their defaults: 0 pieces, a null id and false.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.puzzlePiecesNumber = bundle.getInt("puzzlePiecesNumber");
            this.puzzleId = bundle.getString("puzzleId");
            this.startNewPuzzle = bundle.getBoolean("startNewPuzzle");

        }

        PuzzlesTemplate puzzlesTemplate = new PuzzlesTemplate();
        // The picture comes from dataManager, not from the intent; puzzleId is not used to look it
        // up here.
        this.puzzlePicture = this.puzzleApplication.dataManager.getCurrentPuzzlePicture();

        // With no current picture the app restarts at MainActivity in a new, cleared task and the
        // process exits, so nothing below runs with a null picture.
        if (this.puzzlePicture == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            System.exit(0);
        }
        // Scaled to screenSize.x by screenSize.x, so on a 1080-pixel-wide screen any picture
        // becomes 1080 by 1080 whatever its original shape; the false flag turns off bilinear
        // filtering.
        this.puzzlePicture = Bitmap.createScaledBitmap(this.puzzlePicture, screenSize.x, screenSize.x, false);
        // Redraws the scaled picture onto itself through the colour filter from dataManager, so
        // the pieces GameView cuts come from the filtered image. This must run before GameView is
        // built below.
        Canvas canvas = new Canvas(this.puzzlePicture);
        Paint paint = new Paint();
        paint.setColorFilter(this.puzzleApplication.dataManager.getColorFilter());
        canvas.drawBitmap(this.puzzlePicture, 0, 0, paint);

        this.createBackground();

        this.topOrnament = new ImageView(this);
        this.topOrnament.setImageResource(R.drawable.top_ornament);

        // One adapter serves both the slider and GameView: GameView receives it in its constructor
        // and gets handed back to it through setGameView straight after, so the two are linked
        // both ways before the slider is attached.
        final PuzzlePiecesSliderRecViewAdapter adapter = new PuzzlePiecesSliderRecViewAdapter(this.getResources());

        // GameView gets the full real screen size and the square picture; its placement below the
        // top strip comes from the layout params set further down.
        this.gameView = new GameView(this, screenSize.x, screenSize.y, this.startNewPuzzle, this.puzzlePicture, this.puzzlePiecesNumber, this.puzzleId, adapter);
        adapter.setGameView(this.gameView);

        RelativeLayout mainLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(parentParams);

        // Inflated with no parent; it is added last to mainLayout, so it is drawn above the board.
        View gameMenu = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_game_menu, null);
        this.gameMenuBackButton = gameMenu.findViewById(R.id.gameMenuBackButton);

        this.gameMenuEyeIcon = gameMenu.findViewById(R.id.gameMenuEyeIcon);
        this.txtPeek = gameMenu.findViewById(R.id.txtPeek);
        this.gameMenuEyeButton = gameMenu.findViewById(R.id.gameMenuEyeButton);

        this.gameMenuEdgesIcon = gameMenu.findViewById(R.id.gameMenuEdgesIcon);
        this.txtEdgesOnly = gameMenu.findViewById(R.id.txtEdgesOnly);
        this.gameMenuEdgesButton = gameMenu.findViewById(R.id.gameMenuEdgesButton);

        this.gameMenuPadlockIcon = gameMenu.findViewById(R.id.gameMenuPadlockIcon);
        this.txtLockScreen = gameMenu.findViewById(R.id.txtLockScreen);
        this.gameMenuPadlockButton = gameMenu.findViewById(R.id.gameMenuPadlockButton);

        this.gameMenuPieceoutIcon = gameMenu.findViewById(R.id.gameMenuPieceoutIcon);
        this.txtMoveOut = gameMenu.findViewById(R.id.txtMoveOut);
        this.gameMenuPieceoutButton = gameMenu.findViewById(R.id.gameMenuPieceoutButton);

        this.piecesSlider = gameMenu.findViewById(R.id.piecesSlider);
        this.piecesSlider.setAdapter(adapter);
        this.piecesSlider.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.frameLayout = gameMenu.findViewById(R.id.bannerContainerIngame);

        // The unit id comes from dataManager when that is set, else from the string resource; the
        // ad size is left unset here and only applied in loadBanner.
        this.adView = new AdView(this);
        if(this.puzzleApplication.dataManager.AdMob_BannerAdUnitID_OnGamePannel != null)
            this.adView.setAdUnitId(this.puzzleApplication.dataManager.AdMob_BannerAdUnitID_OnGamePannel);
        else
            this.adView.setAdUnitId(this.getString(R.string.AdMob_BannerAdUnitID_OnGamePannel));
        // The banner view sits in the menu's container from the start but shows nothing until the
        // timer calls loadBanner.
        this.frameLayout.addView(this.adView);

        piecesSlider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches below the slider strip are handed over to the game view
                if (motionEvent.getY() > dipToPx(60)) {
                    gameView.dispatchTouchEvent(motionEvent);
                    // After dispatch the same event is turned into ACTION_UP, and since false is
                    // returned the RecyclerView's own handling, which runs next, sees a release
                    // rather than a move.
                    motionEvent.setAction(MotionEvent.ACTION_UP);
                }
                return false;
            }
        });
        this.gameView.setPiecesSlider(this.piecesSlider);

        // Both the drag and swipe flags are DOWN only, and onMove returns false, so items cannot
        // be reordered; swiping a piece downward moves it out of the slider onto the board.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN,ItemTouchHelper.DOWN) {
             @Override
             public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                 // The piece id is read from the adapter before removeItem, since after removal
                 // that position holds a different item or none.
                 gameView.pullOutPieceFromSlider(adapter.getItem(viewHolder.getAdapterPosition()).getId());
                 adapter.removeItem(viewHolder.getAdapterPosition());
                 adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
             }

             @Override
             public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                 return false;
             }
         };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(piecesSlider);

        this.gameMenuBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null && puzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= puzzleApplication.dataManager.timeIntervalFor_Ad1 && puzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()) {
                    mInterstitialAd.show(GameActivity.this);
                    puzzleApplication.dataManager.setWatchedAdTime();
                } else {
                    Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                    // Without an ad here the press goes to onBackPressed, which makes its own ad
                    // checks before finishing.
                    onBackPressed();
                }
            }
        });

        this.gameMenuEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.gameMenuEdgesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edges flag lives on GameView, not here; the button reads it, flips it, and
                // mirrors it in the icon and in the text colour, grey rgb(120, 120, 120) for off
                // and black for on.
                if(gameView.getGameMenuEdgesButtonState()) {
                    gameView.setGameMenuEdgesButton_ON(false);
                    gameView.showOnlyEdges(false);
                    gameMenuEdgesIcon.setImageResource(R.drawable.optionsbar_pieces_edges_icon);
                    txtEdgesOnly.setTextColor(Color.rgb(120, 120, 120));
                    puzzleApplication.dataManager.logEventToDatabase("gameMenuEdgesButton -Pressed (OFF)");
                } else {
                    gameView.setGameMenuEdgesButton_ON(true);
                    gameView.showOnlyEdges(true);
                    gameMenuEdgesIcon.setImageResource(R.drawable.optionsbar_pieces_edges_icon_clicked);
                    txtEdgesOnly.setTextColor(Color.rgb(0, 0, 0));
                    puzzleApplication.dataManager.logEventToDatabase("gameMenuEdgesButton -Pressed (ON)");
                }
            }
        });

        this.gameMenuPadlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle pattern as the edges button, but only the lock flag on GameView
                // changes; no redraw or piece call is made here.
                if(gameView.getGameMenuPadlockButtonState()) {
                    gameView.setGameMenuPadlockButton_ON(false);
                    gameMenuPadlockIcon.setImageResource(R.drawable.optionsbar_padlock_icon);
                    txtLockScreen.setTextColor(Color.rgb(120, 120, 120));
                    puzzleApplication.dataManager.logEventToDatabase("gameMenuPadlockButton -Pressed (OFF)");
                } else {
                    gameView.setGameMenuPadlockButton_ON(true);
                    gameMenuPadlockIcon.setImageResource(R.drawable.optionsbar_padlock_icon_clicked);
                    txtLockScreen.setTextColor(Color.rgb(0, 0, 0));
                    puzzleApplication.dataManager.logEventToDatabase("gameMenuPadlockButton -Pressed (ON)");
                }
            }
        });

        // One params object is shared by the start-up block below and by the pieces-out button
        // listener.
        final RelativeLayout.LayoutParams gameViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The starting pieces-out mode follows the slider's contents: with no items reported by
        // GameView the mode starts off and the slider is hidden, otherwise it starts on and shown.
        if(this.gameView.getSliderItemCount() == 0) {
            this.gameView.setGameMenuPieceoutButton_ON(false);
            this.gameMenuPieceoutIcon.setImageResource(R.drawable.optionsbar_pieces_out_icon);
            this.txtMoveOut.setTextColor(Color.rgb(120, 120, 120));
            piecesSlider.setVisibility(View.GONE);
            // Pushes the board down by the banner height plus 7dp. This is the same height given
            // to the top ornament below, so the board starts just below that strip. Change
            // both together.
            gameViewParams.setMargins(0, (int) dipToPx(this.getAdSize().getHeight() + 7), 0, 0);
            this.gameView.setLayoutParams(gameViewParams);
        } else {
            this.gameView.setGameMenuPieceoutButton_ON(true);
            this.gameMenuPieceoutIcon.setImageResource(R.drawable.optionsbar_pieces_out_icon_clicked);
            this.txtMoveOut.setTextColor(Color.rgb(0, 0, 0));
            piecesSlider.setVisibility(View.VISIBLE);
            gameViewParams.setMargins(0, (int) dipToPx(this.getAdSize().getHeight() + 7), 0, 0);
            this.gameView.setLayoutParams(gameViewParams);
        }

        this.gameMenuPieceoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the start-up block above, this listener also tells GameView to move the
                // pieces, through putAllPiecesInSlider with the new state.
                if(gameView.getGameMenuPieceoutButtonState()) {
                    gameView.setGameMenuPieceoutButton_ON(false);
                    gameMenuPieceoutIcon.setImageResource(R.drawable.optionsbar_pieces_out_icon);
                    txtMoveOut.setTextColor(Color.rgb(120, 120, 120));
                    piecesSlider.setVisibility(View.GONE);
                    // Both branches reuse the one gameViewParams object. Changing its margins
                    // changes the params the board already holds, so setLayoutParams is called
                    // again to apply the change.
                    gameViewParams.setMargins(0, (int) dipToPx(getAdSize().getHeight() + 7), 0, 0);
                    gameView.setLayoutParams(gameViewParams);
                    gameView.putAllPiecesInSlider(false);
                    puzzleApplication.dataManager.logEventToDatabase("gameMenuPieceoutButton -Pressed (OFF)");
                } else {
                    gameView.setGameMenuPieceoutButton_ON(true);
                    gameMenuPieceoutIcon.setImageResource(R.drawable.optionsbar_pieces_out_icon_clicked);
                    txtMoveOut.setTextColor(Color.rgb(0, 0, 0));
                    piecesSlider.setVisibility(View.VISIBLE);
                    gameViewParams.setMargins(0, (int) dipToPx(getAdSize().getHeight() + 7), 0, 0);
                    gameView.setLayoutParams(gameViewParams);
                    gameView.putAllPiecesInSlider(true);
                    puzzleApplication.dataManager.logEventToDatabase("gameMenuPieceoutButton -Pressed (ON)");
                }
            }
        });

        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // background is only created inside createBackground, called earlier in onCreate.
        // That call must stay before this line.
        this.background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.background.setLayoutParams(backgroundParams);

        // For a 50dp-tall banner this strip is 57dp, which is 171 px at density 3.0.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int) dipToPx(this.getAdSize().getHeight() + 7));
        this.topOrnament.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.topOrnament.setLayoutParams(relativeParams);


        // Add order is draw order: background at the back, then ornament, board and the menu on
        // top, so where they overlap the menu and its slider get touches before the board.
        mainLayout.addView(this.background);
        mainLayout.addView(this.topOrnament);
        mainLayout.addView(this.gameView);
        mainLayout.addView(gameMenu);

        setContentView(mainLayout);
        // Repeated in onResume, so the flags are applied again each time the screen comes back.
        hideNavigationBar();

        this.puzzleApplication.dataManager.logEventToDatabase("onCreate -GameActivity, puzzlePiecesNumber: " + this.puzzlePiecesNumber + ", puzzleId: " + this.puzzleId);

        // Twenty ticks one second apart: timePast counts ticks, so the banner loads on the
        // eleventh tick, about ten seconds in, and after about 20 seconds onFinish asks
        // dataManager for an interstitial if the stored human flag was true and none is held yet.
        countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(20),1000) {
            int timePast = 0;
            @Override
            public void onTick(long millisUntilFinished) {
                if(timePast == 10)
                    loadBanner();
                timePast += 1;
            }

            @Override
            public void onFinish() {
                if(human && puzzleApplication.dataManager.getInterstitialAd() == null) {
                    puzzleApplication.dataManager.createInterstitialAd();
                }
            }
        }.start();
    }

    /**
     * Sets the adaptive size and then requests an ad; the size has to be on the AdView before
     * loadAd is called.
     */
    public void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        final AdSize adSize = getAdSize();

        this.adView.setAdSize(adSize);

        this.adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width to dp: 1080 px at density 2.75 gives adWidth 392, with the cast
     * dropping the .72, and the SDK returns an anchored adaptive size for that width. Its height
     * also sets the board's top margin and the ornament's height.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * IMMERSIVE_STICKY lets an edge swipe show the bars for a moment without clearing these flags;
     * the LAYOUT flags lay content out as if the bars were absent.
     */
    private void hideNavigationBar () {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_FULLSCREEN|
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks dataManager for an interstitial when the user is flagged human and none is held, so
        // one may be ready when onResume checks.
        if(this.puzzleApplication.dataManager.human && this.puzzleApplication.dataManager.getInterstitialAd() == null) {
            this.puzzleApplication.dataManager.createInterstitialAd();
        }


        this.onPaused = true;

        this.gameView.pause();
        this.puzzleApplication.dataManager.logEventToDatabase("onPause -GameActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An ad on resume needs a real pause before it and a piece touched since the last resume.
        // Both flags are cleared below whether or not an ad shows. So every later
        // resume needs a new touch.
        if(this.puzzleApplication.dataManager.getInterstitialAd() != null && this.onPaused && this.puzzlePieceTouched && this.puzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()) {

            // The callback is set on the held ad before show; once it shows, dataManager's copy is
            // cleared and both ad timers restart, and a dismissal restarts them again.
            this.puzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("---AdMob", "The ad was dismissed.");
                    puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                    puzzleApplication.dataManager.setWatchedAdTime();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("---AdMob", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your ad variable to null so you don't
                    // show it a second time.
                    puzzleApplication.dataManager.setInterstitialAd(null);
                    puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                    puzzleApplication.dataManager.setWatchedAdTime();
                    //Firebase Event
                    Bundle bundle = new Bundle();
                    bundle.putString("resume", "resume game ad");
                    firebaseAnalytics.logEvent("interstitial_ad_shown_resume", bundle);

                    Log.d("---AdMob", "The ad was shown.");
                }
            });

            this.puzzleApplication.dataManager.getInterstitialAd().show(GameActivity.this);
            // The watched time is recorded straight after show as well as in the callbacks, so it
            // is set even if no callback fires.
            puzzleApplication.dataManager.setWatchedAdTime();
        }
        this.onPaused = false;
        this.setPuzzlePieceTouched(false);



        this.hideNavigationBar();
        // The same slide animations are applied in finish, so entering and leaving this screen
        // look alike.
        this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        this.gameView.resume();
        this.puzzleApplication.dataManager.logEventToDatabase("onResume -GameActivity");

        // Set on every resume, after the ad check, so it names this screen from then on.
        this.puzzleApplication.dataManager.previousActivity = "GameActivity";
    }

    /**
     * onResume shows an ad only when this was set true since the previous resume.
     */
    public void setPuzzlePieceTouched(boolean puzzlePieceTouched) {
        this.puzzlePieceTouched = puzzlePieceTouched;
    }

    /**
     * Converts dp to pixels with the screen density: at density 3.0, 60 dp gives 180.0; callers
     * cast the result to int, which drops any fraction.
     */
    private float dipToPx(float dipValue) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    @Override
    public void finish() {
        // The timer is cancelled after super.finish, so a pending banner load or interstitial
        // request does not run for a closing screen.
        super.finish();
        this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();

    }

    /**
     * The system may destroy the screen without finish, so the timer is cancelled here too.
     */
    @Override
    protected void onDestroy() {
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.puzzleApplication.dataManager.logEventToDatabase("onBackPressed -GameActivity");
        // Shows the held interstitial only if the current puzzle is not marked final, dataManager
        // reports 30 seconds since the last ad, and adOnHomeButton is set; otherwise the screen
        // finishes at once.
        if (this.puzzleApplication.dataManager.getInterstitialAd() != null && !this.puzzleApplication.dataManager.getPuzzleById(this.puzzleId).isFinal_puzzle() && this.puzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd() && this.puzzleApplication.dataManager.adOnHomeButton) {


            this.puzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("---AdMob", "The ad was dismissed.");
                    puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                    puzzleApplication.dataManager.setWatchedAdTime();
                    // On this path the screen closes only after the ad is dismissed or fails to
                    // show, so the ad stays over this screen until then.
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("---AdMob", "The ad failed to show.");
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your ad variable to null so you don't
                    // show it a second time.
                    puzzleApplication.dataManager.setInterstitialAd(null);
                    puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                    puzzleApplication.dataManager.setWatchedAdTime();
                    //Firebase Event
                     Bundle bundle = new Bundle();
                     bundle.putString("home", "home button ad");
                     firebaseAnalytics.logEvent("interstitial_ad_shown_home", bundle);

                    Log.d("---AdMob", "The ad was shown.");
                }
            });
            this.puzzleApplication.dataManager.getInterstitialAd().show(GameActivity.this);
            puzzleApplication.dataManager.setWatchedAdTime();
        } else {
            finish();
        }
    }

    /**
     * Creates the background view, with a fixed drawable, used later in onCreate.
     */
    public void createBackground() {
        this.background = new ImageView(this);
        this.background.setImageResource(R.drawable.background_test_dark);
    }
}
