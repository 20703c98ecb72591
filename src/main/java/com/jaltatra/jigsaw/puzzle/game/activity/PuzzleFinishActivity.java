/*
 * Shows the result screen after a puzzle is solved. It displays a square, screen-width copy of the
 * solved picture and an outline for the piece count, credits a coin bonus to the device wallet,
 * and logs the finish to analytics and to the data manager's event log. All progress state is read
 * from and written to the application's shared data manager. When the data manager flags a
 * final-puzzle piece, one of two loader methods builds a non-cancelable dialog into a single
 * field; the close button later shows that dialog instead of finishing. From the dialog, the
 * player can jump into GameActivity through continueSolvingPuzzle once the final puzzle's picture
 * has been preloaded. A MotionLayout listener may show a preloaded interstitial ad on the fourth
 * transition start. The remaining buttons open DifficultyActivity for the next puzzle or open the
 * picture's download URL.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltatra.jigsaw.puzzle.game.CustomeDialog;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;

/**
 * The back key is swallowed, and onDestroy closes the task's activities when the screen is
 * destroyed without finishing, so normal exits go through finish() and its slide animation.
 */
public class PuzzleFinishActivity extends AppCompatActivity {
    private PuzzleApplication puzzleApplication = (PuzzleApplication) getApplication();
    private ImageView puzzleFinishPictureSample;

    /**
     * Built by loadDialogFinalPuzzleReceivePiece or loadDialogCategoriesFinalPuzzleReceivePiece;
     * when both run, the later categories version replaces the first. It stays null when neither
     * data-manager flag is set, so the close button's show() calls and continueSolvingPuzzle
     * depend on a loader having run in onCreate.
     */
    private CustomeDialog dialogFinalPuzzleReceivePiece;


    private TextView textFinalPuzzlePieces;
    private TextView textFinalPuzzlePiecesCount;
    private AppEventsLogger logger;
    private SharedPreferences sharedPreferences;
    private ImageView piecesFinishSceleton;
    /**
     * Finished puzzles in the category of the last finished puzzle, read once in onCreate; the
     * dialog shows it plus one out of 36, and the close button compares it against 36.
     */
    private int finishedPuzzlesInCurrentCategorie =0;

    private TextView txtCoinsReward;
    private int puzzlePiecesNumber;
    /**
     * Same role as the category count above, but for the final puzzle that spans categories; it
     * feeds the categories dialog text and the second close-button check.
     */
    private int finishedPuzzlesForCategoriesFinalPuzzle=0;
    /**
     * Stays null when generateNextPuzzleId throws; in that case the next button is hidden in
     * onCreate.
     */
    private String nextPuzzleId;
    CardView nextButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // The logger is created before super.onCreate and kept in a field, because
       // logPuzzle_finishedEvent uses it later from the close button.
       logger = AppEventsLogger.newLogger(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_finish);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Point size = new Point();
        // Only size.x is used later, for both sides of the scaled picture; a display 1080 pixels
        // wide gives a 1080 by 1080 bitmap.
        getWindowManager().getDefaultDisplay().getSize(size);
        FirebaseAnalytics firebaseAnalytics=FirebaseAnalytics.getInstance(this);
        sharedPreferences = getSharedPreferences("alternate_db", MODE_PRIVATE);

        nextButton = findViewById(R.id.sharePanel);
        //find out how many puzzles in the category of the last finished puzzle are finished, and how many count for the categories final puzzle.
        finishedPuzzlesInCurrentCategorie = puzzleApplication.dataManager.getFinishedPuzzlesInCategorieUnlimited(puzzleApplication.dataManager.getLastFinishedPuzzleId());
        finishedPuzzlesForCategoriesFinalPuzzle=puzzleApplication.dataManager.getFinishedPuzzlesForCategoriesFinalPuzzle();

        try {
            // Any exception from generating the next id leaves nextPuzzleId null and hides the
            // next button instead of stopping the screen.
            nextPuzzleId = puzzleApplication.dataManager.generateNextPuzzleId(puzzleApplication.dataManager.getLastFinishedPuzzleId());
        }
        catch (Exception e){
            nextButton.setVisibility(View.INVISIBLE);
        }

