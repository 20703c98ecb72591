/*
 * Feeds a RecyclerView an endless list that alternates a final-puzzle card at even positions with
 * a daily-puzzle card at odd positions. The constructor fixes today's date once, builds the daily
 * puzzle's id and server image addresses from the year and the day of the year, and looks that
 * puzzle up in the shared data manager. onCreateViewHolder inflates the card for the view type and
 * attaches click handlers, and onBindViewHolder fills in texts and progress. Clicks go through
 * dialogs to DifficultyActivity or GameActivity, sometimes after an interstitial ad. The context,
 * intent, dialog and analytics fields are shared by all handlers, so onCreateViewHolder must run
 * before any click.
 */
package com.jaltatra.jigsaw.puzzle.game.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltatra.jigsaw.puzzle.game.CustomeDialog;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.activity.DifficultyActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.GameActivity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Adapter whose items depend only on the parity of their position, with per-puzzle state read from
 * PuzzleApplication.dataManager.
 */
public class FinalAndDailyPuzzlesRecViewAdapter extends RecyclerView.Adapter<FinalAndDailyPuzzlesRecViewAdapter.MyViewHolder>{
    /**
     * The date fields are read once in the constructor, so the daily card shows the date on which
     * the adapter was created, not the date of each bind.
     */
    String currentMonth;
    int currentDayOfMonth;
    int currentYear;
    int currentDayOfTheYear;
    /**
     * All three values are built in the constructor from currentYear and currentDayOfTheYear.
     */
    private String dailyPuzzleId, dailyPuzzleIconUrl, dailyPuzzleImageUrl;
    /**
     * Set to true by the Glide listener in onCreateViewHolder once the daily icon bitmap is ready.
     */
    private boolean dailyPuzzleIconLoaded = false;
    /**
     * Looked up once by dailyPuzzleId, and its currentlyPlaying value decides where a daily-card
     * click leads.
     */
    PuzzleEntity dailyPuzzle;
    /**
     * Taken from the RecyclerView parent in onCreateViewHolder, and used for every dialog, Glide
     * request and startActivity call in this adapter.
     */
    private Context context;
    private Intent intent;
    private Bundle selectedPuzzleParameters;

