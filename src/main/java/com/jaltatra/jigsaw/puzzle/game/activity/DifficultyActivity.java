/*
 * Lets the player choose a piece count for a puzzle, then starts GameActivity with it, sometimes
 * after an interstitial ad. onCreate reads the puzzle id from the launching intent and builds one
 * GameActivity intent whose extras carry the piece count, the id and a new-puzzle flag. It then
 * loads the puzzle picture with Glide and restores the last slider step from shared preferences.
 * Each slider move rewrites the labels, the preview image, the coin reward and the piece count in
 * those extras. Pressing play either starts the game at once or shows the ad after two seconds and
 * starts the game from the ad callbacks; the chosen count is saved when the activity is destroyed.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.slider.Slider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;

import java.util.concurrent.TimeUnit;

public class DifficultyActivity extends AppCompatActivity {
    private Slider slider;
    private TextView difficulty144;
    private TextView difficulty225;
    private TextView difficulty36;
    private TextView difficulty400;
    private TextView difficulty64;
    private ImageView piecesSceleton;
    private TextView reward;
    private ImageView puzzlePictureSample;
    private PuzzleApplication puzzleApplication = (PuzzleApplication) getApplication();
    /**
     * Starts at 64 and is also the fallback when no difficulty was saved yet, so a first launch
     * opens on slider step 2.
     */
    private int puzzlePiecesNumber = 64;
    /**
     * Built once in onCreate and started unchanged by the play button, the ad callbacks and
     * nothing else, so its extras must already hold the current piece count when play is pressed.
     */
    private Intent intent;
    /**
     * Scratch bundle whose contents are copied into the intent; editing it alone does not change
     * the intent.
     */
    private Bundle puzzleParameters;
    /**
     * Stays null when the activity was launched without extras; it is still used below to look up
     * the puzzle image.
     */
    private String puzzleId;
    private SharedPreferences sharedPreferences;
    /**
     * Only assigned when the ad path is taken on play; it stays null otherwise, which finish()
     * checks for.
     */
    private CountDownTimer adDelayTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficulty);

        //hide status-bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Point to config. file
        sharedPreferences = getSharedPreferences("alternate_db", Context.MODE_PRIVATE);

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle extras = getIntent().getExtras();
        puzzleId = null;
        if (extras != null) {
            puzzleId = extras.getString("selectedPuzzleId");//id of puzzle which will start
        }
        // When the human flag is set and dataManager holds no ad, one is created now, before play
        // is pressed.
        if (puzzleApplication.dataManager.human) {
            if (puzzleApplication.dataManager.getInterstitialAd() == null) {
                puzzleApplication.dataManager.createInterstitialAd();
            }
        }
        intent = new Intent(DifficultyActivity.this, GameActivity.class);


        // The 64 written here is provisional: the slider restore at the end of onCreate rewrites
        // the count in both the bundle and the intent.
        puzzleParameters = new Bundle();
        puzzleParameters.putInt("puzzlePiecesNumber", puzzlePiecesNumber);
        puzzleParameters.putString("puzzleId",puzzleId);
        puzzleParameters.putBoolean("startNewPuzzle", true);
        intent.putExtras(puzzleParameters);
        findViewById(R.id.difficultyCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, and so through finish(), so any pending ad timer is
                // cancelled before the event is logged.
                onBackPressed();
                puzzleApplication.dataManager.logEventToDatabase("DifficultyActivity -Close");
            }
        });

        findViewById(R.id.difficultyPlayButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling the button first means a second tap cannot start a second ad timer or
                // a second GameActivity.
                findViewById(R.id.difficultyPlayButton).setEnabled(false);
                findViewById(R.id.difficultyPlayButton).setVisibility(View.INVISIBLE);
                findViewById(R.id.progressBarStartNewPuzzle).setVisibility(View.VISIBLE);

                // These three analytics events record which ad state the press happened in; they
                // do not affect the flow below.
                if (!puzzleApplication.dataManager.human) {
                    Bundle bundle = new Bundle();
                    bundle.putString("newnohuman", "new puzzle nohuman");
                    firebaseAnalytics.logEvent("start_new_no_human", bundle);
                }

                if (puzzleApplication.dataManager.human && puzzleApplication.dataManager.getInterstitialAd() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("newhumanadnull", "new puzzle humanandnull");
                    firebaseAnalytics.logEvent("start_new_human_ad_null", bundle);
                }
                if (puzzleApplication.dataManager.human && puzzleApplication.dataManager.getInterstitialAd() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("newhumanadload", "new puzzle humanandload");
                    firebaseAnalytics.logEvent("start_new_human_ad_load", bundle);
                }

                // The first two checks hold because the lines above just set them, so the ad path
                // depends on an ad being held, enough minutes without ads and the 30-second check;
                // if any one fails, the game starts immediately in the else branch.
                if (findViewById(R.id.difficultyPlayButton).getVisibility() == View.INVISIBLE && findViewById(R.id.progressBarStartNewPuzzle).getVisibility() == View.VISIBLE
                        && puzzleApplication.dataManager.getInterstitialAd() != null
                        && puzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= puzzleApplication.dataManager.timeIntervalFor_Ad2
                        && puzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()) {

                    // The callback is attached before the ad is shown so that dismissal and show
                    // failure both still start the game and close this screen.
                    puzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("---AdMob", "The ad was dismissed.");
                            puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                            puzzleApplication.dataManager.setWatchedAdTime();
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("---AdMob", "The ad failed to show.");
                            startActivity(intent);
                            finish();

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            puzzleApplication.dataManager.setInterstitialAd(null);
                            puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                            puzzleApplication.dataManager.setWatchedAdTime();

                            Bundle bundle = new Bundle();
                            bundle.putString("new", "new puzzle ad");
                            firebaseAnalytics.logEvent("interstitial_ad_shown_start_new", bundle);
                            // Called when fullscreen content is shown.
                            Log.d("---AdMob", "The ad was shown.");
                        }
                    });

                    // show the ad after a 2 second delay
                    long millis = TimeUnit.SECONDS.toMillis(2);
                    long secondsInMilli = 1000;
                    // Runs for 2000 ms with a tick every 1000 ms; onTick does nothing and only
                    // onFinish matters. finish() cancels it if the player leaves first.
                    adDelayTimer = new CountDownTimer(millis, secondsInMilli) {
                        public void onTick(long millisUntilFinished) {

                        }
                        public void onFinish() {
                            // The ad is fetched from dataManager again when the timer fires, not
                            // taken from the check above.
                            puzzleApplication.dataManager.getInterstitialAd().show(DifficultyActivity.this);
                            puzzleApplication.dataManager.setWatchedAdTime();
                        }
                    }.start();


                } else {
                    // finish() only schedules the activity to close, so the logging and analytics
                    // below this if/else still run in both branches.
                    Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                    startActivity(intent);
                    finish();
                }


                puzzleApplication.dataManager.logEventToDatabase("PLAY button pressed, puzzlePiecesNumber: "+puzzlePiecesNumber);


                Bundle bundle = new Bundle();
                bundle.putString("buttondifficulty", "button difficulty play");
                firebaseAnalytics.logEvent("button_difficulty_play", bundle);
            }
        });
        slider = findViewById(R.id.slider);

        difficulty36 = findViewById(R.id.difficulty36);
        difficulty64 = findViewById(R.id.difficulty64);
        difficulty144 = findViewById(R.id.difficulty144);
        difficulty225 = findViewById(R.id.difficulty225);
        difficulty400 = findViewById(R.id.difficulty400);
        // Slider values are floats; the cast turns the step into the 1 to 5 positions that
        // onSliderPositionChange handles.
        slider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                onSliderPositionChange((int) value);
            }
        });
        piecesSceleton = findViewById(R.id.piecesSample);

        reward = findViewById(R.id.selectDifficultyRewardCoins);
        // A placeholder only: the restore call at the end of onCreate sets the reward for the
        // selected step.
        reward.setText("1");

        puzzlePictureSample = findViewById(R.id.puzzlePictureSample);
        puzzlePictureSample.setColorFilter(puzzleApplication.dataManager.getColorFilter());
        //Glide Requester
        RequestBuilder<Bitmap> requestBuilder =  Glide.with(this)
                .asBitmap()
                .load(puzzleApplication.dataManager.getPuzzleById(puzzleId).getPuzzleImageUrl())
                .addListener(new RequestListener<Bitmap>() {
                    // Returning false leaves the failure to Glide, which then shows the error
                    // drawable; the options panel is made visible only in onResourceReady.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        puzzleApplication.dataManager.logEventToDatabase("Puzzle load failed!!!");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        // Swaps the loading box for the difficulty options once the bitmap has
                        // arrived.
                        RelativeLayout difficultyOptions = findViewById(R.id.difficultyOptions);//main content
                        RelativeLayout progressBarBox = findViewById(R.id.loadingDifficultyOptions);
                        difficultyOptions.setVisibility(View.VISIBLE);
                        progressBarBox.setVisibility(View.INVISIBLE);


                        //set puzzle picture in memory and set its path
                        puzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                        //get path of picture
                        puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleApplication.dataManager.getPuzzleById(puzzleId).getPuzzleImageUrl());

                        puzzleApplication.dataManager.logEventToDatabase("Puzzle load successful!");


                        // Returning false lets Glide go on to place the bitmap into
                        // puzzlePictureSample itself.
                        return false;
                    }
                }).timeout(30000) ;//30 sec. timeout



        // The placeholder shows while the request runs and the error drawable on failure;
        // DiskCacheStrategy.ALL keeps both the downloaded and the decoded image on disk.
        requestBuilder.placeholder(R.drawable.glide_placeholder). diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.glide_error)
                .into(puzzlePictureSample);




        // Setting the slider may not fire the change listener when the value does not change, so
        // the next line applies the step directly. That call sets the labels, reward and intent
        // extras either way.
        slider.setValue(getUserLastDifficultyInSliderSteps());
        onSliderPositionChange(getUserLastDifficultyInSliderSteps());

        hideNavigationBar();
        puzzleApplication.dataManager.logEventToDatabase("onCreate -DifficultyActivity, puzzleId: "+puzzleId);



        Bundle bundle = new Bundle();
        bundle.putString("difficulty", "difficulty shown");
        firebaseAnalytics.logEvent("oncreate_difficulty", bundle);

    }


    /**
     * Immersive sticky mode: the navigation and status bars stay hidden and come back only briefly
     * after a swipe from the edge.
     */
    private void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // Reapplied each time the activity returns to the foreground, since the system can clear
        // these flags while the screen is away.
        hideNavigationBar();
        // Records this screen as the last one shown in the shared dataManager.
        puzzleApplication.dataManager.previousActivity = "DifficultyActivity";
    }

    @Override
    public void finish() {
        // Leaving within the ad delay cancels the ad and the game start it leads to.
        if (adDelayTimer != null) adDelayTimer.cancel();
        // The timer is cancelled before the activity closes; without this its onFinish could still
        // show the ad on a closed screen.
        super.finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onBackPressed() {
        // Routing back through finish() gives the same timer cancel and slide animation as the
        // close button.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        puzzleApplication.dataManager.logEventToDatabase("onPause -DifficultyActivity");
    }

    /**
     * Maps slider step to piece count and coin reward: 1 is 36 pieces and 2 coins, 2 is 64 and 4,
     * 3 is 144 and 10, 4 is 225 and 15, 5 is 400 and 30. The selected label turns green and the
     * other four dark.
     */
    private void onSliderPositionChange(int position){
        switch (position){
            case 1:
                difficulty36.setTextColor(this.getResources().getColor(R.color.colorGreenSliderLabel));
                difficulty64.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty144.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty225.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty400.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));

                piecesSceleton.setImageResource(R.drawable.pieces_sceleton_36);
                // coins rewarded for this difficulty
                reward.setText(2 + "");

                puzzlePiecesNumber = 36;
                puzzleParameters.putInt("puzzlePiecesNumber", 36);
                // Intent.putExtras copies the bundle's entries, so the intent must be updated
                // again after each change to the bundle.
                intent.putExtras(puzzleParameters);
                break;
            case 2:
                difficulty36.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty64.setTextColor(this.getResources().getColor(R.color.colorGreenSliderLabel));
                difficulty144.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty225.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty400.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                piecesSceleton.setImageResource(R.drawable.pieces_sceleton_64);
                reward.setText(4 + "");
                puzzlePiecesNumber = 64;
                puzzleParameters.putInt("puzzlePiecesNumber", 64);
                intent.putExtras(puzzleParameters);
                break;
            case 3:
                difficulty36.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty64.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty144.setTextColor(this.getResources().getColor(R.color.colorGreenSliderLabel));
                difficulty225.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty400.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                piecesSceleton.setImageResource(R.drawable.pieces_sceleton_144);
                reward.setText(10 + "");
                puzzlePiecesNumber = 144;
                puzzleParameters.putInt("puzzlePiecesNumber", 144);
                intent.putExtras(puzzleParameters);
                break;
            case 4:
                difficulty36.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty64.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty144.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty225.setTextColor(this.getResources().getColor(R.color.colorGreenSliderLabel));
                difficulty400.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                piecesSceleton.setImageResource(R.drawable.pieces_sceleton_225);
                reward.setText(15 + "");
                puzzlePiecesNumber = 225;
                puzzleParameters.putInt("puzzlePiecesNumber", 225);
                intent.putExtras(puzzleParameters);
                break;
            case 5:
                difficulty36.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty64.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty144.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty225.setTextColor(this.getResources().getColor(R.color.darkColorProgressBar));
                difficulty400.setTextColor(this.getResources().getColor(R.color.colorGreenSliderLabel));
                piecesSceleton.setImageResource(R.drawable.pieces_sceleton_400);
                reward.setText(30 + "");
                puzzlePiecesNumber = 400;
                puzzleParameters.putInt("puzzlePiecesNumber", 400);
                intent.putExtras(puzzleParameters);
                // Any position outside 1 to 5 changes nothing, leaving the previous labels, reward
                // and piece count in place.
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the count from the last slider position, whether the player started a game or
        // closed the screen.
        saveUserLastDifficulty();
    }

    private void saveUserLastDifficulty() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("USER_LAST_DIFFICULTY", puzzlePiecesNumber);
        // apply() writes in the background, so the call returns before the value reaches disk.
        editor.apply();
    }

    private int getUserLastDifficultyInSliderSteps() {
        // With nothing saved, the current field value is the default; in onCreate that is 64,
        // which maps to step 2.
        int pieces = sharedPreferences.getInt("USER_LAST_DIFFICULTY", puzzlePiecesNumber);
        int lastDifficultySliderPosition;
        switch (pieces){
            case 36:
                lastDifficultySliderPosition = 1;
                break;
            case 64:
                lastDifficultySliderPosition = 2;
                break;
            case 144:
                lastDifficultySliderPosition = 3;
                break;
            case 225:
                lastDifficultySliderPosition = 4;
                break;
            case 400:
                lastDifficultySliderPosition = 5;
                break;
            default:
                // A stored value that is not one of the five counts is returned unchanged as the
                // step.
                lastDifficultySliderPosition = pieces;
                break;
        }
        return lastDifficultySliderPosition;
    }

}