        // Only for a final puzzle: the cup icon becomes a crown, and a level event is sent both to
        // Firebase Analytics and to the data manager's log.
        if (puzzleApplication.dataManager.isLastFinishedPuzzleFinal()) {
            //it`s time to change the cup image to crown icon,we are on final puzzle
            ImageView cupIcon= findViewById(R.id.cupRewardIcon);
            cupIcon.setImageResource(R.drawable.crown_icon);
            Bundle bundle = new Bundle();
            // The level is currentFinalPuzzleInCategories minus one; for example, a value of 3
            // selects case 2 and logs finish_final_puzzle_level_2. Values outside 2 through 9 fall
            // to default and log nothing.
            switch (puzzleApplication.dataManager.currentFinalPuzzleInCategories - 1) {
                case 1:
                    bundle.putString("finishfinal", "finish final puzzle1");
                    firebaseAnalytics.logEvent("finish_final_puzzle_level_1", bundle);
                    puzzleApplication.dataManager.logEventToDatabase("finish_final_puzzle_level_1");
                    break;
                case 2:
                    bundle.putString("finishfinal", "finish final puzzle2");
                    firebaseAnalytics.logEvent("finish_final_puzzle_level_2", bundle);
                    puzzleApplication.dataManager.logEventToDatabase("finish_final_puzzle_level_2");
                    break;
                case 3:
                    bundle.putString("finishfinal", "finish final puzzle3");
                    firebaseAnalytics.logEvent("finish_final_puzzle_level_3", bundle);
                    puzzleApplication.dataManager.logEventToDatabase("finish_final_puzzle_level_3");
                    break;
                case 4:
                    bundle.putString("finishfinal", "finish final puzzle4");
                    firebaseAnalytics.logEvent("finish_final_puzzle_level_4", bundle);
                    puzzleApplication.dataManager.logEventToDatabase("finish_final_puzzle_level_4");
                    break;
                case 5:
                    bundle.putString("finishfinal", "finish final puzzle5");
                    firebaseAnalytics.logEvent("finish_final_puzzle_level_5", bundle);
                    puzzleApplication.dataManager.logEventToDatabase("finish_final_puzzle_level_5");
                    break;
                case 6:
                    bundle.putString("finishfinal", "finish final puzzle6");
                    firebaseAnalytics.logEvent("finish_final_puzzle_level_6", bundle);
                    puzzleApplication.dataManager.logEventToDatabase("finish_final_puzzle_level_6");
                    break;
                case 7:
                    bundle.putString("finishfinal", "finish final puzzle7");
                    firebaseAnalytics.logEvent("finish_final_puzzle_level_7", bundle);
                    puzzleApplication.dataManager.logEventToDatabase("finish_final_puzzle_level_7");
                    break;
                case 8:
                    bundle.putString("finishfinal", "finish final puzzle8");
                    firebaseAnalytics.logEvent("finish_final_puzzle_level_8", bundle);
                    puzzleApplication.dataManager.logEventToDatabase("finish_final_puzzle_level_8");
                    break;
                default:
                    break;
            }
        }

        txtCoinsReward=findViewById(R.id.txtCoinsReward);

        piecesFinishSceleton=findViewById(R.id.piecesFinishSceleton);