    /**
     * Derives the daily puzzle from the calendar. For example, on day 105 with a last available
     * year Y, the id becomes "Y.105" and the icon address becomes the categories URL followed by
     * "Y/105_icon.webp".
     */
    public FinalAndDailyPuzzlesRecViewAdapter() {
        Calendar calendar = Calendar.getInstance();
        currentMonth = new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.getTime()); // January, February etc. (name of the month)
        currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); // Day of month: 1,2,3,4
        currentYear = calendar.get(Calendar.YEAR); // Current year
        currentDayOfTheYear = calendar.get(Calendar.DAY_OF_YEAR); // Day of the year from 1 to 365 e.g. 105 days between 1 January and 15 April

        // Fall back to the last year for which daily puzzles are available
        if(currentYear != PuzzleApplication.dataManager.dailyPuzzleLastAvailableYear){
            // Only the year is replaced; the day of the year is kept, so day 105 of the current
            // year maps to day 105 of the fallback year.
            currentYear = PuzzleApplication.dataManager.dailyPuzzleLastAvailableYear;
        }

        // Uses the "year.dayOfYear" form that getPuzzleById is queried with.
        dailyPuzzleId = currentYear +"."+ currentDayOfTheYear;

        dailyPuzzleIconUrl = PuzzleApplication.dataManager.getServerPuzzleCategoriesUrl()+currentYear+"/"+currentDayOfTheYear+"_icon.webp";
        dailyPuzzleImageUrl = PuzzleApplication.dataManager.getServerPuzzleCategoriesUrl()+currentYear+"/"+currentDayOfTheYear+"_puzzle.webp";

        dailyPuzzle = PuzzleApplication.dataManager.getPuzzleById(dailyPuzzleId);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored here rather than in the constructor, because the constructor has no view or
        // context to take it from.
        context = parent.getContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        View view;

        // viewType comes from getItemViewType, so even positions reach this branch and odd
        // positions reach the else branch.
        if (viewType == TYPE_FINAL_PUZZLE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.final_puzzle_in_categories, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            View parentView = myViewHolder.itemView.findViewById(R.id.parent);
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("Final puzzle clicked!");
                    showDialogOpenFinalPuzzle();
                }
            });

            return myViewHolder;
        }
        else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_puzzle_in_categories, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            View parentView = myViewHolder.itemView.findViewById(R.id.parent);
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("Daily puzzle clicked!");
                    // A value of 0 (not started) or 100 (solved) opens difficulty selection with
                    // the puzzle id. Any other value is treated as a game in progress and opens
                    // the continue-or-new dialog. The two conditions are exclusive, so each click
                    // takes only one route.
                    if(dailyPuzzle.getCurrentlyPlaying() == 0 || dailyPuzzle.getCurrentlyPlaying() == 100) {
                        // puzzle not started yet or already solved
                        intent = new Intent(context, DifficultyActivity.class);
                        selectedPuzzleParameters = new Bundle();
                        selectedPuzzleParameters.putString("selectedPuzzleId", dailyPuzzleId);
                        intent.putExtras(selectedPuzzleParameters);
                        context.startActivity(intent);
                    }
                    if(dailyPuzzle.getCurrentlyPlaying() != 0 && dailyPuzzle.getCurrentlyPlaying() != 100) {
                        System.out.println("Continue solving or start new Daily Puzzle!");
                        showDialogToContinueOrStartNewPuzzle(dailyPuzzle);
                    }
                }
            });
            ImageView dailyPuzzleImg = myViewHolder.itemView.findViewById(R.id.puzzle);

            // Loads the icon through Glide from a drawable resource id supplied by the data
            // manager. The same drawable serves as placeholder and as error image, so the card
            // never stays empty.
            Glide.with(context)
                    .asBitmap()
                    .load(PuzzleApplication.dataManager.getPuzzleIconDrawableResourceId(dailyPuzzle.getPuzzleId()))
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                            PuzzleApplication.dataManager.logEventToDatabase("Daily Puzzle load failed!!!");
                            // Returning false lets Glide go on to show the error drawable after
                            // the failure is logged.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, @Nullable Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            dailyPuzzleIconLoaded = true;
                            // Returning false lets Glide still place the bitmap into
                            // dailyPuzzleImg.
                            return false;
                        }
                    })
                    .timeout(30000) // Timeout after 30 seconds
                    .placeholder(R.drawable.daily_puzzle_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // Cache the resource on disk
                    .error(R.drawable.daily_puzzle_icon) // Display error image if failed to load
                    .into(dailyPuzzleImg);

            // The filter from the data manager is applied here, once per holder, so bound holders
            // keep whatever filter was current when they were created.
            ColorFilter colorFilterDarkMode = PuzzleApplication.dataManager.getColorFilter();
            dailyPuzzleImg.setColorFilter(colorFilterDarkMode);

            return myViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Uses the same parity test as getItemViewType, so an even position always receives a
        // holder inflated from the final-puzzle layout.
        if (position % 2 == 0) { // Even positions (0, 2, 4, ...)
            // Bind data for Final Puzzle
            // Display level and pieces information for the final puzzle
            int collectedPieces = PuzzleApplication.dataManager.getFinishedPuzzlesForCategoriesFinalPuzzle();
            // Caps the count at 35 so that the shown value, count + 1, never passes 36. For
            // example, 40 finished puzzles give 35 and "36/36", and 0 gives "1/36".
            if(collectedPieces <= 35){
            }
            else
                collectedPieces = 35;

            ((TextView)holder.itemView.findViewById(R.id.txtLevel)).setText("Level "+PuzzleApplication.dataManager.currentFinalPuzzleInCategories);
            ((TextView)holder.itemView.findViewById(R.id.txtFinalPuzzlePieces)).setText((collectedPieces+1) +"/36");


            ProgressBar progressBar = holder.itemView.findViewById(R.id.progressBarFinalPuzzle);
            // The maximum of 36 matches the "/36" text, so the bar and the label show the same
            // fraction.
            progressBar.setMax(36);
            progressBar.setProgress(collectedPieces+1);
        } else { // Odd positions (1, 3, 5, ...)
            // Bind data for Daily Puzzle
            ((TextView)holder.itemView.findViewById(R.id.txtCalendarMonth)).setText(currentMonth);
            ((TextView)holder.itemView.findViewById(R.id.txtCalendarDay)).setText(currentDayOfMonth+"");
        }

    }

    @Override
    public int getItemCount() {
        // Only parity matters to the binding code, so every pair of positions repeats the same two
        // cards, and one of them can be reached by scrolling in either direction from a middle
        // start position.
        return Integer.MAX_VALUE; // Effectively endless list alternating final and daily puzzle
    }

    @Override
    public int getItemViewType(int position) {
        // Return different view types based on position
        if (position % 2 == 0) {
            return TYPE_FINAL_PUZZLE;
        } else {
            return TYPE_DAILY_PUZZLE;
        }
    }


    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TYPE_FINAL_PUZZLE = 0;
    private static final int TYPE_DAILY_PUZZLE = 1;

    /**
     * Holds the dialog most recently built by either show method. continueSolvingPuzzle dismisses
     * whatever this field holds at the time it runs.
     */
    private CustomeDialog dialog;
    /**
     * Builds the final-puzzle dialog, preloads the puzzle picture into the data manager, and shows
     * the go button only once that picture is ready. A solved final puzzle skips the dialog and
     * opens difficulty selection instead.
     */
    private void showDialogOpenFinalPuzzle() {

        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.final_puzzle_open_dialog);

        // The window layout is set after setContentView so that the dialog spans the screen width
        // and wraps its content height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so the dialog closes only through the close or go buttons or in code.
        dialog.setCancelable(false);

        ImageView closeButton = dialog.findViewById(R.id.dialogCloseButton);
        CardView openFinalPuzzleButton = dialog.findViewById(R.id.goToFinalPuzzleButton);

        ProgressBar progressBarOpenFinalPuzzle = dialog.findViewById(R.id.progressBarOpenFinalPuzzle);

        TextView receivePuzzlePieceText = dialog.findViewById(R.id.textReceivePuzzlePiece);
        TextView finalPuzzlePiecesText = dialog.findViewById(R.id.textFinalPuzzlePieces);
        // The same 35 threshold as the cap in onBindViewHolder, so the message changes exactly
        // when the card first reads "36/36".
        if(PuzzleApplication.dataManager.getFinishedPuzzlesForCategoriesFinalPuzzle() >= 35){
            receivePuzzlePieceText.setText("All the missing pieces are collected!");
            finalPuzzlePiecesText.setText("You can now solve this FINAL PUZZLE.");
        }

        // final puzzle id is "1000.<currentFinalPuzzleInCategories>"
        PuzzleEntity puzzleEntity = PuzzleApplication.dataManager.getPuzzleById(1000 +"."+PuzzleApplication.dataManager.currentFinalPuzzleInCategories);
        // Loads into a CustomTarget rather than a view, so the bitmap can be handed to the data
        // manager for the game screen. The go button stays hidden behind the progress bar until
        // this load succeeds.
        Glide.with(context)
                .asBitmap()
                .load(puzzleEntity.getPuzzleImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // This is called when the view is cleared, you can ignore this in most cases.
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                        // The picture and its URL are stored together, so the game can match the
                        // cached bitmap to this puzzle.
                        PuzzleApplication.dataManager.setCurrentPuzzlePicture(bitmap);
                        PuzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());

                        progressBarOpenFinalPuzzle.setVisibility(View.INVISIBLE);
                        openFinalPuzzleButton.setVisibility(View.VISIBLE);
                    }
                });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // puzzleEntity is captured from the enclosing method, so the state checked here is the one
        // read when the dialog was built, not a fresh lookup.
        openFinalPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // A value of 0 starts a new game, and any value other than 100 continues the
                // current one. At 100 nothing starts from here, because the solved case is handled
                // before the dialog is ever shown.
                if(puzzleEntity.getCurrentlyPlaying() == 0)
                    continueSolvingPuzzle(true);
                else if(puzzleEntity.getCurrentlyPlaying() != 100)
                    continueSolvingPuzzle(false);
                // Logged whichever branch above was taken.
                PuzzleApplication.dataManager.logEventToDatabase("showDialogOpenFinalPuzzle -GO TO PUZZLE button pressed");

            }
        });

        // The check runs after the dialog and its image load are set up, so a solved puzzle still
        // starts the Glide load and has its dialog dismissed without ever being shown.
        if(puzzleEntity.getCurrentlyPlaying() == 100){// Final puzzle is solved so start difficultyActivity
            intent = new Intent(context, DifficultyActivity.class);
            Bundle extras = new Bundle();
            extras.putString("selectedPuzzleId", 1000+"."+PuzzleApplication.dataManager.currentFinalPuzzleInCategories);
            intent.putExtras(extras);
            context.startActivity(intent);
            dialog.dismiss();
        }
        else
            dialog.show();

    }

    /**
     * Starts GameActivity for the current final puzzle, re-reading it by "1000.<n>". The
     * difficulty is passed as the piece count, and startNewPuzzle tells the game whether to reset
     * or resume. The dialog field is dismissed afterwards.
     */
    private void continueSolvingPuzzle(boolean startNewPuzzle){
        intent = new Intent(context, GameActivity.class);
        Bundle extras = new Bundle();
        PuzzleEntity puzzleEntity = PuzzleApplication.dataManager.getPuzzleById(1000+"."+PuzzleApplication.dataManager.currentFinalPuzzleInCategories);

        extras.putInt("puzzlePiecesNumber", puzzleEntity.getDifficulty());
        extras.putString("puzzleId", puzzleEntity.getPuzzleId());
        extras.putBoolean("startNewPuzzle", startNewPuzzle);
        intent.putExtras(extras);
        context.startActivity(intent);
        dialog.dismiss();
    }
    /**
     * Same launch for any puzzle id, used by the continue dialog. It writes into the shared
     * selectedPuzzleParameters field instead of a local bundle.
     */
    private void continueSolvingPuzzle(String selectedPuzzleId, boolean startNewPuzzle){
        intent = new Intent(context, GameActivity.class);
        selectedPuzzleParameters = new Bundle();
        PuzzleEntity puzzleEntity = PuzzleApplication.dataManager.getPuzzleById(selectedPuzzleId);

        selectedPuzzleParameters.putInt("puzzlePiecesNumber", puzzleEntity.getDifficulty());
        selectedPuzzleParameters.putString("puzzleId", puzzleEntity.getPuzzleId());
        selectedPuzzleParameters.putBoolean("startNewPuzzle", startNewPuzzle);
        intent.putExtras(selectedPuzzleParameters);
        context.startActivity(intent);
        dialog.dismiss();
    }
    /**
     * Taken in onCreateViewHolder, once context is set; every logEvent call below uses this instance.
     */
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Offers close, continue or start-new for a puzzle in progress. Continue may go through an
     * interstitial ad, and start-new sends the id to difficulty selection.
     */
    private void showDialogToContinueOrStartNewPuzzle(PuzzleEntity puzzleEntity) {

        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.continue_newpuzzle_dialog);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        // Caches the puzzle picture in the data manager for GameActivity. Unlike the final-puzzle
        // dialog, no button here waits for this load to finish.
        Glide.with(context)
                .asBitmap()
                .load(puzzleEntity.getPuzzleImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // This is called when the view is cleared, you can ignore this in most cases.
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                        PuzzleApplication.dataManager.setCurrentPuzzlePicture(bitmap);
                        PuzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());

                    }
                });

        ImageView closeButton = dialog.findViewById(R.id.dialogCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -Close");
            }
        });

        Button continueSolvingButton = dialog.findViewById(R.id.continueSolvingButton);
        continueSolvingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("continue", "button continue");
                firebaseAnalytics.logEvent("button_continue_solving", bundle);

                // Disabling and hiding the button while showing the progress bar blocks a second
                // tap from starting a second game or ad.
                dialog.findViewById(R.id.continueSolvingButton).setEnabled(false);
                dialog.findViewById(R.id.continueSolvingButton).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.progressBarContinueSolving).setVisibility(View.VISIBLE);


                // The visibility checks hold right after the lines above. An ad is shown only when
                // one is loaded, when the minutes without ads have reached timeIntervalFor_Ad4,
                // and when the data manager's 30-second check since the last ad passes.
                if(dialog.findViewById(R.id.continueSolvingButton).getVisibility() == View.INVISIBLE && dialog.findViewById(R.id.progressBarContinueSolving).getVisibility() == View.VISIBLE
                        && PuzzleApplication.dataManager.getInterstitialAd() != null
                        && PuzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= PuzzleApplication.dataManager.timeIntervalFor_Ad4
                        && PuzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()){

                    // Whether the ad is dismissed or fails to show, the game is then opened, so
                    // the player always reaches the puzzle on this path.
                    PuzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("---AdMob", "The ad was dismissed.");
                            PuzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                            PuzzleApplication.dataManager.setWatchedAdTime();
                            continueSolvingPuzzle(puzzleEntity.getPuzzleId(), false);

                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("---AdMob", "The ad failed to show.");
                            continueSolvingPuzzle(puzzleEntity.getPuzzleId(), false);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            PuzzleApplication.dataManager.setInterstitialAd(null);
                            PuzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                            PuzzleApplication.dataManager.setWatchedAdTime();
                            Bundle bundle = new Bundle();
                            bundle.putString("continue", "continue puzzle ad");
                            firebaseAnalytics.logEvent("interstitial_ad_shown_continue", bundle);
                            Log.d("---AdMob", "The ad was shown.");

                        }
                    });
                    // Waits two seconds, with one-second ticks that do nothing, so the progress
                    // bar is visible before the ad covers the screen. The game itself starts from
                    // the callbacks above, not from this timer.
                    long secondsInMillis = TimeUnit.SECONDS.toMillis(2);
                    new CountDownTimer(secondsInMillis, 1000) {

                        @Override
                        public void onTick(long l) {}

                        @Override
                        public void onFinish() {

                            PuzzleApplication.dataManager.getInterstitialAd().show(null);

                            // The watched-ad time is also recorded here, right after show is
                            // called, as well as in the shown and dismissed callbacks.
                            PuzzleApplication.dataManager.setWatchedAdTime();
                        }
                    }.start();

                }
                else{
                    // Without a usable ad, the game opens at once and is resumed rather than
                    // reset.
                    Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                    continueSolvingPuzzle(puzzleEntity.getPuzzleId(), false);

                }
                // On the ad path this is logged before the game starts, since the launch waits for
                // the timer and the ad callbacks.
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -ContinueSolvingButton Pressed");
            }
        });

        Button startNewPuzzleButton = dialog.findViewById(R.id.startNewPuzzleButton);
        startNewPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting anew goes through difficulty selection rather than straight to
                // GameActivity, so the player picks the piece count again.
                intent = new Intent(context, DifficultyActivity.class);
                selectedPuzzleParameters = new Bundle();
                selectedPuzzleParameters.putString("selectedPuzzleId", puzzleEntity.getPuzzleId());
                intent.putExtras(selectedPuzzleParameters);
                context.startActivity(intent);
                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -StartNewPuzzleButton Pressed");
            }
        });

        // Logged after show, whichever button is later pressed.
        dialog.show();

        PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle");
    }

    /**
     * Holds no view references; binding looks up each view through itemView by id on every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
