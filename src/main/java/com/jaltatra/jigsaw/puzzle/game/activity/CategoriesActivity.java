/*
 * Runs the main hub screen: a two-column grid of puzzle categories, a coin counter, a panel that
 * steps through puzzles in progress, and buttons that open the other screens. Puzzles in progress
 * are read as JSON from the "alternate_db" shared preferences, and the arrow buttons move an index
 * through that list. Four daily gift boxes keep their states (0 closed, 1 open, 2 needs an ad) in
 * fields of the shared dataManager and are saved through markGiftBoxState. The gift_box_open field
 * records which box started a rewarded ad, so onUserEarnedReward can tell a box opening from the
 * plain 20-coin reward. onCreate wires the views and listeners, and onResume refreshes the coins,
 * the panel, the adapter and the gift icon each time the screen comes back.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingFlowParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatra.jigsaw.puzzle.game.CustomeDialog;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.entity.CategorieEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlesInProgressEntity;
import com.jaltatra.jigsaw.puzzle.game.recyclerview.CategoriesRecViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CategoriesActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * Log tag used only by onUserEarnedReward; the other log calls in this class pass their own
     * literal tags.
     */
    private String TAG = "--->AdMob";

    /**
     * Set in onCreate from getApplication(). The code also reads dataManager statically as
     * PuzzleApplication.dataManager, so dataManager is a static field, and both access paths reach
     * the same object.
     */
    private PuzzleApplication puzzleApplication;

    /**
     * Built in onCreate with the flag false; onResume calls onResumeCategoriesActivity on it and
     * then notifyDataSetChanged so the grid is redrawn on every return.
     */
    CategoriesRecViewAdapter adapter;

    private RecyclerView categoriesRecView;

    /**
     * Holds whichever dialog was built last. showDialogWatchAdToEarnCoins, showDialogDailyRewards
     * and showDialogGiftOpen each overwrite it, so the close and OK listeners and
     * onUserEarnedReward always dismiss the most recently created dialog, whatever was showing
     * when they were wired.
     */
    private CustomeDialog dialog;

    /**
     * Coin balance text, written from getWallet() in onCreate, in onResume and right after a gift
     * box opens without an ad.
     */
    private TextView coins;

    FirebaseAnalytics firebaseAnalytics;

    /**
     * Bound to the same R.id.gift_icon view as gift_icon below. This field is used for visibility
     * changes, and the other one gets the click listener.
     */
    ImageView giftIcon;

    /**
     * Bottom navigation buttons to the in-progress list, the user's puzzles and the library, wired
     * near the end of onCreate.
     */
    ImageView inProgressButton;
    ImageView myPuzzlesButton;
    ImageView libraryButton;

    /**
     * Arrows that step through puzzles in progress. Their images switch to the inactive drawables
     * at the ends of the list, but taps at an end are ignored by the index range checks, not by
     * disabling the buttons.
     */
    ImageButton inProgressLeftButton;
    ImageButton inProgressRightButton;

    /**
     * Shown only when loadPuzzlesInProgress finds at least one saved puzzle. The first fling of
     * the category grid hides it for the rest of the activity's life.
     */
    CardView inProgressPanel;

    /**
     * Filled asynchronously by Glide with the displayed puzzle's image; progressPercentTxt shows
     * that puzzle's getCurrentlyPlaying value followed by "%".
     */
    ImageView currentPuzzleInProgressPicture;
    TextView progressPercentTxt;
    /**
     * Same view as giftIcon; opens the daily rewards dialog when tapped.
     */
    ImageView gift_icon;

    /**
     * Result of the last loadPuzzlesInProgress call, reloaded in both onCreate and onResume. It is
     * null when nothing has been saved, and it may hold an empty list.
     */
    PuzzlesInProgressEntity puzzlesInProgressEntity = null;

    /**
     * Index into getAllPuzzles() of the puzzle shown in the panel. Loading sets it to the last
     * element, the left arrow raises it and the right arrow lowers it, and the play button
     * launches the puzzle at this index.
     */
    int currentPuzzleInProgressIndex;


    /**
     * Reset to 0 in onCreate, in onResume, at the start of showDialogDailyRewards, and whenever a
     * box's ad turns out not to be ready. Each gift box click handler does nothing unless the
     * value is 0, so while a box's ad is pending no other box can start one.
     */
    int gift_box_open = 0; // save what gift_box has been opened
    /*
    0 - no gift_box is open
    1 - gift_box_1 is open
    2 - gift_box_2 is open
    3 - gift_box_3 is open
    4 - gift_box_4 is open
    */

    private boolean categoriesScrolled = false;


    /**
     * Binds views, starts billing, builds the grid, wires every listener, loads the puzzles in
     * progress, and may open the forced-update dialog and the daily rewards dialog. setContentView
     * must run before any of the findViewById calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        puzzleApplication = (PuzzleApplication) getApplication();

        // Stops the application's loading timer, if one exists: cancel ends further scheduled runs
        // and purge drops the cancelled tasks from its queue.
        if (puzzleApplication.loadingTimer != null) {
            puzzleApplication.loadingTimer.cancel();
            puzzleApplication.loadingTimer.purge();
        }

        // The same "alternate_db" preferences file also stores the puzzles in progress. The HUMAN
        // flag defaults to false and here only decides whether the Mobile Ads SDK is initialised;
        // onResume checks dataManager.human instead.
        SharedPreferences sharedPreferences = getSharedPreferences("alternate_db", MODE_PRIVATE);
        boolean human = sharedPreferences.getBoolean("HUMAN", false);

        // make app full screen and hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_categories);

        // The billing client is built before the connection is attempted. The buy-coins button
        // later reads getCurrentBillingClient and getItemInfo from the same dataManager.
        PuzzleApplication.dataManager.billingClientBuilder();
        PuzzleApplication.dataManager.connectToGooglePlayBilling();

        gift_icon = findViewById(R.id.gift_icon);
        // The activity always starts with no gift box waiting on an ad.
        gift_box_open = 0;

        categoriesRecView = findViewById(R.id.contactsRecView);

        // The first fling of the category grid hides the in-progress panel and the gift icon and
        // sets categoriesScrolled, which nothing resets, so they stay hidden even through
        // onResume. Returning false leaves the fling unconsumed, so the grid still scrolls
        // normally. The listener uses inProgressPanel and giftIcon, which are assigned later in
        // onCreate; that works because a fling can only happen after onCreate returns.
        categoriesRecView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (!categoriesScrolled) {
                    inProgressPanel.setVisibility(View.INVISIBLE);
                    giftIcon.setVisibility(View.GONE);
                    categoriesScrolled = true;
                }

                return false;
            }
        });

        currentPuzzleInProgressPicture = findViewById(R.id.puzzleInProgressPicture);
        inProgressPanel = findViewById(R.id.inProgressPanel);
        progressPercentTxt = findViewById(R.id.progressPercentTxt);

        inProgressLeftButton = findViewById(R.id.inProgressLeftButton);
        inProgressRightButton = findViewById(R.id.inProgressRightButton);


        inProgressButton = findViewById(R.id.inProgressButton);
        myPuzzlesButton = findViewById(R.id.myPuzzlesButton);
        libraryButton = findViewById(R.id.libraryButton);

        coins = findViewById(R.id.categoriesActivityCoinsTxt);
        // Appending "" turns the numeric wallet value into text for setText.
        coins.setText(PuzzleApplication.dataManager.getWallet() + "");

        // Every category from dataManager goes into the adapter before the adapter is attached to
        // the view.
        ArrayList<CategorieEntity> puzzleCategories = PuzzleApplication.dataManager.getAllCategories();

        adapter = new CategoriesRecViewAdapter(false);
        adapter.setPuzzleCategories(puzzleCategories);

        categoriesRecView.setAdapter(adapter);

        // Two columns. The lookup returns a span of 1 for every position, so each category fills
        // one column, which is the same as the default behaviour.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        categoriesRecView.setLayoutManager(layoutManager);

        firebaseAnalytics = FirebaseAnalytics.getInstance(CategoriesActivity.this);

        giftIcon = findViewById(R.id.gift_icon);

        // The gift icon is hidden once checkIfAllGiftBoxesAreOpen reports true and shown
        // otherwise. onResume repeats this check.
        if (PuzzleApplication.dataManager.checkIfAllGiftBoxesAreOpen()) {
            giftIcon.setVisibility(View.GONE);
        } else {
            giftIcon.setVisibility(View.VISIBLE);
        }

        // Tapping the logo starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and the extra
        // EXIT=true, the same intent that onBackPressed sends. If MainActivity is already in the
        // task, the activities above it, this one included, are finished.
        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                puzzleApplication.dataManager.logEventToDatabase("EXIT button pressed!");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        });

        findViewById(R.id.gearOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, OptionsActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.categoriesCoinsPannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogWatchAdToEarnCoins();
            }
        });

        // The Mobile Ads SDK is initialised only when the stored HUMAN flag is true. The
        // completion callback only logs each adapter's name, description and latency.
        if (human) {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                            for (String adapterClass : statusMap.keySet()) {
                                AdapterStatus status = statusMap.get(adapterClass);
                                Log.d("MyApp", String.format(
                                        "Adapter name: %s, Description: %s, Latency: %d",
                                        adapterClass, status.getDescription(), status.getLatency()));
                            }
                        }
                    }
            );
        }


        // Immersive mode is applied again in onResume as well, since these system UI flags can be
        // reset when the activity comes back.
        hideNavigationBar();

        puzzleApplication.dataManager.logEventToDatabase("onCreate -CategoriesActivity, coins: " + coins.getText());

        // The empty listener makes the panel clickable, so taps on its background are consumed by
        // the panel instead of reaching whatever lies beneath it.
        inProgressPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        gift_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDailyRewards();
            }
        });

        // Continue-solving button. It logs an analytics event, then disables and hides itself and
        // shows a spinner so a second tap cannot start a second launch; onResume restores the
        // button and hides the spinner.
        findViewById(R.id.progressPlayButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("continue", "button play continue");
                firebaseAnalytics.logEvent("button_play_continue_solving", bundle);

                findViewById(R.id.progressPlayButton).setEnabled(false);
                findViewById(R.id.progressPlayButton).setVisibility(View.INVISIBLE);
                findViewById(R.id.progressBarPlayContinueSolving).setVisibility(View.VISIBLE);

                // Right after the three lines above, the button is invisible and the spinner
                // visible, so the decision rests on the inner condition.
                if (findViewById(R.id.progressPlayButton).getVisibility() == View.INVISIBLE && findViewById(R.id.progressBarPlayContinueSolving).getVisibility() == View.VISIBLE) {
                    // An interstitial is shown only if one is loaded, at least timeIntervalFor_Ad4
                    // minutes have passed without ads, and is30SecondsPassedAfterWatheedAd is
                    // true. Otherwise control drops to the direct launch at the end of the
                    // handler.
                    if (puzzleApplication.dataManager.getInterstitialAd() != null && puzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= puzzleApplication.dataManager.timeIntervalFor_Ad4 && puzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()) {
                        // Each outcome ends in continueSolvingPuzzle. Dismissal resets the ad
                        // counters and then continues. A failure to show continues without
                        // resetting them. When the ad is shown, the stored interstitial is cleared
                        // so it is not shown twice, the counters are reset and an analytics event
                        // is logged.
                        puzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("---AdMob", "The ad was dismissed.");

                                puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                puzzleApplication.dataManager.setWatchedAdTime();
                                continueSolvingPuzzle(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content fails to show.
                                Log.d("---AdMob", "The ad failed to show.");
                                continueSolvingPuzzle(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                puzzleApplication.dataManager.setInterstitialAd(null);

                                puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                puzzleApplication.dataManager.setWatchedAdTime();

                                Bundle bundle = new Bundle();
                                bundle.putString("continue", "continue puzzle ad");
                                firebaseAnalytics.logEvent("interstitial_ad_shown_continue", bundle);
                                Log.d("---AdMob", "The ad was shown.");
                            }
                        });
                        // A 2000 ms timer with 1000 ms ticks and empty onTick is only a delay.
                        // After 2 s onFinish reads the interstitial from dataManager again and
                        // shows it, so the spinner stays on screen for those two seconds.
                        long millsInFuture = TimeUnit.SECONDS.toMillis(2);

                        new CountDownTimer(millsInFuture, 1000) {

                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                puzzleApplication.dataManager.getInterstitialAd().show(CategoriesActivity.this);
                                puzzleApplication.dataManager.setWatchedAdTime();
                            }

                        }.start();
                        // Returning here stops the direct launch below; with an ad, the puzzle is
                        // opened only from the callbacks above.
                        return;
                    }
                }
                // No ad was shown, so the puzzle at currentPuzzleInProgressIndex is opened at
                // once.
                Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                continueSolvingPuzzle(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));
            }
        });

        // Loaded before the arrow listeners are wired. The call also sets the index, the arrow
        // images and the panel visibility.
        puzzlesInProgressEntity = loadPuzzlesInProgress();

        inProgressLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonPressed();
            }
        });

        inProgressRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonPressed();
            }
        });

        // The update dialog appears only when checkForUpdate finds a differing version that is
        // marked as forced.
        if (checkForUpdate()) {
            showUpdateAppDialog();
        }

        // When checkForDailyRewards reports true, all four boxes are set to 0 both in the
        // dataManager fields and through markGiftBoxState, and the rewards dialog opens on its
        // own. With every box at 0, the next box opened is free: checkForFirstOpenGift then
        // switches the others to state 2.
        if (PuzzleApplication.dataManager.checkForDailyRewards()) {
            // 0 - gift_box closed;
            // 1 - gift_box open;
            // 2 - gift_box closed but requires ad for opening.

            PuzzleApplication.dataManager.gift_box_1_state = 0;
            PuzzleApplication.dataManager.markGiftBoxState(1, 0);
            PuzzleApplication.dataManager.gift_box_2_state = 0;
            PuzzleApplication.dataManager.markGiftBoxState(2, 0);
            PuzzleApplication.dataManager.gift_box_3_state = 0;
            PuzzleApplication.dataManager.markGiftBoxState(3, 0);
            PuzzleApplication.dataManager.gift_box_4_state = 0;
            PuzzleApplication.dataManager.markGiftBoxState(4, 0);

            showDialogDailyRewards();
        }

        inProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, InProgressPuzzlesActivity.class);
                startActivity(intent);
            }
        });

        myPuzzlesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, MyPuzzlesActivity.class);
                startActivity(intent);
            }
        });

        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LibraryActivity in this task to the
        // front rather than stacking a new one; startActivityIfNeeded is called with request code
        // 0.
        libraryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoriesActivity.this, LibraryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityIfNeeded(intent, 0);

            }
        });

    }

    /**
     * Builds a dialog without a title that cannot be cancelled, showing the local app_version next
     * to dataManager.AppVersion. Nothing here dismisses it, and setCancelable(false) blocks the
     * back key, so it stays up while the user is sent to the update link.
     */
    private void showUpdateAppDialog() {
        Dialog updateAppDialog = new Dialog(this);
        updateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateAppDialog.setContentView(R.layout.update_app_dialog);
        updateAppDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        updateAppDialog.setCancelable(false);
        Button button = updateAppDialog.findViewById(R.id.updateButton);

        TextView oldNewAppVersionTxt = updateAppDialog.findViewById(R.id.oldVersionNewVersion);
        oldNewAppVersionTxt.setText("old v " + getString(R.string.app_version) + " - new v " + puzzleApplication.dataManager.AppVersion);

        puzzleApplication.dataManager.logEventToDatabase("showUpdateAppDialog");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first attempt restricts the VIEW intent to the package set on it. If no
                // activity there can handle it, ActivityNotFoundException triggers the fallback,
                // which lets any app that handles the UpdateURL open it.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(puzzleApplication.dataManager.UpdateURL));
                try {
                    startActivity(new Intent(goToMarket).setPackage("com.android.vending"));
                } catch (ActivityNotFoundException e) {
                    startActivity(goToMarket);
                }
                puzzleApplication.dataManager.logEventToDatabase("showUpdateAppDialog -Update button pressed!");
            }
        });

        updateAppDialog.show();
    }

    /**
     * Returns true only when AppVersion is non-null, differs from the local app_version ignoring
     * case, and ForceUpdate equals "true" ignoring case. For example, remote "2.1" against local
     * "2.0" with ForceUpdate "TRUE" gives true. The same pair with ForceUpdate "false" or null
     * gives false, and equal versions give false whatever ForceUpdate says.
     */
    private boolean checkForUpdate() {

        if (puzzleApplication.dataManager.AppVersion != null && !puzzleApplication.dataManager.AppVersion.equalsIgnoreCase(getString(R.string.app_version))) {
            if (puzzleApplication.dataManager.ForceUpdate != null && puzzleApplication.dataManager.ForceUpdate.equalsIgnoreCase("true")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Steps the panel one entry toward index 0, and does nothing when already at 0. It updates the
     * percentage text, loads the image, and fixes the arrows. With three saved puzzles the panel
     * starts at index 2; one press moves to 1 and reactivates the left arrow, and a second press
     * moves to 0 and turns this arrow inactive.
     */
    private void onRightButtonPressed() {
        System.out.println("Right button pressed!!!");

        if (currentPuzzleInProgressIndex - 1 >= 0) {

            currentPuzzleInProgressIndex--;
            // The list holds puzzle ids, and getPuzzleById turns the selected id into the entity
            // that supplies the percentage and the image URL.
            PuzzleEntity puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));

            progressPercentTxt.setText(puzzleEntity.getCurrentlyPlaying() + "%");

            // Glide loads the image asynchronously and is tied to this activity through
            // with(this). When the bitmap is ready it is stored in dataManager together with its
            // URL and then shown in the panel. onLoadCleared is left empty, so the last image is
            // not replaced.
            Glide.with(this)
                    .asBitmap()
                    .load(puzzleEntity.getPuzzleImageUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            puzzleApplication.dataManager.setCurrentPuzzlePicture(bitmap);
                            puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());
                            currentPuzzleInProgressPicture.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

            if (currentPuzzleInProgressIndex == 0) {
                inProgressRightButton.setImageResource(R.drawable.progress_panel_right_button_inactive);
            }

            // Moving away from the last element makes the left arrow usable again, which can only
            // happen when the list holds at least two puzzles.
            if (puzzlesInProgressEntity.getAllPuzzles().size() >= 2) {
                inProgressLeftButton.setImageResource(R.drawable.progress_panel_left_button);
            }
        }
    }

    /**
     * Mirror of onRightButtonPressed. It raises the index while index + 1 is below the list size,
     * so at the last element, where loading starts, it does nothing. With size 3 and index 0, two
     * presses reach index 2, and the second press turns this arrow inactive.
     */
    private void onLeftButtonPressed() {
        System.out.println("Left button pressed!!!");

        if ((currentPuzzleInProgressIndex + 1) < puzzlesInProgressEntity.getAllPuzzles().size()) {

            currentPuzzleInProgressIndex++;
            PuzzleEntity puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));

            progressPercentTxt.setText(puzzleEntity.getCurrentlyPlaying() + "%");

            Glide.with(this)
                    .asBitmap()
                    .load(puzzleEntity.getPuzzleImageUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            puzzleApplication.dataManager.setCurrentPuzzlePicture(bitmap);
                            puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());
                            currentPuzzleInProgressPicture.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

            // Reaching size - 1 marks the end of the list, so the left arrow turns inactive.
            if (currentPuzzleInProgressIndex == puzzlesInProgressEntity.getAllPuzzles().size() - 1) {
                inProgressLeftButton.setImageResource(R.drawable.progress_panel_left_button_inactive);
            }

            if (puzzlesInProgressEntity.getAllPuzzles().size() >= 2) {
                inProgressRightButton.setImageResource(R.drawable.progress_panel_right_button);
            }

        }

    }


    /**
     * Builds the coins dialog, which cannot be cancelled. It starts loading a rewarded ad if
     * dataManager holds none, shows the in-app item price, and wires the buy, close and watch-ad
     * buttons. The coins for a watched ad arrive later in case 0 of onUserEarnedReward, while
     * gift_box_open is 0.
     */
    private void showDialogWatchAdToEarnCoins() {

        dialog = new CustomeDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.watch_ad_to_earn_coins_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        if (puzzleApplication.dataManager.getRewardedAd() == null) {
            puzzleApplication.dataManager.createRewardedAd();
        }


        TextView priceText = dialog.findViewById(R.id.priceText);
        TextView watchAdCoinsRewardTxt = dialog.findViewById(R.id.watchAdCoinsRewardTxt);
        // The label shows a fixed 20, the same amount that case 0 of onUserEarnedReward adds to
        // the wallet.
        watchAdCoinsRewardTxt.setText("    +" + 20 + "");

        // Without item details from billing, the price text keeps whatever the layout set.
        if (puzzleApplication.dataManager.getItemInfo() != null) {
            priceText.setText(puzzleApplication.dataManager.getItemInfo().getPrice());
        }

        CardView buyCoinsButton = dialog.findViewById(R.id.buyCoinsButton);
        buyCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins - Buy 1000 coins button pressed!");
                // When enableBilling is on, a BillingFlowParams is built from the item's
                // SkuDetails and the purchase flow is launched over this activity. When it is off,
                // only a toast appears.
                if (PuzzleApplication.dataManager.enableBilling) {

                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(puzzleApplication.dataManager.getItemInfo())
                            .build();
                    puzzleApplication.dataManager.getCurrentBillingClient().launchBillingFlow(CategoriesActivity.this, flowParams);
                } else {
                    Toast.makeText(CategoriesActivity.this, "This service coming soon!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ImageView closeDialogButton = dialog.findViewById(R.id.dialogCloseButton);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins -Close");
            }
        });

        ProgressBar loadingProgressBar = dialog.findViewById(R.id.progressBarEarnCoins);

        CardView watchAdButton = dialog.findViewById(R.id.watchAdButton);
        watchAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins - Button click");

                // Three checks in order. checkForVideosForFreeCoins must allow another video. If
                // the ad is flagged as failed to load, a new one is requested and the user is told
                // to try later. If the ad is simply not loaded yet, the user is told to try again.
                if (puzzleApplication.dataManager.checkForVideosForFreeCoins()) {
                    if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {
                        if (puzzleApplication.dataManager.getRewardedAd() != null) {
                            // A 4000 ms timer with 1000 ms ticks hides the button behind a spinner
                            // and shows the rewarded ad on its second onTick call. onFinish puts
                            // the button back once the four seconds are up.
                            long millsInFuture = TimeUnit.SECONDS.toMillis(4);

                            watchAdButton.setVisibility(View.INVISIBLE);
                            loadingProgressBar.setVisibility(View.VISIBLE);

                            new CountDownTimer(millsInFuture, 1000) {

                                int tick = 0;

                                public void onTick(long millisUntilFinished) {
                                    tick++;
                                    if (tick == 2) {
                                        // This activity is passed as the reward listener, so a
                                        // completed video ends in onUserEarnedReward.
                                        puzzleApplication.dataManager.getRewardedAd().show(CategoriesActivity.this, CategoriesActivity.this);
                                    }
                                }

                                public void onFinish() {
                                    watchAdButton.setVisibility(View.VISIBLE);
                                    loadingProgressBar.setVisibility(View.INVISIBLE);
                                }

                            }.start();
                        } else {
                            Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        puzzleApplication.dataManager.createRewardedAd();
                        Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CategoriesActivity.this, "No more free coins for today, try tomorrow!", Toast.LENGTH_SHORT).show();
                    puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins - No more free coins for today, try tomorrow!");
                }
            }
        });

        // The dialog is shown only after every listener is attached, and the event is logged after
        // it is shown.
        dialog.show();

        puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins (Categories)");
    }

    /**
     * Builds the daily rewards dialog from the four gift box states. A state of 0 draws the closed
     * box, 1 the open box and 2 the ad-marked box; any other value keeps the layout's image.
     * Tapping a box at state 0 opens it at once, tapping a box at state 2 shows a rewarded ad
     * first, and tapping an open box does nothing.
     */
    private void showDialogDailyRewards() {

        dialog = new CustomeDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.daily_rewards_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        if (puzzleApplication.dataManager.getRewardedAd() == null) {
            puzzleApplication.dataManager.createRewardedAd();
        }

        // Clears any box left pending by an earlier ad, so the new dialog accepts clicks again;
        // the OK button of showDialogGiftOpen reopens this dialog.
        gift_box_open = 0;

        // When all four boxes are already open, the instruction text asks the user to come back
        // tomorrow; the boxes are still drawn, but clicks on open boxes are ignored.
        if (puzzleApplication.dataManager.gift_box_1_state == 1
                && puzzleApplication.dataManager.gift_box_2_state == 1
                && puzzleApplication.dataManager.gift_box_3_state == 1
                && puzzleApplication.dataManager.gift_box_4_state == 1) {

            TextView txtInstructUser = dialog.findViewById(R.id.txtInstructUser);
            txtInstructUser.setText("Come tomorrow for more!");
        }

        // Each box starts visible with its spinner hidden. A spinner replaces its box only while
        // that box's ad countdown runs.
        ImageView gift_box_1 = dialog.findViewById(R.id.gift_box_1);
        ProgressBar progressBarGiftBox1 = dialog.findViewById(R.id.progressBarGiftBox1);
        gift_box_1.setVisibility(View.VISIBLE);
        progressBarGiftBox1.setVisibility(View.INVISIBLE);

        ImageView gift_box_2 = dialog.findViewById(R.id.gift_box_2);
        ProgressBar progressBarGiftBox2 = dialog.findViewById(R.id.progressBarGiftBox2);
        gift_box_2.setVisibility(View.VISIBLE);
        progressBarGiftBox2.setVisibility(View.INVISIBLE);

        ImageView gift_box_3 = dialog.findViewById(R.id.gift_box_3);
        ProgressBar progressBarGiftBox3 = dialog.findViewById(R.id.progressBarGiftBox3);
        gift_box_3.setVisibility(View.VISIBLE);
        progressBarGiftBox3.setVisibility(View.INVISIBLE);

        ImageView gift_box_4 = dialog.findViewById(R.id.gift_box_4);
        ProgressBar progressBarGiftBox4 = dialog.findViewById(R.id.progressBarGiftBox4);
        gift_box_4.setVisibility(View.VISIBLE);
        progressBarGiftBox4.setVisibility(View.INVISIBLE);

        switch (puzzleApplication.dataManager.gift_box_1_state) {
            case 0: {
                gift_box_1.setImageResource(R.drawable.gift_box_1);
                break;
            }
            case 1: {
                gift_box_1.setImageResource(R.drawable.gift_box_1_open);
                break;
            }
            case 2: {
                gift_box_1.setImageResource(R.drawable.gift_box_1_ad);
                break;
            }
        }

        switch (puzzleApplication.dataManager.gift_box_2_state) {
            case 0: {
                gift_box_2.setImageResource(R.drawable.gift_box_2);
                break;
            }
            case 1: {
                gift_box_2.setImageResource(R.drawable.gift_box_2_open);
                break;
            }
            case 2: {
                gift_box_2.setImageResource(R.drawable.gift_box_2_ad);
                break;
            }
        }

        switch (puzzleApplication.dataManager.gift_box_3_state) {
            case 0: {
                gift_box_3.setImageResource(R.drawable.gift_box_3);
                break;
            }
            case 1: {
                gift_box_3.setImageResource(R.drawable.gift_box_3_open);
                break;
            }
            case 2: {
                gift_box_3.setImageResource(R.drawable.gift_box_3_ad);
                break;
            }
        }

        switch (puzzleApplication.dataManager.gift_box_4_state) {
            case 0: {
                gift_box_4.setImageResource(R.drawable.gift_box_4);
                break;
            }
            case 1: {
                gift_box_4.setImageResource(R.drawable.gift_box_4_open);
                break;
            }
            case 2: {
                gift_box_4.setImageResource(R.drawable.gift_box_4_ad);
                break;
            }
        }

        ImageView closeDialogButton = dialog.findViewById(R.id.dialogCloseButton);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Box 1 handler, and the pattern the other three boxes copy. It acts only when no box is
        // pending and this box is at 0 or 2. Setting gift_box_open to 1 first is what routes a
        // later reward in onUserEarnedReward to this box.
        gift_box_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gift_box_open == 0) {
                    if (puzzleApplication.dataManager.gift_box_1_state == 0 || puzzleApplication.dataManager.gift_box_1_state == 2) {
                        System.out.println("gift_box_1 CLICKED");
                        gift_box_open = 1;
                        if (puzzleApplication.dataManager.gift_box_1_state == 2) {

                            // The ad path needs the load-failure flag clear and a loaded ad. It
                            // then runs the same 4-second countdown as the coins dialog and shows
                            // the ad on the second tick. The box is opened later in
                            // onUserEarnedReward, not here.
                            if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad() && puzzleApplication.dataManager.getRewardedAd() != null) {
                                long millsInFuture = TimeUnit.SECONDS.toMillis(4);

                                gift_box_1.setVisibility(View.INVISIBLE);
                                progressBarGiftBox1.setVisibility(View.VISIBLE);

                                new CountDownTimer(millsInFuture, 1000) {

                                    int tick = 0;

                                    public void onTick(long millisUntilFinished) {
                                        tick++;
                                        if (tick == 2) {
                                            puzzleApplication.dataManager.getRewardedAd().show(CategoriesActivity.this, CategoriesActivity.this);
                                        }
                                    }

                                    public void onFinish() {
                                        gift_box_1.setVisibility(View.VISIBLE);
                                        progressBarGiftBox1.setVisibility(View.INVISIBLE);
                                    }

                                }.start();
                            } else if (puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {
                                // Both not-ready branches set gift_box_open back to 0, so the user
                                // can tap this box or another one again. When the load failed, a
                                // new ad is also requested.
                                puzzleApplication.dataManager.createRewardedAd();
                                Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            } else {
                                Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            }

                        } else {

                            // The dialog is dismissed before showDialogGiftOpen replaces the
                            // dialog field; in the reverse order, dismiss would close the new gift
                            // dialog instead.
                            dialog.dismiss();
                            // This check must run while this box is still 0. On the first box of a
                            // series it turns all four to 2, and the next lines set this box to 1.
                            // Starting from 0,0,0,0, opening box 1 leaves 1,2,2,2, so the other
                            // three now need ads.
                            checkForFirstOpenGift();

                            // generateRandomCoinsReward supplies the amount, which is added to the
                            // device bonuses wallet, and the counter is then rewritten from
                            // getWallet().
                            int coinsReward = puzzleApplication.dataManager.generateRandomCoinsReward();
                            puzzleApplication.dataManager.gift_box_1_state = 1;
                            showDialogGiftOpen(R.drawable.gift_box_1_coin, coinsReward);
                            puzzleApplication.dataManager.markGiftBoxState(1, 1);
                            puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);
                            coins.setText(puzzleApplication.dataManager.getWallet() + "");

                            Bundle bundle = new Bundle();
                            bundle.putString("giftbox", "gift box opened");
                            firebaseAnalytics.logEvent("giftbox_open", bundle);

                        }
                    }
                }
            }

        });

        // Same flow as box 1, using box 2's state field, drawables, spinner, gift_box_open value 2
        // and markGiftBoxState(2, ...).
        gift_box_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gift_box_open == 0) {
                    if (puzzleApplication.dataManager.gift_box_2_state == 0 || puzzleApplication.dataManager.gift_box_2_state == 2) {
                        System.out.println("gift_box_2 CLICKED");
                        gift_box_open = 2;
                        if (puzzleApplication.dataManager.gift_box_2_state == 2) {

                            if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad() && puzzleApplication.dataManager.getRewardedAd() != null) {
                                long millsInFuture = TimeUnit.SECONDS.toMillis(4);

                                gift_box_2.setVisibility(View.INVISIBLE);
                                progressBarGiftBox2.setVisibility(View.VISIBLE);

                                new CountDownTimer(millsInFuture, 1000) {

                                    int tick = 0;

                                    public void onTick(long millisUntilFinished) {
                                        tick++;
                                        if (tick == 2) {
                                            puzzleApplication.dataManager.getRewardedAd().show(CategoriesActivity.this, CategoriesActivity.this);
                                        }
                                    }

                                    public void onFinish() {
                                        gift_box_2.setVisibility(View.VISIBLE);
                                        progressBarGiftBox2.setVisibility(View.INVISIBLE);
                                    }

                                }.start();
                            } else if (puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {
                                puzzleApplication.dataManager.createRewardedAd();
                                Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            } else {
                                Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            }

                        } else {
                            dialog.dismiss();
                            checkForFirstOpenGift();

                            int coinsReward = puzzleApplication.dataManager.generateRandomCoinsReward();
                            puzzleApplication.dataManager.gift_box_2_state = 1;
                            showDialogGiftOpen(R.drawable.gift_box_2_coin, coinsReward);
                            puzzleApplication.dataManager.markGiftBoxState(2, 1);
                            puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);
                            coins.setText(puzzleApplication.dataManager.getWallet() + "");

                            Bundle bundle = new Bundle();
                            bundle.putString("giftbox", "gift box opened");
                            firebaseAnalytics.logEvent("giftbox_open", bundle);

                        }
                    }
                }
            }

        });

        // Same flow as box 1, using box 3's state field, drawables, spinner, gift_box_open value 3
        // and markGiftBoxState(3, ...).
        gift_box_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gift_box_open == 0) {
                    if (puzzleApplication.dataManager.gift_box_3_state == 0 || puzzleApplication.dataManager.gift_box_3_state == 2) {
                        System.out.println("gift_box_3 CLICKED");
                        gift_box_open = 3;
                        if (puzzleApplication.dataManager.gift_box_3_state == 2) {

                            if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad() && puzzleApplication.dataManager.getRewardedAd() != null) {
                                long millsInFuture = TimeUnit.SECONDS.toMillis(4);

                                gift_box_3.setVisibility(View.INVISIBLE);
                                progressBarGiftBox3.setVisibility(View.VISIBLE);

                                new CountDownTimer(millsInFuture, 1000) {

                                    int tick = 0;

                                    public void onTick(long millisUntilFinished) {
                                        tick++;
                                        if (tick == 2) {
                                            puzzleApplication.dataManager.getRewardedAd().show(CategoriesActivity.this, CategoriesActivity.this);
                                        }
                                    }

                                    public void onFinish() {
                                        gift_box_3.setVisibility(View.VISIBLE);
                                        progressBarGiftBox3.setVisibility(View.INVISIBLE);
                                    }

                                }.start();
                            } else if (puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {
                                puzzleApplication.dataManager.createRewardedAd();
                                Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            } else {
                                Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            }

                        } else {
                            dialog.dismiss();
                            checkForFirstOpenGift();

                            int coinsReward = puzzleApplication.dataManager.generateRandomCoinsReward();
                            puzzleApplication.dataManager.gift_box_3_state = 1;
                            showDialogGiftOpen(R.drawable.gift_box_3_coin, coinsReward);
                            puzzleApplication.dataManager.markGiftBoxState(3, 1);
                            puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);
                            coins.setText(puzzleApplication.dataManager.getWallet() + "");

                            Bundle bundle = new Bundle();
                            bundle.putString("giftbox", "gift box opened");
                            firebaseAnalytics.logEvent("giftbox_open", bundle);

                        }
                    }
                }
            }

        });

        // Same flow as box 1, using box 4's state field, drawables, spinner, gift_box_open value 4
        // and markGiftBoxState(4, ...).
        gift_box_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gift_box_open == 0) {
                    if (puzzleApplication.dataManager.gift_box_4_state == 0 || puzzleApplication.dataManager.gift_box_4_state == 2) {
                        System.out.println("gift_box_4 CLICKED");
                        gift_box_open = 4;
                        if (puzzleApplication.dataManager.gift_box_4_state == 2) {

                            if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad() && puzzleApplication.dataManager.getRewardedAd() != null) {
                                long millsInFuture = TimeUnit.SECONDS.toMillis(4);

                                gift_box_4.setVisibility(View.INVISIBLE);
                                progressBarGiftBox4.setVisibility(View.VISIBLE);

                                new CountDownTimer(millsInFuture, 1000) {

                                    int tick = 0;

                                    public void onTick(long millisUntilFinished) {
                                        tick++;
                                        if (tick == 2) {
                                            puzzleApplication.dataManager.getRewardedAd().show(CategoriesActivity.this, CategoriesActivity.this);
                                        }
                                    }

                                    public void onFinish() {
                                        gift_box_4.setVisibility(View.VISIBLE);
                                        progressBarGiftBox4.setVisibility(View.INVISIBLE);
                                    }

                                }.start();
                            } else if (puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {
                                puzzleApplication.dataManager.createRewardedAd();
                                Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            } else {
                                Toast.makeText(CategoriesActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            }

                        } else {
                            dialog.dismiss();
                            checkForFirstOpenGift();

                            int coinsReward = puzzleApplication.dataManager.generateRandomCoinsReward();
                            puzzleApplication.dataManager.gift_box_4_state = 1;
                            showDialogGiftOpen(R.drawable.gift_box_4_coin, coinsReward);
                            puzzleApplication.dataManager.markGiftBoxState(4, 1);
                            puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);
                            coins.setText(puzzleApplication.dataManager.getWallet() + "");

                            Bundle bundle = new Bundle();
                            bundle.putString("giftbox", "gift box opened");
                            firebaseAnalytics.logEvent("giftbox_open", bundle);

                        }
                    }
                }
            }

        });

        dialog.show();

    }

    /**
     * Shows a full-screen dialog with the box's coin image and the amount won. A reward of 50
     * shows "+50" and "Great! You receive 50 coins!". OK dismisses it and rebuilds the daily
     * rewards dialog, which then draws the box just opened as open and resets gift_box_open to 0.
     */
    private void showDialogGiftOpen(int gift_box_coin_id, int coins_reward) {

        dialog = new CustomeDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gift_open_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);

        ImageView gift_box_coin = dialog.findViewById(R.id.gift_box_coin_icon);
        gift_box_coin.setImageResource(gift_box_coin_id);

        TextView txtCoinsReward = dialog.findViewById(R.id.txtCoinsReward);
        txtCoinsReward.setText("+" + coins_reward);

        TextView txtInformUser = dialog.findViewById(R.id.txtInformUser);
        txtInformUser.setText("Great! You receive " + coins_reward + " coins!");


        CardView okButton = dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDialogDailyRewards();
            }
        });

        // A transparent window background means only the layout's own views are drawn over the
        // screen beneath.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    /**
     * Runs only when all four boxes are 0, which holds right after the daily reset in onCreate. It
     * then marks every box as needing an ad, both in memory and through markGiftBoxState, and the
     * caller sets the box being opened to 1. In the ad path the boxes already hold 2, so nothing
     * changes.
     */
    private void checkForFirstOpenGift() {
        if (puzzleApplication.dataManager.gift_box_1_state == 0
                && puzzleApplication.dataManager.gift_box_2_state == 0
                && puzzleApplication.dataManager.gift_box_3_state == 0
                && puzzleApplication.dataManager.gift_box_4_state == 0) {
            // this is the first gift open in this series

            puzzleApplication.dataManager.gift_box_1_state = 2;
            puzzleApplication.dataManager.markGiftBoxState(1, 2);
            puzzleApplication.dataManager.gift_box_2_state = 2;
            puzzleApplication.dataManager.markGiftBoxState(2, 2);
            puzzleApplication.dataManager.gift_box_3_state = 2;
            puzzleApplication.dataManager.markGiftBoxState(3, 2);
            puzzleApplication.dataManager.gift_box_4_state = 2;
            puzzleApplication.dataManager.markGiftBoxState(4, 2);
        }
    }

    /**
     * Sticky immersive mode hides both the status bar and the navigation bar. A swipe from the
     * edge shows them for a moment, and they hide again by themselves. The LAYOUT flags lay the
     * content out as if the bars were absent, so it does not shift when they appear.
     */
    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * Runs each time the screen returns. It preloads an interstitial when dataManager.human is set
     * and none is held, so the continue button can use one. It also undoes the continue button's
     * loading state and reloads everything shown from saved data.
     */
    @Override
    protected void onResume() {
        if (puzzleApplication.dataManager.human) {
            if (puzzleApplication.dataManager.getInterstitialAd() == null) {
                puzzleApplication.dataManager.createInterstitialAd();
            }
        }

        // Any box whose ad was never completed is released here, so gift box clicks work again
        // after returning from another screen or an ad.
        gift_box_open = 0;

        coins.setText(puzzleApplication.dataManager.getWallet() + "");

        super.onResume();

        // The slide animations are applied to the transition into this screen.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        hideNavigationBar();

        // Reverses the disable, hide and spinner steps of the continue button's click handler.
        findViewById(R.id.progressPlayButton).setEnabled(true);
        findViewById(R.id.progressPlayButton).setVisibility(View.VISIBLE);
        findViewById(R.id.progressBarPlayContinueSolving).setVisibility(View.INVISIBLE);

        // Reloading also resets currentPuzzleInProgressIndex to the last saved puzzle, so a
        // position chosen with the arrows is not kept across resumes.
        puzzlesInProgressEntity = loadPuzzlesInProgress();

        adapter.onResumeCategoriesActivity();
        adapter.notifyDataSetChanged();

        if (puzzleApplication.dataManager.checkIfAllGiftBoxesAreOpen()) {
            giftIcon.setVisibility(View.GONE);
        } else {
            giftIcon.setVisibility(View.VISIBLE);
        }

        // After a fling, this overrides the gift icon choice made just above, and it also hides
        // the panel that loadPuzzlesInProgress may have made visible.
        if (categoriesScrolled) {
            inProgressPanel.setVisibility(View.INVISIBLE);
            giftIcon.setVisibility(View.GONE);
        }

        puzzleApplication.dataManager.logEventToDatabase("onResume -CategoriesActivity, coins: " + coins.getText());

        // Stores this screen's name in the shared dataManager.
        puzzleApplication.dataManager.previousActivity = "CategoriesActivity";
    }

    /**
     * The closing transition uses the same slide animations as opening.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * super is not called, so Back never simply finishes this activity. It sends the same
     * CLEAR_TOP, EXIT=true intent to MainActivity as the logo does.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    /**
     * Called through the listener passed to the rewarded ad's show call, and it branches on
     * gift_box_open. At 0 the reward is the 20 coins for the coins dialog. Values 1 to 4 open that
     * gift box, just as the no-ad path in showDialogDailyRewards does. Any other value does
     * nothing. gift_box_open is not cleared here; the next daily dialog or onResume clears it.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        Log.i(TAG, "onUserEarnedReward");

        int coinsReward = puzzleApplication.dataManager.generateRandomCoinsReward();
        Bundle bundle;


        switch (gift_box_open) {

            case 0: {
                // A fixed 20 coins go to the wallet, and videoForFreeCoinsWatched records the
                // watch. The counter text is not changed in this method; onResume later rewrites
                // it from getWallet.
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(20);
                puzzleApplication.dataManager.videoForFreeCoinsWatched();
                puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins - onUserEarnedReward +20 coins");
                break;
            }

            case 1: {
                // Dismiss first, because showDialogGiftOpen replaces the dialog field. Then the
                // box is marked open, the gift dialog is shown with the random amount, the coins
                // are added, the state is saved and the analytics event is logged.
                dialog.dismiss();
                checkForFirstOpenGift();

                puzzleApplication.dataManager.gift_box_1_state = 1;
                showDialogGiftOpen(R.drawable.gift_box_1_coin, coinsReward);

                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);

                puzzleApplication.dataManager.markGiftBoxState(1, 1);

                bundle = new Bundle();
                bundle.putString("giftbox", "gift box opened");
                firebaseAnalytics.logEvent("giftbox_open", bundle);
                break;

            }

            // Same steps as case 1, for box 2.
            case 2: {
                dialog.dismiss();
                checkForFirstOpenGift();

                puzzleApplication.dataManager.gift_box_2_state = 1;
                showDialogGiftOpen(R.drawable.gift_box_2_coin, coinsReward);

                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);

                puzzleApplication.dataManager.markGiftBoxState(2, 1);

                bundle = new Bundle();
                bundle.putString("giftbox", "gift box opened");
                firebaseAnalytics.logEvent("giftbox_open", bundle);
                break;

            }

            // Same steps as case 1, for box 3.
            case 3: {
                dialog.dismiss();
                checkForFirstOpenGift();

                puzzleApplication.dataManager.gift_box_3_state = 1;
                showDialogGiftOpen(R.drawable.gift_box_3_coin, coinsReward);

                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);

                puzzleApplication.dataManager.markGiftBoxState(3, 1);

                bundle = new Bundle();
                bundle.putString("giftbox", "gift box opened");
                firebaseAnalytics.logEvent("giftbox_open", bundle);
                break;

            }

            // Same steps as case 1, for box 4.
            case 4: {
                dialog.dismiss();
                checkForFirstOpenGift();

                puzzleApplication.dataManager.gift_box_4_state = 1;
                showDialogGiftOpen(R.drawable.gift_box_4_coin, coinsReward);

                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);

                puzzleApplication.dataManager.markGiftBoxState(4, 1);

                bundle = new Bundle();
                bundle.putString("giftbox", "gift box opened");
                firebaseAnalytics.logEvent("giftbox_open", bundle);
                break;

            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        puzzleApplication.dataManager.logEventToDatabase("onPause -CategoriesActivity");
    }

    /**
     * Looks up the puzzle by id and starts GameActivity. The extras carry the difficulty as
     * puzzlePiecesNumber, the id, and startNewPuzzle=false, which marks the launch as a
     * continuation.
     */
    private void continueSolvingPuzzle(String puzzleId) {
        Intent intent = new Intent(CategoriesActivity.this, GameActivity.class);

        PuzzleEntity puzzleEntity;
        Bundle bundle = new Bundle();

        puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzleId);

        bundle.putInt("puzzlePiecesNumber", (puzzleEntity.getDifficulty()));
        bundle.putString("puzzleId", (puzzleEntity.getPuzzleId()));
        bundle.putBoolean("startNewPuzzle", false);
        intent.putExtras(bundle);

        startActivity(intent);

        // Prints the whole list of puzzle ids in progress after the launch.
        System.out.println(puzzlesInProgressEntity.getAllPuzzles());
    }

    /**
     * Reads the JSON under "puzzlesInProgress" and parses it with Gson. Gson returns null when the
     * stored string is null. For a non-empty list it selects the last id, updates the panel text
     * and image, marks the left arrow inactive, enables the right arrow only when there are at
     * least two puzzles, and shows the panel. Otherwise the panel is hidden. With three ids the
     * index becomes 2, the left arrow is inactive and the right arrow is active.
     */
    private PuzzlesInProgressEntity loadPuzzlesInProgress() {
        SharedPreferences sharedPreferences = getSharedPreferences("alternate_db", MODE_PRIVATE);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the target type passed to fromJson.
        Type type = new TypeToken<PuzzlesInProgressEntity>() {
        }.getType();

        PuzzlesInProgressEntity puzzlesInProgressEntityFromDatabase = gson.fromJson(sharedPreferences.getString("puzzlesInProgress", null), type);

        // Both a missing entry and an empty list count as nothing in progress, which hides the
        // panel.
        if (puzzlesInProgressEntityFromDatabase != null && puzzlesInProgressEntityFromDatabase.getAllPuzzles().size() > 0) {
            currentPuzzleInProgressIndex = puzzlesInProgressEntityFromDatabase.getAllPuzzles().size() - 1;

            PuzzleEntity puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzlesInProgressEntityFromDatabase.getAllPuzzles().get(currentPuzzleInProgressIndex));

            progressPercentTxt.setText(puzzleEntity.getCurrentlyPlaying() + "%");

            // Same asynchronous image load as the arrow handlers, so the displayed puzzle's bitmap
            // and URL are also stored in dataManager.
            Glide.with(this)
                    .asBitmap()
                    .load(puzzleEntity.getPuzzleImageUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            puzzleApplication.dataManager.setCurrentPuzzlePicture(bitmap);
                            puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());
                            currentPuzzleInProgressPicture.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

            inProgressLeftButton.setImageResource(R.drawable.progress_panel_left_button_inactive);

            if (puzzlesInProgressEntityFromDatabase.getAllPuzzles().size() == 1) {
                inProgressRightButton.setImageResource(R.drawable.progress_panel_right_button_inactive);
            } else {
                inProgressRightButton.setImageResource(R.drawable.progress_panel_right_button);
            }

            inProgressPanel.setVisibility(View.VISIBLE);
        } else {
            inProgressPanel.setVisibility(View.INVISIBLE);
        }

        // The parsed object is returned even when its list is empty; the caller stores it in
        // puzzlesInProgressEntity.
        return puzzlesInProgressEntityFromDatabase;
    }

}