        // Without extras, puzzlePiecesNumber stays 0, no case below matches, and no outline, bonus
        // text or coins are applied.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            puzzlePiecesNumber = extras.getInt("puzzlePiecesNumber");
        }

        // Maps the piece count to an outline drawable and a bonus: 9 gives 1, 16 gives 5, 36 gives
        // 2 (or 50 for a final puzzle), 64 gives 4, 144 gives 10, 225 gives 15, and 400 gives 30.
        // Coins are credited each time onCreate runs, and any other count gets nothing.
        switch (puzzlePiecesNumber){
            case 9:
                piecesFinishSceleton.setImageResource(R.drawable.pieces_sceleton_9);
                txtCoinsReward.setText("Bonus: +1 coin");
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(1);
                break;
            case 16:
                piecesFinishSceleton.setImageResource(R.drawable.pieces_sceleton_16);
                txtCoinsReward.setText("Bonus: +5 coins");
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(5);
                break;
            case 36:
                piecesFinishSceleton.setImageResource(R.drawable.pieces_sceleton_36);
                // The 36-piece case is the only one that depends on whether the last finished
                // puzzle was a final one.
                if(puzzleApplication.dataManager.isLastFinishedPuzzleFinal()) {
                    txtCoinsReward.setText("Bonus: +50 coins");
                    puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(50);
                }
                else{
                    txtCoinsReward.setText("Bonus: +2 coins");
                    puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(2);
                }
                break;
            case 64:
                piecesFinishSceleton.setImageResource(R.drawable.pieces_sceleton_64);
                txtCoinsReward.setText("Bonus: +4 coins");
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(4);
                break;
            case 144:
                piecesFinishSceleton.setImageResource(R.drawable.pieces_sceleton_144);
                txtCoinsReward.setText("Bonus: +10 coins");
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(10);
                break;
            case 225:
                piecesFinishSceleton.setImageResource(R.drawable.pieces_sceleton_225);
                txtCoinsReward.setText("Bonus: +15 coins");
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(15);
                break;
            case 400:
                piecesFinishSceleton.setImageResource(R.drawable.pieces_sceleton_400);
                txtCoinsReward.setText("Bonus: +30 coins");
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(30);
                break;
        }


        puzzleFinishPictureSample=findViewById(R.id.puzzleFinishPictureSample);

        try{
            // the current puzzle picture is available
            Bitmap bMapScaled = Bitmap.createScaledBitmap(puzzleApplication.dataManager.getCurrentPuzzlePicture().copy(puzzleApplication.dataManager.getCurrentPuzzlePicture().getConfig(), true),size.x,size.x, false);
            puzzleFinishPictureSample.setImageBitmap(bMapScaled);
        }
        catch(Exception e){
            // no usable picture, show the contour instead
            puzzleFinishPictureSample.setImageResource(R.drawable.contour);
        }

        // Both flags can be true; in that case, the categories loader runs second and its dialog,
        // text views and entity replace the ones built here.
        if(puzzleApplication.dataManager.finalPuzzleInPuzzles){
            //load the dialog for receiving the final puzzle piece
            loadDialogFinalPuzzleReceivePiece();
        }
        if (puzzleApplication.dataManager.finalPuzzleInCategories){
            //load the dialog for receiving the final puzzle piece for categories
            loadDialogCategoriesFinalPuzzleReceivePiece();
        }

        // The count is only read here, with 0 when absent. A value of 1 logs a first-finish event,
        // and above 1 a flagged human user logs either an ad-ready or an ad-missing event; the two
        // checks exclude each other on whether the ad is null.
        int finishedPuzzlesCount = sharedPreferences.getInt("finishedPuzzlesCount", 0);
        if (finishedPuzzlesCount==1) {
            Bundle bundle = new Bundle();
            bundle.putString("finishfirst", "finish first puzzle");
            firebaseAnalytics.logEvent("finish_first_puzzle", bundle);
        }
        if (finishedPuzzlesCount>1 && puzzleApplication.dataManager.human&& puzzleApplication.dataManager.getInterstitialAd() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("finishad", "finish load ad");
            firebaseAnalytics.logEvent("finish_more_human_ad_load", bundle);
        }
        if (finishedPuzzlesCount>1 && puzzleApplication.dataManager.human&& puzzleApplication.dataManager.getInterstitialAd() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("finishnoad", "finish not load ad");
            firebaseAnalytics.logEvent("finish_more_human_ad_null", bundle);
        }

        MotionLayout motionLayout = findViewById(R.id.puzzleFinishMotionLayout);
        motionLayout.addTransitionListener(new MotionLayout.TransitionListener() {
            // Counts every transition start for this listener, so only the fourth start runs the
            // ad check, and later starts never do. For example, starts 1 to 3 do nothing, and
            // start 4 shows the ad if all conditions hold.
            int transition=0;
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                transition++;
                if(transition==4) {
                    // Shows the ad only when one is loaded, the puzzle was not a final one, at
                    // least timeIntervalFor_Ad4 minutes have passed without ads, and the data
                    // manager's 30-second gate since the last ad has passed.
                    if (puzzleApplication.dataManager.getInterstitialAd() != null && !puzzleApplication.dataManager.isLastFinishedPuzzleFinal()
                            && puzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= puzzleApplication.dataManager.timeIntervalFor_Ad4
                            && puzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()) {

                            // The callback is attached before show() so that the dismiss, fail and
                            // show events for this display reach the data manager's timers.
                            puzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {// when interstitial content disappears.
                                    // Called when fullscreen content is dismissed.
                                    Log.d("---AdMob", "The ad was dismissed.");
                                    // After dismissal, both the no-ad minute counter and the
                                    // watched-ad time restart, which delays the next ad check on
                                    // any screen that reads them.
                                    puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                    puzzleApplication.dataManager.setWatchedAdTime();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("---AdMob", "The ad failed to show.");
                                    // A failed show only logs; the ad reference is not cleared
                                    // here, so the same ad can be tried again by a later check.
                                    puzzleApplication.dataManager.logEventToDatabase("The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    puzzleApplication.dataManager.setInterstitialAd(null);
                                    // The shared ad reference has just been cleared, so other
                                    // screens see null until a new ad is loaded; the timers also
                                    // restart here, and again on dismissal.
                                    puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                    puzzleApplication.dataManager.setWatchedAdTime();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("finish", "finish puzzle ad");
                                    firebaseAnalytics.logEvent("interstitial_ad_shown_finish", bundle);
                                    Log.d("---AdMob", "The ad was shown.");
                                }
                            });
                            puzzleApplication.dataManager.getInterstitialAd().show(PuzzleFinishActivity.this);
                            // The watched time is set immediately after requesting the show, so
                            // the 30-second gate starts even before any callback arrives.
                            puzzleApplication.dataManager.setWatchedAdTime();
                    }
                }
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
            }
        });





        // Decision order: a final puzzle always finishes. Otherwise, a pending categories-final
        // piece with fewer than 36 counted shows the dialog, then a final puzzle in this category
        // with fewer than 36 shows the dialog, and anything else finishes. For example, with a
        // non-final puzzle, the categories flag set, and a count of 10, the dialog is shown.
        findViewById(R.id.puzzleFinishClosePanel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure in the app-events logging is printed and ignored, so the close
                    // action still runs.
                    logPuzzle_finishedEvent(puzzlePiecesNumber);
                }
                catch (Exception e){
                    System.out.println(e);
                }
                if (!puzzleApplication.dataManager.isLastFinishedPuzzleFinal()){// in case it`s final puzzle don`t show dialog
                    // When the count is 36 or more, the categories condition is false, and control
                    // moves on to the per-category check.
                    if (!(puzzleApplication.dataManager.finalPuzzleInCategories && finishedPuzzlesForCategoriesFinalPuzzle<36)){
                        if(!(puzzleApplication.dataManager.isFinalPuzzleInThisCategory() && finishedPuzzlesInCurrentCategorie<36)) {
                            // The close panel is hidden and the progress bar shown before
                            // finishing, so the panel cannot be tapped again during the exit
                            // animation.
                            findViewById(R.id.puzzleFinishClosePanel).setVisibility(View.INVISIBLE);
                            findViewById(R.id.progressBarFinishPuzzle).setVisibility(View.VISIBLE);
                            PuzzleFinishActivity.this.finish();
                        }
                        else {
                            // Shows whichever dialog the loaders built last; the dialog's own
                            // buttons or dismissal then finish the activity.
                            dialogFinalPuzzleReceivePiece.show();
                        }
                    }
                    else{
                        dialogFinalPuzzleReceivePiece.show();
                    }
                }
               else{
                    findViewById(R.id.puzzleFinishClosePanel).setVisibility(View.INVISIBLE);
                    findViewById(R.id.progressBarFinishPuzzle).setVisibility(View.VISIBLE);
                    PuzzleFinishActivity.this.finish();
                }
                // Logged after every branch, whether the screen finished or a dialog was shown.
                puzzleApplication.dataManager.logEventToDatabase("Close FinishPuzzle button [X] -Pressed");
            }
        });

        // Passes nextPuzzleId to DifficultyActivity under selectedPuzzleId, then finishes this
        // screen so it is not left in the back stack.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openDifficultyActivity=new Intent(PuzzleFinishActivity.this, DifficultyActivity.class);
                Bundle bundle = new Bundle();
                //put next puzzle by id
                bundle.putString("selectedPuzzleId", nextPuzzleId);
                openDifficultyActivity.putExtras(bundle);
                startActivity(openDifficultyActivity);
                finish();
            }
        });

        findViewById(R.id.download_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // The URL comes from the data manager; ACTION_VIEW with the browsable category
                // lets a browser-type app open it.
                intent.setData(Uri.parse(puzzleApplication.dataManager.getDownloadPuzzlePictureUrl()));
                startActivity(intent);
                puzzleApplication.dataManager.logEventToDatabase("Download picture -Pressed");
            }
        });

        // Applied here and again in onResume, because the system may restore the bars when the
        // activity returns to the foreground.
        hideNavigationBar();
        puzzleApplication.dataManager.logEventToDatabase( "onCreate -PuzzleFinishActivity, puzzlePiecesNumber: "+puzzlePiecesNumber);
        Bundle bundle = new Bundle();
        bundle.putString("puzzlefinish","finish one puzzle");
        firebaseAnalytics.logEvent("oncreate_puzzle_finish", bundle);
    }

    /**
     * Builds the per-category final-piece dialog. The counter shows the finished count plus this
     * puzzle; for example, 35 finished gives 36/36 and the all-collected message. The go button
     * stays hidden behind a progress bar until the final puzzle's picture has loaded.
     */
    private void loadDialogFinalPuzzleReceivePiece() {
        dialogFinalPuzzleReceivePiece = new CustomeDialog(PuzzleFinishActivity.this);
        dialogFinalPuzzleReceivePiece.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFinalPuzzleReceivePiece.setContentView(R.layout.final_puzzle_received_piece_dialog);//use the custom dialog layout
        dialogFinalPuzzleReceivePiece.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogFinalPuzzleReceivePiece.setCancelable(false);
        textFinalPuzzlePieces=dialogFinalPuzzleReceivePiece.findViewById(R.id.textFinalPuzzlePieces);
        textFinalPuzzlePiecesCount=dialogFinalPuzzleReceivePiece.findViewById(R.id.textFinalPuzzlePiecesCount);

        // Text is always over 36 here, matching the thresholds the close button checks.
        textFinalPuzzlePiecesCount.setText("FINAL PUZZLE Pieces: "  + (finishedPuzzlesInCurrentCategorie+1) + "/36");
        if (finishedPuzzlesInCurrentCategorie+1==36) {
            textFinalPuzzlePieces.setText("All the missing pieces are collected!");
        }
        ImageView piece=dialogFinalPuzzleReceivePiece.findViewById(R.id.piece);
        CardView openFinalPuzzleButton=dialogFinalPuzzleReceivePiece.findViewById(R.id.goToFinalPuzzleButton);
        ProgressBar progressBarOpenFinalPuzzle=dialogFinalPuzzleReceivePiece.findViewById(R.id.progressBarOpenFinalPuzzle);

        // The entity is captured by the picture loader and the go button, so both work with the
        // same final puzzle.
        PuzzleEntity finalPuzzleEntity = puzzleApplication.dataManager.getFinalPuzzleInThisCategory();
        //download puzzle picture to save and prepaire it in cache
        Glide.with(this)
                .asBitmap()
                .load(finalPuzzleEntity.getPuzzleImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Stores the loaded picture and its URL in the data manager as the current
                        // puzzle picture, which the game screen can then use without downloading
                        // it again.
                        puzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                        puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(finalPuzzleEntity.getPuzzleImageUrl());
                        progressBarOpenFinalPuzzle.setVisibility(View.INVISIBLE);
                        // Revealing the button only here means the player cannot open the final
                        // puzzle before its picture is ready.
                        openFinalPuzzleButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        // Loads the received-piece image with a 30-second timeout and full disk caching. The same
        // drawable serves as placeholder and error image, and onLoadFailed also sets it, then
        // returns false so Glide's error handling still runs.
        Glide.with(this)
                .asBitmap()
                .load(puzzleApplication.dataManager.getReceivedFinalPuzzleMissingPieceUrl())
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        piece.setImageResource(R.drawable.final_puzzle_received_piece);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .timeout(30000).
                placeholder(R.drawable.final_puzzle_received_piece)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.final_puzzle_received_piece)//failed downloading the pieceImage
                .into(piece);

        // Dismissing triggers the dismiss listener below, which also finishes the activity; this
        // handler finishes it directly as well.
        ImageView dialogCloseButton=dialogFinalPuzzleReceivePiece.findViewById(R.id.dialogCloseButton);
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFinalPuzzleReceivePiece.dismiss();
                PuzzleFinishActivity.this.finish();
            }
        });
        // Because the dialog is non-cancelable, this listener runs on programmatic dismissals,
        // including those from the close, go and continueSolvingPuzzle paths, and each of them
        // ends the activity.
        dialogFinalPuzzleReceivePiece.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogFinalPuzzleReceivePiece.dismiss();
                PuzzleFinishActivity.this.finish();

            }
        });
        // Dismisses and finishes first, then starts GameActivity. A currentlyPlaying value of 0
        // starts a fresh puzzle, and any other value continues the saved one.
        openFinalPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close the dialog -> close the main view -> open gameActivity
                dialogFinalPuzzleReceivePiece.dismiss();
                PuzzleFinishActivity.this.finish();
                if (finalPuzzleEntity.getCurrentlyPlaying()==0){
                    //start new final puzzle
                    continueSolvingPuzzle(finalPuzzleEntity, true);
                }
                else{
                    //continue final puzzle
                    continueSolvingPuzzle(finalPuzzleEntity, false);
                }
                puzzleApplication.dataManager.logEventToDatabase("showDialogOpenFinalPuzzle -GO TO PUZZLE button pressed");

            }
        });
    }

    /**
     * Same dialog as the per-category loader, but the count comes from
     * finishedPuzzlesForCategoriesFinalPuzzle, the entity is looked up by id, and the piece image
     * uses the categories piece URL.
     */
    private void loadDialogCategoriesFinalPuzzleReceivePiece() {
        dialogFinalPuzzleReceivePiece = new CustomeDialog(PuzzleFinishActivity.this);
        dialogFinalPuzzleReceivePiece.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFinalPuzzleReceivePiece.setContentView(R.layout.final_puzzle_received_piece_dialog);//use the custom dialog layout
        dialogFinalPuzzleReceivePiece.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogFinalPuzzleReceivePiece.setCancelable(false);
        textFinalPuzzlePieces=dialogFinalPuzzleReceivePiece.findViewById(R.id.textFinalPuzzlePieces);
        textFinalPuzzlePiecesCount=dialogFinalPuzzleReceivePiece.findViewById(R.id.textFinalPuzzlePiecesCount);

        // For example, 20 finished puzzles show 21/36; only 35 gives 36/36 and the all-collected
        // message.
        textFinalPuzzlePiecesCount.setText("FINAL PUZZLE Pieces: "  + (finishedPuzzlesForCategoriesFinalPuzzle+1) + "/36");
        if (finishedPuzzlesForCategoriesFinalPuzzle+1==36) {
            textFinalPuzzlePieces.setText("All the missing pieces are collected!");
        }
        ImageView piece=dialogFinalPuzzleReceivePiece.findViewById(R.id.piece);
        CardView openFinalPuzzleButton=dialogFinalPuzzleReceivePiece.findViewById(R.id.goToFinalPuzzleButton);
        ProgressBar progressBarOpenFinalPuzzle=dialogFinalPuzzleReceivePiece.findViewById(R.id.progressBarOpenFinalPuzzle);

        // The id is the prefix joined with currentFinalPuzzleInCategories; a value of 3 gives the
        // id "1000.3".
        PuzzleEntity finalPuzzleEntity = puzzleApplication.dataManager.getPuzzleById("1000." +puzzleApplication.dataManager.currentFinalPuzzleInCategories);
        //download puzzle picture to save and prepaire it in cache
        Glide.with(this)
                .asBitmap()
                .load(finalPuzzleEntity.getPuzzleImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Stores the loaded picture and URL in the data manager, just as the
                        // per-category loader does, so the game can open the final puzzle with the
                        // picture already loaded.
                        puzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                        puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(finalPuzzleEntity.getPuzzleImageUrl());
                        progressBarOpenFinalPuzzle.setVisibility(View.INVISIBLE);
                        openFinalPuzzleButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

        // Same loading rules as the per-category piece image: a 30-second timeout, full disk
        // cache, and the same drawable as placeholder, error image and failure fallback.
        Glide.with(this)
                .asBitmap()
                .load(puzzleApplication.dataManager.getReceivedCategoriesFinalPuzzleMissingPieceUrl())
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        piece.setImageResource(R.drawable.final_puzzle_received_piece);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .timeout(30000).
                placeholder(R.drawable.final_puzzle_received_piece)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.final_puzzle_received_piece)//failed downloading the pieceImage
                .into(piece);

        // Closing here also runs the dismiss listener, so the activity is finished on both paths.
        ImageView dialogCloseButton=dialogFinalPuzzleReceivePiece.findViewById(R.id.dialogCloseButton);
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFinalPuzzleReceivePiece.dismiss();
                PuzzleFinishActivity.this.finish();
            }
        });
        dialogFinalPuzzleReceivePiece.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogFinalPuzzleReceivePiece.dismiss();
                PuzzleFinishActivity.this.finish();

            }
        });
        // Picks a new game when currentlyPlaying is 0 and a continued game otherwise, after
        // closing the dialog and this screen.
        openFinalPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close the dialog -> close the main view -> open gameActivity
                dialogFinalPuzzleReceivePiece.dismiss();
                PuzzleFinishActivity.this.finish();
                if (finalPuzzleEntity.getCurrentlyPlaying()==0){
                    //start new final puzzle
                    continueSolvingPuzzle(finalPuzzleEntity, true);
                }
                else{
                    //continue final puzzle
                    continueSolvingPuzzle(finalPuzzleEntity, false);
                }
                puzzleApplication.dataManager.logEventToDatabase("showDialogOpenFinalPuzzle -GO TO PUZZLE button pressed");

            }
        });
    }

    /**
     * Opens GameActivity with the entity's difficulty as the piece count, its id, and the
     * new-or-continue flag. It dismisses the dialog field at the end, so it must run only after a
     * loader has built that dialog.
     */
    private void continueSolvingPuzzle(PuzzleEntity puzzleEntity, boolean creatingNewPuzzle) {
        Intent intent = new Intent(this, GameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("puzzlePiecesNumber", puzzleEntity.getDifficulty());
        bundle.putString("puzzleId", puzzleEntity.getPuzzleId());
        bundle.putBoolean("startNewPuzzle",creatingNewPuzzle);
        intent.putExtras(bundle);
        startActivity(intent);
        dialogFinalPuzzleReceivePiece.dismiss();
    }

    /**
     * Combines flags that hide the status and navigation bars and keep the layout stable. The
     * sticky immersive flag lets bars appear briefly after a swipe and then hide again.
     */
    private void hideNavigationBar() {
        //hide the bottom software navigation bar of the phone
        View decorView = getWindow().getDecorView();
        int uiOptions =  View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
        decorView.setSystemUiVisibility(uiOptions);
    }
    @Override
    protected void onResume() {
        // Overrides onResume()
        super.onResume();
        // Sets the slide animation for the transition into this screen when it resumes.
        overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
        hideNavigationBar();
        puzzleApplication.dataManager.logEventToDatabase( "onResume -PuzzleFinishActivity");
        // Records this screen as the previous activity in the shared data manager, where other
        // screens can read it.
        puzzleApplication.dataManager.previousActivity="PuzzleFinishActivity";



    }
    @Override
    public void finish() {
        // Every exit path, including those from the dialogs and the next button, calls finish, so
        // they all get the slide animation.
        super.finish();
        // use the slide transitions when closing
        overridePendingTransition(R.anim.slide_in,
                R.anim.slide_out);
    }

    /**
     * Sends a puzzle_finished app event with the piece count as its only parameter.
     */
    public void logPuzzle_finishedEvent(int puzzlePiecesNumber) {
        Bundle parameters = new Bundle();
        parameters.putInt("puzzlePiecesNumber",puzzlePiecesNumber);
        logger.logEvent("puzzle_finished", parameters);
    }
    @Override
    protected void onPause() {
        // Overrides onPause()
        super.onPause();
        // Each pause is written to the data manager's event log.
        puzzleApplication.dataManager.logEventToDatabase( "onPause -PuzzleFinishActivity");
    }
    @Override
    protected void onDestroy() {
        // Overrides onDestroy()
        super.onDestroy();
        // When destruction is not caused by finish, finishAffinity also closes the activities
        // below this one in the task.
        if (!isFinishing()) {
            finishAffinity();
        }
    }
    /**
     * The empty body discards the back key, so the player leaves through the close panel, the
     * dialogs or the next button.
     */
    @Override
    public void onBackPressed() {}//Don`t allow to press the back physical button on mobile phone when this activity appear
}
