/*
 * Runs the main puzzle library screen: a two-column grid of puzzle cards, a panel for resuming
 * puzzles in progress, a coin wallet with rewarded-ad and purchase dialogs, a four-box daily gift
 * dialog, and forced-update and rate-app prompts. Most lasting state lives in the application's
 * dataManager and in the "alternate_db" shared preferences, and the activity mirrors parts of it
 * in fields such as the in-progress index, the pending gift box and the panel-dismissed flag.
 * onCreate wires the views and, when dataManager reports a new day, rotates the stored order of
 * library puzzle ids. onResume rebuilds the card list from those ids and decides which prompts to
 * show. Rewarded ads shown here all report back to onUserEarnedReward, which reads gift_box_open
 * to tell a plain coin reward from a gift-box reward.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.facebook.appevents.AppEventsLogger;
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
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlesInProgressEntity;
import com.jaltatra.jigsaw.puzzle.game.recyclerview.LibraryRecViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every rewarded ad shown from this screen passes the activity itself as the reward listener, so
 * all rewarded payouts arrive in onUserEarnedReward below.
 */
public class LibraryActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * blanket and arrow are hidden in onCreate and become visible only while the not-enough-coins
     * dialog is open; its dismiss listener hides them again.
     */
    private ImageView blanket;
    private ImageView arrow;
    /**
     * Holds the most recently built custom dialog. Each show-dialog method replaces it, and the
     * gift handlers and onUserEarnedReward dismiss whatever it holds at that moment, so the order
     * in which dialogs are created decides which one gets closed.
     */
    private CustomeDialog dialog;
    private RecyclerView libraryRecView;
    /**
     * The three bottom navigation buttons open the in-progress list, the user's own puzzles and
     * the categories screen.
     */
    ImageView categoriesButton;
    ImageView myPuzzlesButton;
    ImageView inProgressButton;
    /**
     * Wallet label, refreshed from dataManager in onCreate, in onResume and after each free
     * gift-box opening.
     */
    private TextView coins;
    LibraryRecViewAdapter adapter;
    private String TAG = "--->AdMob";
    /**
     * Bound to the same view id as giftIcon below; this reference gets the click listener that
     * opens the daily rewards dialog, while giftIcon is used to show or hide the icon.
     */
    ImageView gift_icon;

    /**
     * Snapshot of the "finishedPuzzlesCount" preference taken in each onResume and compared
     * against the rate-prompt thresholds there.
     */
    private int finishedPuzzlesCount;

    /**
     * Event logger used only to send the "StartTrial" event from
     * logPuzzle_StartTrialStandartEvent.
     */
    private AppEventsLogger logger;

    FirebaseAnalytics firebaseAnalytics;

    /**
     * Application object whose dataManager holds the wallet, ads, billing client, gift-box states,
     * puzzle lookups and the stored library order shared with other screens.
     */
    private PuzzleApplication puzzleApplication = (PuzzleApplication)this.getApplication();

    /**
     * In-progress puzzle ids read from preferences as JSON; reloaded in onCreate and again in
     * every onResume, and indexed by currentPuzzleInProgressIndex.
     */
    PuzzlesInProgressEntity puzzlesInProgressEntity = null;

    ImageButton inProgressLeftButton;
    ImageButton inProgressRightButton;
    ImageView currentPuzzleInProgressPicture;
    /**
     * Position inside the in-progress id list shown in the panel. loadPuzzlesInProgress starts it
     * at the last element; the right button moves it toward 0 and the left button toward the end.
     */
    int currentPuzzleInProgressIndex;
    TextView progressPercentTxt;
    CardView inProgressPanel;
    /**
     * Created as an empty Dialog in onCreate so isShowing can be called in onResume before any
     * prompt exists; showRateAppDialog replaces it with the real prompt.
     */
    Dialog rateAppDialog;
    private SharedPreferences sharedPreferences;
    private TextView txtCancel;

    /**
     * Covers the screen behind the in-progress panel and is shown and hidden together with it.
     */
    private ImageView inProgressPanelBlanket;

    /**
     * Card data for the grid, cleared and refilled in onResume in the order of the stored library
     * id list.
     */
    private ArrayList<PuzzleEntity> libraryPuzzles = new ArrayList<>();

    ImageView giftIcon;
    /**
     * 0 means no gift box is waiting for an ad reward, so a rewarded ad pays the flat 20 coins; 1
     * to 4 name the box whose rewarded ad is in flight. A nonzero value also makes every box's
     * click handler ignore further taps.
     */
    int gift_box_open = 0;
    /**
     * Set by the first fling of the grid; from then on the gift icon stays hidden for the rest of
     * this activity instance, including across onResume.
     */
    private boolean libraryScrolled = false;

    /**
     * Mirror of the "appRated" preference, reread in onResume; once true no rate prompt is shown.
     */
    private boolean appRated = false;

    /**
     * Once true, loadPuzzlesInProgress stops making the in-progress panel visible. It is set by
     * the cancel text, by the play button and by every onPause, so the panel pops up on its own
     * only before the activity has first paused.
     */
    private boolean txtCancelPressed = false;

    /**
     * Binds every view and listener, starts billing and, for users flagged as human, ad
     * initialization, then loads the in-progress panel, checks for a forced update, resets the
     * gift boxes on a new reward day and rotates the library order on a new day. The card list
     * itself is filled later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);

        // newLogger is a static factory, so the uninitialized field on the left does not matter;
        // the result is an event logger bound to this activity.
        logger = logger.newLogger(this);

        // Same preference file that loadPuzzlesInProgress and the rate-prompt code read; kept in a
        // field for onResume and the rate dialog.
        sharedPreferences = getSharedPreferences("alternate_db", MODE_PRIVATE);

        // Stops the application-level loading timer, if one was started before this screen, so it
        // does not keep running once the library is on screen.
        if (puzzleApplication.loadingTimer != null) {
            puzzleApplication.loadingTimer.cancel();
            puzzleApplication.loadingTimer.purge();
        }

        // Preference flag that gates Mobile Ads initialization below; onResume uses dataManager's
        // own human flag for creating interstitial ads.
        boolean human = getSharedPreferences("alternate_db", MODE_PRIVATE).getBoolean("HUMAN", false);

        // Hides the status bar for this window; hideNavigationBar later hides the navigation bar
        // as well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_library);

        blanket = findViewById(R.id.blanket);
        arrow = findViewById(R.id.arrow);

        inProgressPanelBlanket = findViewById(R.id.inProgressPanelBlanket);
        // An empty listener still makes the blanket clickable, so it swallows taps instead of
        // letting them reach the grid underneath while the panel is open.
        inProgressPanelBlanket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        txtCancel = findViewById(R.id.txtCancel);
        // Closing the panel also sets txtCancelPressed, so later reloads in onResume keep it
        // hidden.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inProgressPanelBlanket.setVisibility(View.INVISIBLE);
                inProgressPanel.setVisibility(View.INVISIBLE);
                txtCancelPressed = true;
            }
        });


        // Both start hidden and are shown only by showDialogNotEnoughCoins.
        blanket.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);

        // The billing client is built first so the connect call that follows has a client to
        // connect.
        puzzleApplication.dataManager.billingClientBuilder();

        puzzleApplication.dataManager.connectToGooglePlayBilling();

        gift_icon = findViewById(R.id.gift_icon);
        // No gift box can be pending on a freshly created screen.
        gift_box_open = 0;

        libraryRecView = findViewById(R.id.contactsRecView);
        // Fling listener used only to notice the first fling of the grid and hide the gift icon
        // for good.
        libraryRecView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (libraryScrolled == false) {
                    giftIcon.setVisibility(View.GONE);
                    libraryScrolled = true;
                }

                // Returning false tells RecyclerView the fling was not consumed, so normal fling
                // scrolling still happens.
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
        categoriesButton = findViewById(R.id.categoriesButton);

        coins = findViewById(R.id.categoriesActivityCoinsTxt);
        // Appending an empty string turns the wallet value into text for the label.
        coins.setText(puzzleApplication.dataManager.getWallet() + "");

        // The adapter gets the finalPuzzleInCategories flag, which the span lookup below reads
        // again when it sizes the first cell.
        adapter = new LibraryRecViewAdapter(LibraryActivity.this, puzzleApplication.dataManager.finalPuzzleInCategories);

        // The list starts empty here; onResume fills it and notifies the adapter.
        adapter.setPuzzles(libraryPuzzles);
        libraryRecView.setAdapter(adapter);

        // Two columns; with the lookup below, a first cell that spans both takes a full row, so
        // later cards start on the next row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 spans both columns when finalPuzzleInCategories is set
                    return ( position == 0 && puzzleApplication.dataManager.finalPuzzleInCategories) ? 2 : 1;
                }
            }
        );
        libraryRecView.setLayoutManager(layoutManager);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        giftIcon = findViewById(R.id.gift_icon);

        // Hides the gift icon once dataManager reports all boxes open; onResume repeats this
        // check.
        if (puzzleApplication.dataManager.checkIfAllGiftBoxesAreOpen()) {
            giftIcon.setVisibility(View.GONE);
        } else {
            giftIcon.setVisibility(View.VISIBLE);
        }

        // Tapping the logo does the same as the back button: it returns to MainActivity with
        // CLEAR_TOP and the "EXIT" extra.
        findViewById(R.id.logo).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                puzzleApplication.dataManager.logEventToDatabase("EXIT button pressed!");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT",true);
                startActivity(intent);
            }
        });

        findViewById(R.id.gearOptions).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                startActivity(new Intent(LibraryActivity.this, OptionsActivity.class));
            }
        });

        // Tapping the coins panel opens the watch-ad-or-buy dialog.
        findViewById(R.id.categoriesCoinsPannel).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                showDialogWatchAdToEarnCoins();
            }
        });

        // Mobile Ads starts only for users whose preference flag is set.
        if (human == true) {

            // The completion callback just logs each ad adapter's description and latency to
            // logcat.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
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
            });

        }

        // Applied again in every onResume.
        hideNavigationBar();

        puzzleApplication.dataManager.logEventToDatabase("onCreate -LibraryActivity, coins: " + coins.getText());

        // Empty listener so taps on the panel's background are consumed instead of falling through
        // to the blanket or grid.
        inProgressPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        gift_icon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                showDialogDailyRewards();


            }
        });

        // Resumes the selected in-progress puzzle, showing an interstitial ad first when one is
        // loaded and the ad gates allow it; otherwise it opens the game at once.
        findViewById(R.id.progressPlayButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                Bundle bundle = new Bundle();
                bundle.putString("continue", "button play continue");
                firebaseAnalytics.logEvent("button_play_continue_solving",bundle);

                // The button is disabled and hidden and a spinner shown so a second tap cannot
                // start the game twice; onResume restores the button.
                findViewById(R.id.progressPlayButton).setEnabled(false);
                findViewById(R.id.progressPlayButton).setVisibility(View.INVISIBLE);

                // Keeps the panel from reappearing when the game screen returns and onResume
                // reloads the in-progress list.
                txtCancelPressed = true;

                findViewById(R.id.progressBarPlayContinueSolving).setVisibility(View.VISIBLE);

                // Both conditions were set just above, so this check passes whenever it is
                // reached; the ad gates inside decide whether an ad is shown.
                if (findViewById(R.id.progressPlayButton).getVisibility() == View.INVISIBLE && findViewById(R.id.progressBarPlayContinueSolving).getVisibility() == View.VISIBLE) {

                    if (puzzleApplication.dataManager.getInterstitialAd() != null) {

                        // An ad is shown only when the counter from getMinutesWithoutSeeingAds has
                        // reached timeIntervalFor_Ad4 and is30SecondsPassedAfterWatheedAd also
                        // allows it.
                        if (puzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= puzzleApplication.dataManager.timeIntervalFor_Ad4) {
                            if (puzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()) {

                                // The callback must be set before show runs below; both the
                                // dismiss and the failure paths end by opening the puzzle, so the
                                // user reaches the game either way.
                                puzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Log.d("---AdMob", "The ad was dismissed.");

                                        // Dismissal restarts the ad-free counter and records the
                                        // watch time before the game opens.
                                        puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                        puzzleApplication.dataManager.setWatchedAdTime();
                                        // Uses the index at the moment the ad closes, which is the
                                        // puzzle selected when the button was tapped.
                                        continueSolvingPuzzle(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Log.d("---AdMob", "The ad failed to show.");

                                        continueSolvingPuzzle(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the stored ad once it shows keeps it from being
                                        // shown twice; onResume creates a new one when the ad is
                                        // gone.
                                        puzzleApplication.dataManager.setInterstitialAd( null);
                                        puzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                        puzzleApplication.dataManager.setWatchedAdTime();

                                        Bundle bundle = new Bundle();
                                        bundle.putString("continue", "continue puzzle ad");
                                        firebaseAnalytics.logEvent("interstitial_ad_shown_continue",bundle);

                                        Log.d("---AdMob", "The ad was shown.");



                                    }
                                });


                                // A two-second countdown with an empty onTick serves as a delay
                                // while the spinner is visible; the ad is shown only in onFinish.
                                long millisInFuture = TimeUnit.SECONDS.toMillis(2);
                                new CountDownTimer(millisInFuture, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The interstitial is read again from dataManager here,
                                        // two seconds after the checks above.
                                        puzzleApplication.dataManager.getInterstitialAd().show(LibraryActivity.this);
                                        puzzleApplication.dataManager.setWatchedAdTime();
                                    }
                                }.start();

                                // Returning here keeps the handler from falling through to the
                                // immediate continue below; the ad callbacks start the game
                                // instead.
                                return;

                            }
                        }
                    }
                }

                // Reached when there is no loaded ad or either gate fails; the puzzle opens
                // without an ad.
                Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                continueSolvingPuzzle(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));

            }
        });

        // The first load runs before any pause, so txtCancelPressed is still false and the panel
        // is shown if there are puzzles in progress.
        puzzlesInProgressEntity = loadPuzzlesInProgress();

        // Left moves to the next index and right to the previous one; see onLeftButtonPressed and
        // onRightButtonPressed.
        inProgressLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonPressed();
            }
        });

        inProgressRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButtonPressed();
            }
        });

        // The forced-update dialog cannot be cancelled, so when it appears the user can only take
        // the update path.
        if (checkForUpdate()) {
            showUpdateAppDialog();
        }

        // On a new reward day all four gift boxes go back to state 0 (closed) both in memory and
        // in storage, so the next first opening is free again.
        if (puzzleApplication.dataManager.checkForDailyRewards()) {
            puzzleApplication.dataManager.gift_box_1_state = 0;
            puzzleApplication.dataManager.markGiftBoxState(1, 0);
            puzzleApplication.dataManager.gift_box_2_state = 0;
            puzzleApplication.dataManager.markGiftBoxState(2, 0);
            puzzleApplication.dataManager.gift_box_3_state = 0;
            puzzleApplication.dataManager.markGiftBoxState(3, 0);
            puzzleApplication.dataManager.gift_box_4_state = 0;
            puzzleApplication.dataManager.markGiftBoxState(4, 0);
        }

        // Once per new day the stored library order is rotated: the ids the user already scrolled
        // past, plus three, move to the end of the list, so the next visit starts with cards not
        // yet seen.
        if (puzzleApplication.dataManager.checkForNextDayLibraryOpen()) {

            int extraPuzzles = 3;

            // Highest grid position reached on the last visit, saved by onPause from the adapter.
            int librarRecViewLastMaximumPosition = puzzleApplication.dataManager.readLibraryRecViewLastMaximumPosition();

            // Example: a last position of 10 stores 13 as the scrolling progress, which the check
            // further down compares against the remaining id count.
            puzzleApplication.dataManager.updateLibraryRecViewScrollingProgress(librarRecViewLastMaximumPosition + extraPuzzles);

            List<String> allLibraPuzzleIds = puzzleApplication.dataManager.readLibraryActivityPuzzlesIdList();

            // Works on a copy so the list returned by dataManager is left untouched.
            List<String> tempListOfAllLibraPuzzleIds = new ArrayList<>();
            tempListOfAllLibraPuzzleIds.addAll(allLibraPuzzleIds);

            int lastPositionForExchange = 100;

            // Example: with 50 ids and a last position of 10, pageSize is 13, so the first 13 ids
            // are moved.
            int pageSize = librarRecViewLastMaximumPosition + extraPuzzles;

            // When pageSize reaches the list size the block is set to 100 ids; if the list holds
            // no more than 100, pageSize becomes 0 and nothing moves. Example: 40 ids and last
            // position 38 give 41, then 100, then 0. With 150 ids and pageSize 160, the first 100
            // move.
            if (pageSize >= allLibraPuzzleIds.size()) {
                pageSize = lastPositionForExchange;

                if (lastPositionForExchange >= allLibraPuzzleIds.size()) {
                    pageSize = 0;
                }
            }

            // subList is a view of the copy, so it is copied into its own list before the copy is
            // changed below.
            List<String> listSubPuzzleIds = tempListOfAllLibraPuzzleIds.subList(0, pageSize);

            ArrayList<String> arrayListSubPuzzleIds = new ArrayList<>();
            arrayListSubPuzzleIds.addAll(listSubPuzzleIds);

            // Removing the block and appending it again moves those ids from the front to the end
            // while keeping their order.
            tempListOfAllLibraPuzzleIds.removeAll(arrayListSubPuzzleIds);

            tempListOfAllLibraPuzzleIds.addAll(arrayListSubPuzzleIds);

            //remove cards which are in progress
            tempListOfAllLibraPuzzleIds.removeAll(puzzleApplication.dataManager.readInProgressPuzzles());

            // When the progress value reaches the remaining id count, the saved list is emptied
            // and progress reset to 0; an empty saved list makes onResume build a fresh shuffled
            // list of unplayed puzzles.
            if (puzzleApplication.dataManager.readLibraryRecViewScrollingProgress() >= tempListOfAllLibraPuzzleIds.size()) {
                tempListOfAllLibraPuzzleIds = new ArrayList<>();
                puzzleApplication.dataManager.resetLibraryRecViewScrollingProgress(0);
            }

            puzzleApplication.dataManager.saveLibraryActivityPuzzlesIdList(tempListOfAllLibraPuzzleIds);

            // Resets the saved maximum so the next day's rotation counts only scrolling done from
            // now on.
            puzzleApplication.dataManager.resetLibraryRecViewLastMaximumPosition(0);

        }


        inProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LibraryActivity.this, InProgressPuzzlesActivity.class));
            }
        });

        myPuzzlesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LibraryActivity.this, MyPuzzlesActivity.class));
            }
        });

        categoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LibraryActivity.this, CategoriesActivity.class);
                // REORDER_TO_FRONT brings an existing CategoriesActivity forward instead of
                // stacking a new one; startActivityIfNeeded is used with request code 0.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityIfNeeded(intent, 0);
            }
        });


        // Placeholder dialog so rateAppDialog.isShowing() in onResume has an object to ask before
        // any prompt was built.
        rateAppDialog = new Dialog(this);

    }

    /**
     * Shows a non-cancelable dialog comparing the bundled app_version string with
     * dataManager.AppVersion and offers one button that opens dataManager.UpdateURL. The button
     * does not dismiss the dialog, so it stays up when the user comes back.
     */
    private void showUpdateAppDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_app_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        Button updateButton = dialog.findViewById(R.id.updateButton);

        TextView textView = dialog.findViewById(R.id.oldVersionNewVersion);
        // Shows the installed version from resources next to the remote version that
        // checkForUpdate compared against.
        textView.setText("old v " + getString(R.string.app_version) + " - new v " + puzzleApplication.dataManager.AppVersion);

        puzzleApplication.dataManager.logEventToDatabase("showUpdateAppDialog");

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(puzzleApplication.dataManager.UpdateURL));
                try {
                    // Tries the Play Store app first by setting its package on a copy of the
                    // intent; if no such activity exists, the original intent without a package
                    // lets any app that handles the URL open it.
                    startActivity(new Intent(intent).setPackage("com.android.vending"));
                } catch (ActivityNotFoundException e) {
                    startActivity(intent);
                }

                puzzleApplication.dataManager.logEventToDatabase("showUpdateAppDialog -Update button pressed!");

            }
        });

        dialog.show();

    }

    /**
     * Returns true only when dataManager holds a non-null remote version that differs from
     * app_version ignoring case, and ForceUpdate equals "true" ignoring case. Example: remote
     * "2.1", local "2.0" and ForceUpdate "TRUE" give true; the same versions with ForceUpdate null
     * give false.
     */
    private boolean checkForUpdate() {

        boolean returnValue = false;

        if (puzzleApplication.dataManager.AppVersion != null) {
            if (!puzzleApplication.dataManager.AppVersion.equalsIgnoreCase(getString(R.string.app_version))
                    && puzzleApplication.dataManager.ForceUpdate != null && puzzleApplication.dataManager.ForceUpdate.equalsIgnoreCase("true")) {

                returnValue = true;

            }
        }

        return returnValue;

    }

    /**
     * Moves the panel one step toward index 0, updates the progress text and picture, and switches
     * the arrow images at the ends. Does nothing when the index is already 0.
     */
    private void onRightButtonPressed() {

        System.out.println("Right button pressed!!!");

        // Example: with three puzzles and index 2, one tap moves to 1 and another to 0; a third
        // tap fails this check and changes nothing.
        if (currentPuzzleInProgressIndex - 1 >= 0) {

            currentPuzzleInProgressIndex--;
            PuzzleEntity puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));

            // getCurrentlyPlaying supplies the percentage shown on the panel.
            progressPercentTxt.setText("Progress: " + puzzleEntity.getCurrentlyPlaying() + "%");

            // The picture saved on the device under puzzleId plus ".jpeg" is preferred; the remote
            // image loaded below is displayed only when no saved file is found.
            Uri puzzleUrl = puzzleApplication.dataManager.readImageUrlFromInternalStorage(puzzleEntity.getPuzzleId() + ".jpeg");

            if (puzzleUrl != null) {
                // ImageView skips a call with the same URI as before, so it is cleared first to
                // force the file to be read again.
                currentPuzzleInProgressPicture.setImageURI(null);
                currentPuzzleInProgressPicture.setImageURI(puzzleUrl);
            }

            // The remote image is always fetched, because dataManager keeps it and its URL as the
            // current puzzle picture even when the saved file is what is displayed.
            Glide.with(this).asBitmap().load(puzzleEntity.getPuzzleImageUrl()).into(new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    puzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                    puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());

                    if (puzzleUrl == null) {
                        currentPuzzleInProgressPicture.setImageBitmap(resource);
                    }

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            // Reaching index 0 greys out the right arrow because no earlier puzzle exists.
            if (currentPuzzleInProgressIndex == 0) {
                inProgressRightButton.setImageResource(R.drawable.puzzles_in_progress_right_button_inactive);
            }

            // With at least two puzzles, moving right always leaves a later index, so the left
            // arrow becomes active again.
            if (puzzlesInProgressEntity.getAllPuzzles().size() >= 2) {
                inProgressLeftButton.setImageResource(R.drawable.puzzles_in_progress_left_button);
            }

        }

    }

    /**
     * Mirror of onRightButtonPressed that moves one step toward the end of the list, with the same
     * picture handling, and greys out the left arrow at the last index.
     */
    private void onLeftButtonPressed() {

        System.out.println("Left button pressed!!!");

        // Example: with three puzzles and index 0, taps move to 1 and 2; at 2 this check fails and
        // the tap does nothing.
        if (currentPuzzleInProgressIndex + 1 < puzzlesInProgressEntity.getAllPuzzles().size()) {

            currentPuzzleInProgressIndex++;
            PuzzleEntity puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));

            progressPercentTxt.setText("Progress: " + puzzleEntity.getCurrentlyPlaying() + "%");

            Uri puzzleUrl = puzzleApplication.dataManager.readImageUrlFromInternalStorage(puzzleEntity.getPuzzleId() + ".jpeg");

            if (puzzleUrl != null) {
                currentPuzzleInProgressPicture.setImageURI(null);
                currentPuzzleInProgressPicture.setImageURI(puzzleUrl);
            }

            Glide.with(this).asBitmap().load(puzzleEntity.getPuzzleImageUrl()).into(new CustomTarget<Bitmap>() {


                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    puzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                    puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());

                    if (puzzleUrl == null) {
                        currentPuzzleInProgressPicture.setImageBitmap(resource);
                    }

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            // At the last index the left arrow is greyed out, matching the state
            // loadPuzzlesInProgress sets up.
            if (currentPuzzleInProgressIndex == puzzlesInProgressEntity.getAllPuzzles().size() - 1) {
                inProgressLeftButton.setImageResource(R.drawable.puzzles_in_progress_left_button_inactive);
            }

            // With at least two puzzles, moving left always leaves an earlier index, so the right
            // arrow becomes active.
            if (puzzlesInProgressEntity.getAllPuzzles().size() >= 2) {
                inProgressRightButton.setImageResource(R.drawable.puzzles_in_progress_right_button);
            }

        }

    }

    /**
     * Builds the coin dialog offering either a purchase through the billing client or a rewarded
     * ad worth 20 coins. The ad pays through onUserEarnedReward, which pays coins only while
     * gift_box_open is 0.
     */
    private void showDialogWatchAdToEarnCoins() {

        dialog = new CustomeDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.watch_ad_to_earn_coins_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        // Starts loading a rewarded ad as soon as the dialog opens so one may be ready by the time
        // the user taps.
        if (puzzleApplication.dataManager.getRewardedAd() == null) {
            puzzleApplication.dataManager.createRewardedAd();
        }

        TextView priceText = dialog.findViewById(R.id.priceText);

        TextView watchAdCoinsRewardTxt = dialog.findViewById(R.id.watchAdCoinsRewardTxt);
        // The 20 shown here matches the amount onUserEarnedReward adds in its case 0.
        watchAdCoinsRewardTxt.setText("    +" + 20 + "");

        // The price label is filled only when product details are loaded; otherwise it keeps the
        // layout's text.
        if (puzzleApplication.dataManager.getItemInfo() != null) {
            priceText.setText(puzzleApplication.dataManager.getItemInfo().getPrice());
        }

        CardView buyCoinsButton = dialog.findViewById(R.id.buyCoinsButton);
        buyCoinsButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {

                puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins - Buy 1000 coins button pressed!");

                // With billing disabled the user only gets a toast.
                if (puzzleApplication.dataManager.enableBilling) {

                    //launch purchase flow window
                    puzzleApplication.dataManager.getCurrentBillingClient().launchBillingFlow(LibraryActivity.this, BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(puzzleApplication.dataManager.getItemInfo())
                            .build());

                } else {
                    Toast.makeText(LibraryActivity.this, "This service coming soon!", Toast.LENGTH_SHORT).show();
                }


            }
        });

        ImageView dialogCloseButton = dialog.findViewById(R.id.dialogCloseButton);
        dialogCloseButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                dialog.dismiss();
                puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins -Close");
            }
        });

        ProgressBar progressBarEarnCoins = dialog.findViewById(R.id.progressBarEarnCoins);
        CardView watchAdButton = dialog.findViewById(R.id.watchAdButton);

        watchAdButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins - Button click");

                // checkForVideosForFreeCoins gates the daily allowance of rewarded videos;
                // onUserEarnedReward records each watched one through videoForFreeCoinsWatched.
                if (puzzleApplication.dataManager.checkForVideosForFreeCoins()) {

                    // A failed-load flag sends the user to the branch that requests a new ad
                    // instead of trying to show one.
                    if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {

                        if (puzzleApplication.dataManager.getRewardedAd() != null) {

                            // A four-second countdown with one-second ticks hides the button
                            // behind a spinner; the ad is shown on the second tick and the button
                            // comes back in onFinish.
                            long millisInFuture = TimeUnit.SECONDS.toMillis(4);
                            watchAdButton.setVisibility(View.INVISIBLE);
                            progressBarEarnCoins.setVisibility(View.VISIBLE);

                            // tick is a field of the anonymous timer, so each countdown counts
                            // from 0 independently.
                            new CountDownTimer(millisInFuture, 1000) {
                                int tick = 0;

                                public void onTick(long timeleft) {

                                    tick++;

                                    // Showing on tick 2 only, not on every tick, makes show run
                                    // once per countdown; passing the activity as the listener
                                    // routes the reward to onUserEarnedReward.
                                    if (tick == 2) {

                                        puzzleApplication.dataManager.getRewardedAd().show(LibraryActivity.this ,LibraryActivity.this );

                                    }
                                }
                                // Restores the button after four seconds whether or not the ad is
                                // still on screen.
                                public void onFinish() {

                                    watchAdButton.setVisibility(View.VISIBLE);
                                    progressBarEarnCoins.setVisibility(View.INVISIBLE);

                                }
                            }.start();

                        } else {

                            Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();

                        }

                    } else {

                        // Requests a fresh ad so a later tap may succeed.
                        puzzleApplication.dataManager.createRewardedAd();
                        Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();

                    }

                } else {

                    // Reached once checkForVideosForFreeCoins returns false; the refusal is also
                    // logged to the database.
                    Toast.makeText(LibraryActivity.this, "No more free coins for today, try tomorrow!", Toast.LENGTH_SHORT).show();
                    puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins - No more free coins for today, try tomorrow!");

                }

            }
        });

        dialog.show();

        puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins (Categories)");

    }

    /**
     * Shows the four gift boxes drawn from their states in dataManager: 0 is a closed box opened
     * for free, 1 an open box that ignores taps, and 2 a box that needs a rewarded ad. The first
     * free opening turns every other box into state 2 through checkForFirstOpenGift.
     */
    private void showDialogDailyRewards() {

        dialog = new CustomeDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.daily_rewards_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        // Preloads a rewarded ad because boxes in state 2 need one.
        if (puzzleApplication.dataManager.getRewardedAd() == null) {
            puzzleApplication.dataManager.createRewardedAd();
        }

        // Reopening the dialog clears any pending box, so taps work again.
        gift_box_open = 0;

        // With all four boxes open, the instruction text tells the user to come back the next day.
        if (puzzleApplication.dataManager.gift_box_1_state == 1 &&
                puzzleApplication.dataManager.gift_box_2_state == 1 &&
                puzzleApplication.dataManager.gift_box_3_state == 1 &&
                puzzleApplication.dataManager.gift_box_4_state == 1) {

            ((TextView) dialog.findViewById(R.id.txtInstructUser)).setText("Come tomorrow for more!");

        }

        ImageView gift_box_1 = dialog.findViewById(R.id.gift_box_1);
        ProgressBar progressBarGiftBox1 = dialog.findViewById(R.id.progressBarGiftBox1);
        // The boxes and spinners are reset to visible box and hidden spinner because a previous
        // countdown may have swapped them.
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

        // A state outside 0 to 2 matches no case and leaves the layout's image in place.
        switch (puzzleApplication.dataManager.gift_box_1_state) {
            case 0:
                gift_box_1.setImageResource(R.drawable.gift_box_1);
                break;
            case 1:
                gift_box_1.setImageResource(R.drawable.gift_box_1_open);
                break;
            case 2:


                gift_box_1.setImageResource(R.drawable.gift_box_1_ad);

                break;
        }

        switch (puzzleApplication.dataManager.gift_box_2_state) {
            case 0:
                gift_box_2.setImageResource(R.drawable.gift_box_2);
                break;
            case 1:
                gift_box_2.setImageResource(R.drawable.gift_box_2_open);
                break;
            case 2:


                gift_box_2.setImageResource(R.drawable.gift_box_2_ad);

                break;
        }

        switch (puzzleApplication.dataManager.gift_box_3_state) {
            case 0:
                gift_box_3.setImageResource(R.drawable.gift_box_3);
                break;
            case 1:
                gift_box_3.setImageResource(R.drawable.gift_box_3_open);
                break;
            case 2:


                gift_box_3.setImageResource(R.drawable.gift_box_3_ad);

                break;
        }

        switch (puzzleApplication.dataManager.gift_box_4_state) {
            case 0:
                gift_box_4.setImageResource(R.drawable.gift_box_4);
                break;
            case 1:
                gift_box_4.setImageResource(R.drawable.gift_box_4_open);
                break;
            case 2:

                gift_box_4.setImageResource(R.drawable.gift_box_4_ad);
                break;
        }

        ImageView dialogCloseButton = dialog.findViewById(R.id.dialogCloseButton);
        dialogCloseButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // Opens box 1: in state 0 it pays coins at once, in state 2 it first shows a rewarded ad,
        // and in state 1 a tap does nothing.
        gift_box_1.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                // Any box already pending blocks every box's tap until gift_box_open returns to 0.
                if (gift_box_open == 0) {
                    if (puzzleApplication.dataManager.gift_box_1_state == 0 || puzzleApplication.dataManager.gift_box_1_state == 2) {

                        System.out.println("gift_box_1 CLICKED");

                        // Marks box 1 as pending before either branch, so the free branch also
                        // blocks further taps until the dialog is rebuilt.
                        gift_box_open = 1;

                        if (puzzleApplication.dataManager.gift_box_1_state == 2) {

                            // The ad branch requires an ad that did not fail to load and is
                            // present; both refusal paths clear gift_box_open so the user can
                            // retry.
                            if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {

                                if (puzzleApplication.dataManager.getRewardedAd() != null) {

                                    // Same four-second countdown as the coin dialog: spinner in
                                    // place of the box, ad on the second tick, box restored in
                                    // onFinish. The reward itself comes through onUserEarnedReward
                                    // with gift_box_open equal to 1.
                                    long millisInFuture = TimeUnit.SECONDS.toMillis(4);
                                    gift_box_1.setVisibility(View.INVISIBLE);
                                    progressBarGiftBox1.setVisibility(View.VISIBLE);

                                    new CountDownTimer(millisInFuture, 1000) {
                                        int tick = 0;

                                        public void onTick(long timeleft) {

                                            tick++;

                                            if (tick == 2) {

                                                puzzleApplication.dataManager.getRewardedAd().show(LibraryActivity.this ,LibraryActivity.this );

                                            }
                                        }
                                        public void onFinish() {

                                            gift_box_1.setVisibility(View.VISIBLE);
                                            progressBarGiftBox1.setVisibility(View.INVISIBLE);

                                        }
                                    }.start();

                                } else {

                                    Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                                    // Clearing the pending marker lets the user tap again once an
                                    // ad is loaded.
                                    gift_box_open = 0;
                                }

                            } else {

                                // A failed load triggers a new ad request before telling the user
                                // to try later.
                                puzzleApplication.dataManager.createRewardedAd();
                                Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
                                gift_box_open = 0;
                            }

                        } else {

                            // Closes the rewards dialog before the reveal dialog replaces the
                            // shared dialog field.
                            dialog.dismiss();
                            // Must run before this box is set to 1: it converts the boxes to ad
                            // boxes only while all four are still 0, which marks this opening as
                            // the day's first free one.
                            checkForFirstOpenGift();
                            // The amount comes from dataManager and is shown, persisted to the
                            // bonus wallet and reflected in the coins label.
                            int coinsReward = puzzleApplication.dataManager.generateRandomCoinsReward();
                            puzzleApplication.dataManager.gift_box_1_state = 1;
                            showDialogGiftOpen(R.drawable.gift_box_1_coin, coinsReward);
                            // Persists the open state so it survives restarts until
                            // checkForDailyRewards resets the boxes.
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

        // Same flow as box 1, using box 2's state, spinner, images and pending value 2.
        gift_box_2.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {

                if (gift_box_open == 0) {

                    if (puzzleApplication.dataManager.gift_box_2_state == 0 || puzzleApplication.dataManager.gift_box_2_state == 2) {

                        System.out.println("gift_box_2 CLICKED");

                        gift_box_open = 2;

                        if (puzzleApplication.dataManager.gift_box_2_state == 2) {

                            if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {

                                if (puzzleApplication.dataManager.getRewardedAd() != null) {

                                    long millisInFuture = TimeUnit.SECONDS.toMillis(4);
                                    gift_box_2.setVisibility(View.INVISIBLE);
                                    progressBarGiftBox2.setVisibility(View.VISIBLE);

                                    new CountDownTimer(millisInFuture, 1000) {
                                        int tick = 0;

                                        public void onTick(long timeleft) {

                                            tick++;

                                            if (tick == 2) {

                                                puzzleApplication.dataManager.getRewardedAd().show(LibraryActivity.this ,LibraryActivity.this );

                                            }
                                        }
                                        public void onFinish() {

                                            gift_box_2.setVisibility(View.VISIBLE);
                                            progressBarGiftBox2.setVisibility(View.INVISIBLE);

                                        }
                                    }.start();

                                } else {

                                    Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                                    gift_box_open = 0;

                                }

                            } else {

                                puzzleApplication.dataManager.createRewardedAd();
                                Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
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

        // Same flow as box 1, using box 3's state, spinner, images and pending value 3.
        gift_box_3.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                if (gift_box_open == 0) {

                    if (puzzleApplication.dataManager.gift_box_3_state == 0 || puzzleApplication.dataManager.gift_box_3_state == 2) {

                        System.out.println("gift_box_3 CLICKED");

                        gift_box_open = 3;

                        if (puzzleApplication.dataManager.gift_box_3_state == 2) {

                            if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {

                                if (puzzleApplication.dataManager.getRewardedAd() != null) {

                                    long millisInFuture = TimeUnit.SECONDS.toMillis(4);
                                    gift_box_3.setVisibility(View.INVISIBLE);
                                    progressBarGiftBox3.setVisibility(View.VISIBLE);

                                    new CountDownTimer(millisInFuture, 1000) {
                                        int tick = 0;

                                        public void onTick(long timeleft) {

                                            tick++;

                                            if (tick == 2) {

                                                puzzleApplication.dataManager.getRewardedAd().show(LibraryActivity.this ,LibraryActivity.this );

                                            }
                                        }
                                        public void onFinish() {

                                            gift_box_3.setVisibility(View.VISIBLE);
                                            progressBarGiftBox3.setVisibility(View.INVISIBLE);

                                        }
                                    }.start();

                                } else {

                                    Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                                    gift_box_open = 0;

                                }

                            } else {

                                puzzleApplication.dataManager.createRewardedAd();
                                Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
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

        // Same flow as box 1, using box 4's state, spinner, images and pending value 4.
        gift_box_4.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                if (gift_box_open == 0) {

                    if (puzzleApplication.dataManager.gift_box_4_state == 0 || puzzleApplication.dataManager.gift_box_4_state == 2) {

                        System.out.println("gift_box_4 CLICKED");

                        gift_box_open = 4;

                        if (puzzleApplication.dataManager.gift_box_4_state == 2) {

                            if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {

                                if (puzzleApplication.dataManager.getRewardedAd() != null) {

                                    long millisInFuture = TimeUnit.SECONDS.toMillis(4);
                                    gift_box_4.setVisibility(View.INVISIBLE);
                                    progressBarGiftBox4.setVisibility(View.VISIBLE);

                                    new CountDownTimer(millisInFuture, 1000) {
                                        int tick = 0;

                                        public void onTick(long timeleft) {

                                            tick++;

                                            if (tick == 2) {

                                                puzzleApplication.dataManager.getRewardedAd().show(LibraryActivity.this ,LibraryActivity.this );

                                            }
                                        }
                                        public void onFinish() {

                                            gift_box_4.setVisibility(View.VISIBLE);
                                            progressBarGiftBox4.setVisibility(View.INVISIBLE);

                                        }
                                    }.start();

                                } else {

                                    Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                                    gift_box_open = 0;

                                }

                            } else {

                                puzzleApplication.dataManager.createRewardedAd();
                                Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();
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
     * Full-screen reveal of one opened gift box with its coin image and amount. OK returns to the
     * daily rewards dialog, rebuilt from the updated states so the opened box shows as open.
     */
    private void showDialogGiftOpen(int coinIcon, int coinsReward) {

        dialog = new CustomeDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gift_open_dialog);
        // Unlike the other dialogs this one fills the whole screen, and its window background is
        // made transparent below.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);

        ImageView imageView = dialog.findViewById(R.id.gift_box_coin_icon);
        imageView.setImageResource(coinIcon);

        TextView txtCoinsReward = dialog.findViewById(R.id.txtCoinsReward);
        txtCoinsReward.setText("+" + coinsReward);

        ((TextView) dialog.findViewById(R.id.txtInformUser)).setText("Great! You receive " + coinsReward + " coins!");

        CardView okButton = dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                // Reopening showDialogDailyRewards resets gift_box_open to 0, which makes the
                // remaining boxes tappable again.
                dialog.dismiss();
                showDialogDailyRewards();
            }
        });

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();

    }

    /**
     * Turns all four boxes into ad boxes (state 2), in memory and in storage, only when every box
     * is still 0. Called right before a box is marked open, so after the first opening of the day
     * the remaining three need an ad. Example: states 0,0,0,0 become 2,2,2,2, then the opened box
     * becomes 1.
     */
    private void checkForFirstOpenGift() {

        if (puzzleApplication.dataManager.gift_box_1_state == 0 &&
                puzzleApplication.dataManager.gift_box_2_state == 0 &&
                puzzleApplication.dataManager.gift_box_3_state == 0 &&
                puzzleApplication.dataManager.gift_box_4_state == 0) {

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
     * Sticky immersive mode lets a swipe reveal the bars for a moment, after which they hide
     * again; this runs in onCreate and in every onResume.
     */
    private void hideNavigationBar() {

        // Sticky immersive mode
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * Refreshes everything that may change while the user is on other screens: the interstitial
     * ad, wallet, card list, play button, in-progress panel, gift icon and rate prompt, then
     * records this screen as previousActivity.
     */
    @Override
    protected void onResume() {

        // A new interstitial is requested only for human users and only when none is held, since
        // showing one clears the stored ad.
        if (puzzleApplication.dataManager.human) {
            if (puzzleApplication.dataManager.getInterstitialAd() == null) {
                puzzleApplication.dataManager.createInterstitialAd();
            }
        }

        // Returning from a rewarded ad or another screen clears any pending gift box.
        gift_box_open = 0;

        coins.setText(puzzleApplication.dataManager.getWallet() + "");

        // The card list is rebuilt from scratch each time in the stored id order.
        libraryPuzzles.clear();

        List<String> libraryActivityPuzzlesIdList = puzzleApplication.dataManager.readLibraryActivityPuzzlesIdList();

        // An empty stored list, either first run or emptied by the daily rotation in onCreate, is
        // replaced by every unplayed puzzle id in shuffled order, and that order is saved so later
        // resumes show the same sequence.
        if (libraryActivityPuzzlesIdList.size() == 0) {
            libraryActivityPuzzlesIdList = puzzleApplication.dataManager.getAllUnplayedPuzzlesInCategoriesIds();
            Collections.shuffle(libraryActivityPuzzlesIdList);
            puzzleApplication.dataManager.saveLibraryActivityPuzzlesIdList(libraryActivityPuzzlesIdList);
        }

        // Each id is turned into a puzzle entity through dataManager in list order.
        for (int i = 0; i < libraryActivityPuzzlesIdList.size(); i++) {
            libraryPuzzles.add(puzzleApplication.dataManager.getPuzzleById(libraryActivityPuzzlesIdList.get(i)));
        }


        adapter.notifyDataSetChanged();
        super.onResume();
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
        hideNavigationBar();

        // Undoes the play button's disabled and hidden state so the user can resume a puzzle again
        // after coming back.
        findViewById(R.id.progressPlayButton).setEnabled(true);
        findViewById(R.id.progressPlayButton).setVisibility(View.VISIBLE);
        findViewById(R.id.progressBarPlayContinueSolving).setVisibility(View.INVISIBLE);

        // Reloading picks up puzzles started or finished elsewhere and moves the panel back to the
        // last one; txtCancelPressed decides whether the panel is shown.
        puzzlesInProgressEntity = loadPuzzlesInProgress();

        adapter.notifyDataSetChanged();

        if (puzzleApplication.dataManager.checkIfAllGiftBoxesAreOpen()) {
            giftIcon.setVisibility(View.GONE);
        } else {
            giftIcon.setVisibility(View.VISIBLE);
        }

        // After the first fling the icon stays hidden even when gift boxes remain closed.
        if (libraryScrolled) {
            giftIcon.setVisibility(View.GONE);
        }

        puzzleApplication.dataManager.logEventToDatabase("onResume -LibraryActivity, coins: " + coins.getText());

        // Both values are reread on each resume because the rate dialog and other screens may have
        // changed them.
        appRated = sharedPreferences.getBoolean("appRated", false);
        finishedPuzzlesCount = sharedPreferences.getInt("finishedPuzzlesCount", 0);

        // The prompt is shown when the finished count equals exactly 1, 15, 30, 50, 100 or 500 and
        // the user has not rated. Each show bumps the stored count by one, so the same threshold
        // does not fire again. Example: count 15 shows the prompt and stores 16; the next resume
        // reads 16 and shows nothing.
        if (!rateAppDialog.isShowing() && appRated == false && finishedPuzzlesCount == 1) {
            showRateAppDialog();
            countFinishedPuzzles();
        }

        // At exactly 10 finished puzzles the StartTrial event is sent once and the count is stored
        // as 11 so it does not repeat; a failure is only printed.
        if (finishedPuzzlesCount == 10) {
            try {
                logPuzzle_StartTrialStandartEvent();
                countFinishedPuzzles();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }

        // The checks compare the snapshot read above, not the incremented stored value, so at most
        // one threshold matches per resume.
        if (!rateAppDialog.isShowing() && appRated == false && finishedPuzzlesCount == 15) {
            showRateAppDialog();
            countFinishedPuzzles();
        }

        if (!rateAppDialog.isShowing() && appRated == false && finishedPuzzlesCount == 30) {
            showRateAppDialog();
            countFinishedPuzzles();
        }

        if (!rateAppDialog.isShowing() && appRated == false && finishedPuzzlesCount == 50) {
            showRateAppDialog();
            countFinishedPuzzles();
        }

        if (!rateAppDialog.isShowing() && appRated == false && finishedPuzzlesCount == 100) {
            showRateAppDialog();
            countFinishedPuzzles();
        }

        if (!rateAppDialog.isShowing() && appRated == false && finishedPuzzlesCount == 500) {
            showRateAppDialog();
            countFinishedPuzzles();
        }

        // Coming back from the game or the finish screen scrolls the grid to the top and hides the
        // in-progress panel.
        if (puzzleApplication.dataManager.previousActivity.equals("GameActivity") || puzzleApplication.dataManager.previousActivity.equals("PuzzleFinishActivity")) {
            libraryRecView.scrollToPosition(0);
            inProgressPanelBlanket.setVisibility(View.INVISIBLE);
            inProgressPanel.setVisibility(View.INVISIBLE);
        }

        // Marks this screen as the previous one for whichever screen reads the marker next.
        puzzleApplication.dataManager.previousActivity = "LibraryActivity";

        adapter.onResume();

    }


    /**
     * Applies the same slide animation on close as onResume uses on arrival.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
    }

    /**
     * Back does not close this screen; like the logo tap, it goes to MainActivity with CLEAR_TOP
     * and the "EXIT" extra.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT",true);
        startActivity(intent);

    }

    /**
     * Pays for a completed rewarded ad. gift_box_open decides what is paid: 0 means the ad came
     * from a coin dialog and pays a flat 20 coins, and 1 to 4 mean that gift box was being opened
     * and pays a random amount with the reveal dialog.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Handle the reward.
        Log.i(TAG, "onUserEarnedReward");

        // Drawn for every reward but used only by the gift-box cases.
        int coinsReward = puzzleApplication.dataManager.generateRandomCoinsReward();

        Bundle bundle = new Bundle();

        switch (gift_box_open) {
            // Coin-dialog reward: adds 20 coins and counts one free video against the daily
            // allowance that checkForVideosForFreeCoins checks.
            case 0:

                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(20);
                puzzleApplication.dataManager.videoForFreeCoinsWatched();
                puzzleApplication.dataManager.logEventToDatabase("showDialogWatchAdToEarnCoins - onUserEarnedReward +20 coins");

                break;
            // Gift box 1 reward, same steps as the free path in the box handler: dismiss the
            // rewards dialog, run the first-open check, mark the box open, show the reveal and add
            // coins.
            case 1:

                // dismiss acts on whatever the shared dialog field holds, expected here to be the
                // daily rewards dialog that started the ad.
                dialog.dismiss();
                // Kept for the same order as the free path, even though a box reaching this case
                // was already in state 2.
                checkForFirstOpenGift();
                puzzleApplication.dataManager.gift_box_1_state = 1;
                showDialogGiftOpen(R.drawable.gift_box_1_coin, coinsReward);
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);
                puzzleApplication.dataManager.markGiftBoxState(1, 1);

                bundle.putString("giftbox", "gift box opened");
                firebaseAnalytics.logEvent("giftbox_open", bundle);

                break;
            // Same steps for gift box 2.
            case 2:

                dialog.dismiss();
                checkForFirstOpenGift();
                puzzleApplication.dataManager.gift_box_2_state = 1;
                showDialogGiftOpen(R.drawable.gift_box_2_coin, coinsReward);
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);
                puzzleApplication.dataManager.markGiftBoxState(2, 1);

                bundle.putString("giftbox", "gift box opened");
                firebaseAnalytics.logEvent("giftbox_open", bundle);

                break;
            // Same steps for gift box 3.
            case 3:

                dialog.dismiss();
                checkForFirstOpenGift();
                puzzleApplication.dataManager.gift_box_3_state = 1;
                showDialogGiftOpen(R.drawable.gift_box_3_coin, coinsReward);
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);
                puzzleApplication.dataManager.markGiftBoxState(3, 1);

                bundle.putString("giftbox", "gift box opened");
                firebaseAnalytics.logEvent("giftbox_open", bundle);

                break;
            // Same steps for gift box 4.
            case 4:

                dialog.dismiss();
                checkForFirstOpenGift();
                puzzleApplication.dataManager.gift_box_4_state = 1;
                showDialogGiftOpen(R.drawable.gift_box_4_coin, coinsReward);
                puzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(coinsReward);
                puzzleApplication.dataManager.markGiftBoxState(4, 1);

                bundle.putString("giftbox", "gift box opened");
                firebaseAnalytics.logEvent("giftbox_open", bundle);

                break;
        }


    }

    /**
     * Saves how far the grid was scrolled so the next day's rotation in onCreate knows how many
     * ids to move.
     */
    @Override
    protected void onPause() {
        super.onPause();

        puzzleApplication.dataManager.saveLibraryRecViewLastMaximumPosition(adapter.getLibraryRecViewLastMaximumPosition());
        puzzleApplication.dataManager.logEventToDatabase("onPause -LibraryActivity");

        // Lets the adapter pause its own work; onResume calls adapter.onResume in turn.
        adapter.onPause();

        // Once the screen has paused, later reloads no longer pop up the in-progress panel.
        txtCancelPressed = true;

    }

    /**
     * Opens the game screen for an existing puzzle: difficulty is passed as the piece count, with
     * the id and startNewPuzzle set to false so the game resumes rather than restarts.
     */
    private void continueSolvingPuzzle(String puzzleId) {

        Intent intent = new Intent(this, GameActivity.class);
        Bundle bundle = new Bundle();

        PuzzleEntity puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzleId);

        bundle.putInt("puzzlePiecesNumber", puzzleEntity.getDifficulty());
        bundle.putString("puzzleId", puzzleEntity.getPuzzleId());
        bundle.putBoolean("startNewPuzzle", false);
        intent.putExtras(bundle);
        startActivity(intent);

        System.out.println(puzzlesInProgressEntity.getAllPuzzles());

    }

    /**
     * Reads the in-progress ids stored as JSON under "puzzlesInProgress", fills the panel for the
     * last one and sets the arrow images, then returns the entity, or null when nothing is stored.
     */
    private PuzzlesInProgressEntity loadPuzzlesInProgress() {

        SharedPreferences ref = getSharedPreferences("alternate_db", MODE_PRIVATE);
        Gson gson = new Gson();
        Type puzzlesInProgressType = new TypeToken<PuzzlesInProgressEntity>() {}.getType();
        // Gson returns null for a null JSON string, so a missing key leads to the else branch
        // below.
        PuzzlesInProgressEntity puzzlesInProgressEntity = gson.fromJson(ref.getString("puzzlesInProgress", null), puzzlesInProgressType);

        // An empty list is treated like a missing one and hides the panel.
        if (null != puzzlesInProgressEntity && puzzlesInProgressEntity.getAllPuzzles().size() > 0) {

            // The panel always starts at the last id, so the left arrow, which moves toward the
            // end, starts greyed out.
            currentPuzzleInProgressIndex = puzzlesInProgressEntity.getAllPuzzles().size() - 1;
            PuzzleEntity puzzleEntity = puzzleApplication.dataManager.getPuzzleById(puzzlesInProgressEntity.getAllPuzzles().get(currentPuzzleInProgressIndex));
            progressPercentTxt.setText("Progress: " + puzzleEntity.getCurrentlyPlaying() + "%");
            Uri puzzleUrl = puzzleApplication.dataManager.readImageUrlFromInternalStorage(puzzleEntity.getPuzzleId() + ".jpeg");

            if (puzzleUrl != null) {
                currentPuzzleInProgressPicture.setImageURI(null);
                currentPuzzleInProgressPicture.setImageURI(puzzleUrl);
            }

            Glide.with(this).asBitmap().load(puzzleEntity.getPuzzleImageUrl()).into(new CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    puzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                    puzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());

                    if (puzzleUrl == null) {
                        currentPuzzleInProgressPicture.setImageBitmap(resource);
                    }

                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            inProgressLeftButton.setImageResource(R.drawable.puzzles_in_progress_left_button_inactive);

            // With one puzzle both arrows are grey; with more, only the right arrow, which moves
            // toward index 0, is active.
            if (puzzlesInProgressEntity.getAllPuzzles().size() == 1) {
                inProgressRightButton.setImageResource(R.drawable.puzzles_in_progress_right_button_inactive);
            } else {
                inProgressRightButton.setImageResource(R.drawable.puzzles_in_progress_right_button);
            }

            // The panel opens by itself only until cancel, play or any pause has set
            // txtCancelPressed.
            if (!txtCancelPressed) {
                inProgressPanel.setVisibility(View.VISIBLE);
                inProgressPanelBlanket.setVisibility(View.VISIBLE);
            }

        } else {
            // With nothing in progress both the panel and its blanket are hidden regardless of the
            // flag.
            inProgressPanel.setVisibility(View.INVISIBLE);
            inProgressPanelBlanket.setVisibility(View.INVISIBLE);
        }

        return puzzlesInProgressEntity;

    }

    /**
     * Public coin dialog with the same purchase and rewarded-ad options as
     * showDialogWatchAdToEarnCoins, plus the blanket and arrow overlay shown while it is open.
     */
    public void showDialogNotEnoughCoins() {

        dialog = new CustomeDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_enough_coins_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        if (puzzleApplication.dataManager.getRewardedAd() == null) {
            puzzleApplication.dataManager.createRewardedAd();
        }

        TextView priceText = dialog.findViewById(R.id.priceText);

        TextView watchAdCoinsRewardTxt = dialog.findViewById(R.id.watchAdCoinsRewardTxt);
        watchAdCoinsRewardTxt.setText("    +" + 20 + "");

        if (puzzleApplication.dataManager.getItemInfo() != null) {
            priceText.setText(puzzleApplication.dataManager.getItemInfo().getPrice());
        }

        CardView buyCoinsButton = dialog.findViewById(R.id.buyCoinsButton);
        buyCoinsButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {

                puzzleApplication.dataManager.logEventToDatabase("showDialogNotEnoughCoins - Buy 1000 coins button pressed!");

                if (puzzleApplication.dataManager.enableBilling) {

                    // Unlike the other coin dialog, missing product details lead to the
                    // coming-soon toast instead of a billing flow.
                    if (puzzleApplication.dataManager.getItemInfo() != null) {

                        //launch purchase flow window
                        puzzleApplication.dataManager.getCurrentBillingClient().launchBillingFlow(LibraryActivity.this, BillingFlowParams
                                .newBuilder()
                                .setSkuDetails(puzzleApplication.dataManager.getItemInfo())
                                .build());

                    } else {

                        Toast.makeText(LibraryActivity.this, "This service coming soon!", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(LibraryActivity.this, "This service coming soon!", Toast.LENGTH_SHORT).show();
                }


            }
        });

        ImageView dialogCloseButton = dialog.findViewById(R.id.dialogCloseButton);
        dialogCloseButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                dialog.dismiss();
                puzzleApplication.dataManager.logEventToDatabase("showDialogNotEnoughCoins -Close");
            }
        });

        ProgressBar progressBarEarnCoins = dialog.findViewById(R.id.progressBarEarnCoins);
        CardView watchAdButton = dialog.findViewById(R.id.watchAdButton);

        watchAdButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                puzzleApplication.dataManager.logEventToDatabase("showDialogNotEnoughCoins - Button click");

                // Same daily limit, load-failure and ad checks, four-second countdown and
                // second-tick show as the other coin dialog; the reward arrives in
                // onUserEarnedReward case 0.
                if (puzzleApplication.dataManager.checkForVideosForFreeCoins()) {

                    if (!puzzleApplication.dataManager.getRewardedInterstitialAdFailedToLoad()) {

                        if (puzzleApplication.dataManager.getRewardedAd() != null) {

                            long millisInFuture = TimeUnit.SECONDS.toMillis(4);
                            watchAdButton.setVisibility(View.INVISIBLE);
                            progressBarEarnCoins.setVisibility(View.VISIBLE);

                            new CountDownTimer(millisInFuture, 1000) {
                                int tick = 0;

                                public void onTick(long timeleft) {

                                    tick++;

                                    if (tick == 2) {

                                        puzzleApplication.dataManager.getRewardedAd().show(LibraryActivity.this ,LibraryActivity.this );

                                    }
                                }
                                public void onFinish() {

                                    watchAdButton.setVisibility(View.VISIBLE);
                                    progressBarEarnCoins.setVisibility(View.INVISIBLE);

                                }
                            }.start();

                        } else {

                            Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();

                        }

                    } else {

                        puzzleApplication.dataManager.createRewardedAd();
                        Toast.makeText(LibraryActivity.this, "Ad is not ready, please try again later.", Toast.LENGTH_SHORT).show();

                    }

                } else {

                    Toast.makeText(LibraryActivity.this, "No more free coins for today, try tomorrow!", Toast.LENGTH_SHORT).show();
                    puzzleApplication.dataManager.logEventToDatabase("showDialogNotEnoughCoins - No more free coins for today, try tomorrow!");

                }

            }
        });

        // Dismissing the dialog by any path hides the overlay shown below.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                blanket.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
            }
        });

        dialog.show();

        // The overlay appears only after the dialog is shown; both views were hidden in onCreate.
        blanket.setVisibility(View.VISIBLE);
        arrow.setVisibility(View.VISIBLE);

        puzzleApplication.dataManager.logEventToDatabase("showDialogNotEnoughCoins!!!");

    }


    /**
     * Sends the StartTrial event through the event logger; onResume calls it when the finished
     * count equals 10.
     */
    public void logPuzzle_StartTrialStandartEvent() {

        logger.logEvent("StartTrial");

    }

    /**
     * Read-increment-write on the finished-puzzle counter. apply updates the in-memory preferences
     * at once and writes to disk in the background. Example: a stored 1 becomes 2.
     */
    private void countFinishedPuzzles() {

        int finishedCount = sharedPreferences.getInt("finishedPuzzlesCount", 0);
        finishedCount++;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("finishedPuzzlesCount", finishedCount);
        editor.apply();

    }


    /**
     * Builds a three-step prompt: a do-you-enjoy question, then a rate container after Yes or a
     * feedback container after Maybe or No. Rating, sending feedback or choosing don't ask stores
     * appRated as true; ask later leaves it false, so the next threshold in onResume shows the
     * prompt again.
     */
    private void showRateAppDialog() {

        rateAppDialog = new Dialog(this);
        rateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateAppDialog.setContentView(R.layout.rate_app_dialog);
        rateAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateAppDialog.setCancelable(false);

        Button rateAppButton = rateAppDialog.findViewById(R.id.rateAppButton);
        Button yesButton = rateAppDialog.findViewById(R.id.yesButton);
        Button maybeButton = rateAppDialog.findViewById(R.id.maybeButton);
        Button noButton = rateAppDialog.findViewById(R.id.noButton);
        Button sendFeedbackButton = rateAppDialog.findViewById(R.id.sendFeedbackButton);
        Button closeThisWindowButton = rateAppDialog.findViewById(R.id.closeThisWindowButton);
        Button askLaterButton = rateAppDialog.findViewById(R.id.askLaterButton);
        Button dontAskButton = rateAppDialog.findViewById(R.id.dontAskButton);
        EditText feedbackText = rateAppDialog.findViewById(R.id.feedbackText);

        // Yes swaps the question for the rate container and changes the heading text.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -Yes button pressed!");

                RelativeLayout doYouEnjoyContainer = rateAppDialog.findViewById(R.id.doYouEnjoyContainer);
                doYouEnjoyContainer.setVisibility(View.GONE);

                RelativeLayout rateAppContainer = rateAppDialog.findViewById(R.id.rateAppContainer);
                rateAppContainer.setVisibility(View.VISIBLE);

                TextView txtDoYouEnjoy = rateAppDialog.findViewById(R.id.txtDoYouEnjoy);
                txtDoYouEnjoy.setText("Please support us by rate it");

            }
        });

        // Maybe and No lead to the same feedback form.
        maybeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -Maybe button pressed!");

                RelativeLayout doYouEnjoyContainer = rateAppDialog.findViewById(R.id.doYouEnjoyContainer);
                doYouEnjoyContainer.setVisibility(View.GONE);

                RelativeLayout feedbackContainer = rateAppDialog.findViewById(R.id.feedbackContainer);
                feedbackContainer.setVisibility(View.VISIBLE);

                TextView txtDoYouEnjoy = rateAppDialog.findViewById(R.id.txtDoYouEnjoy);
                txtDoYouEnjoy.setText("Give us a quick feedback");

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -No button pressed!");

                RelativeLayout doYouEnjoyContainer = rateAppDialog.findViewById(R.id.doYouEnjoyContainer);
                doYouEnjoyContainer.setVisibility(View.GONE);

                RelativeLayout feedbackContainer = rateAppDialog.findViewById(R.id.feedbackContainer);
                feedbackContainer.setVisibility(View.VISIBLE);

                TextView txtDoYouEnjoy = rateAppDialog.findViewById(R.id.txtDoYouEnjoy);
                txtDoYouEnjoy.setText("Give us a quick feedback");

            }
        });

        // Opens dataManager.UpdateURL in the Play Store app, or in any handler if that app is
        // missing. appRated is stored in both paths before the activity starts, so the prompt does
        // not return even if the user does not rate.
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(puzzleApplication.dataManager.UpdateURL));
                try {

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("appRated", true);
                    editor.apply();

                    startActivity(new Intent(intent).setPackage("com.android.vending"));
                    rateAppDialog.dismiss();

                } catch (ActivityNotFoundException e) {

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("appRated", true);
                    editor.apply();

                    startActivity(intent);
                    rateAppDialog.dismiss();
                }

                puzzleApplication.dataManager.logEventToDatabase("rateAppDialog (ReviewFlow) -Rate on external Google Play button pressed!");

            }
        });

        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty feedback box does nothing, so appRated stays false until text is sent.
                if (feedbackText.getText().length() > 0) {

                    // The feedback text goes to the event log between start and end markers, each
                    // written as its own event.
                    puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -Feedback: start");
                    puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -Feedback: " + feedbackText.getText());
                    puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -Feedback: end");

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("appRated", true);
                    editor.apply();

                    EditText feedbackText = rateAppDialog.findViewById(R.id.feedbackText);
                    feedbackText.setVisibility(View.GONE);

                    TextView whatYouDontLikeText = rateAppDialog.findViewById(R.id.whatYouDontLikeText);
                    whatYouDontLikeText.setText("Thank you for your feedback!");

                    // The send button is swapped for the close button, the only way left out of
                    // this non-cancelable dialog.
                    sendFeedbackButton.setVisibility(View.GONE);

                    closeThisWindowButton.setVisibility(View.VISIBLE);

                }

            }
        });

        closeThisWindowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateAppDialog.dismiss();
            }
        });

        // Closes without storing appRated, so a later threshold can show the prompt again.
        askLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -Ask later button pressed!");
                rateAppDialog.dismiss();

            }
        });

        // Stores appRated as true so onResume never shows the prompt again.
        dontAskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -Dont show again button pressed!");

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("appRated", true);
                editor.apply();

                rateAppDialog.dismiss();

            }
        });

        rateAppDialog.show();

        puzzleApplication.dataManager.logEventToDatabase("rateAppDialog -Show dialog");

    }

}
