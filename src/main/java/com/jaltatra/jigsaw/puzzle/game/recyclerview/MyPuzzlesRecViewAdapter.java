/*
 * Shows a list of puzzle entities as cards with a price tag, a progress or done badge and a
 * Glide-loaded thumbnail, and turns a tap into navigation. A free puzzle that has not been started
 * opens DifficultyActivity with its id, and so does a puzzle at 100% whatever its price. A free
 * puzzle with progress between those values opens a dialog that offers to start over or to
 * continue. Continuing may first show an interstitial ad after a 2 second delay, then calls
 * continueSolvingPuzzle to open GameActivity. The context, analytics instance, dialog, intent and
 * saved row position are shared fields, and onCreateViewHolder must run before anything else uses
 * them.
 */
package com.jaltatra.jigsaw.puzzle.game.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MyPuzzlesRecViewAdapter extends RecyclerView.Adapter<MyPuzzlesRecViewAdapter.ViewHolder>  {

    /**
     * Replaced by setPuzzles with the caller's own list reference, so later changes the caller
     * makes to that list show up here after the next refresh.
     */
    private  ArrayList<PuzzleEntity> puzzles = new ArrayList<> ();
    /**
     * Taken from the RecyclerView in onCreateViewHolder; Glide, the dialogs and every
     * startActivity call depend on it.
     */
    private Context context;
    /**
     * Rebuilt before each launch, together with selectedPuzzleParameters, so no extras from an
     * earlier click carry over.
     */
    private Intent intent;
    private Bundle selectedPuzzleParameters;
    /**
     * The row that opened the current dialog; the ad callbacks read it later, after the click
     * handler has returned.
     */
    private int puzzlePositionInRecyclerviewList=0;
    /**
     * Holds the most recently built dialog so continueSolvingPuzzle can dismiss it from the ad
     * callbacks.
     */
    private CustomeDialog dialog;
    /**
     * Taken in onCreateViewHolder, once context is set.
     */
    FirebaseAnalytics firebaseAnalytics;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every holder comes from the same RecyclerView, so overwriting this field on each call
        // keeps the same context.
        context = viewGroup.getContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_puzzle_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener captures the position from bind time, so a tap reads the list entry at that
        // index when the click happens.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The three checks are separate ifs, but their progress conditions exclude one
                // another, so at most one runs; for example price 0 and progress 40 reach only
                // this dialog, and a priced puzzle at 40 matches none.
                if(puzzles.get(position).getPuzzlePrice() <= 0 && puzzles.get(position).getCurrentlyPlaying() !=0 && puzzles.get(position).getCurrentlyPlaying() !=100){


                    showDialogToContinueOrStartNewPuzzle(position);


                }

                // Free and never started: go straight to choosing a difficulty.
                if(puzzles.get(position).getPuzzlePrice() <= 0 && puzzles.get(position).getCurrentlyPlaying() == 0){

                    intent = new Intent(context, DifficultyActivity.class);

                    selectedPuzzleParameters = new Bundle();
                    selectedPuzzleParameters.putString("selectedPuzzleId",puzzles.get(position).getPuzzleId() );
                    intent.putExtras(selectedPuzzleParameters);
                    context.startActivity(intent);
                }

                // No price check here, so a finished puzzle can be replayed even if it has a
                // price.
                if(puzzles.get(position).getCurrentlyPlaying() == 100) {

                    intent = new Intent(context, DifficultyActivity.class);

                    selectedPuzzleParameters = new Bundle();
                    selectedPuzzleParameters.putString("selectedPuzzleId",puzzles.get(position).getPuzzleId() );
                    intent.putExtras(selectedPuzzleParameters);
                    context.startActivity(intent);
                }

            }
        });



        // The empty string turns the int into text; a bare int passed to setText would be read as
        // a string resource id.
        holder.price.setText(""+puzzles.get(position).getPuzzlePrice());

        if(puzzles.get(position).getPuzzlePrice() <= 0){

            holder.puzzlePriceTag.setVisibility(View.GONE);
        }else{
            holder.puzzlePriceTag.setVisibility(View.VISIBLE);
        }

        // Progress is shown as a percent, e.g. 40 becomes "40%".
        holder.progressPercentsText.setText(puzzles.get(position).getCurrentlyPlaying() +"%");

        // At 100 this branch briefly shows the in-progress badge, and the next block must come
        // after it so it can hide that badge again and show the done badge.
        if(puzzles.get(position).getCurrentlyPlaying() >0){
            holder.puzzleProgressTag.setVisibility(View.VISIBLE);
            holder.inProgressFadiong.setVisibility(View.VISIBLE);
        } else{

            holder.puzzleProgressTag.setVisibility(View.GONE);
            holder.inProgressFadiong.setVisibility(View.GONE);
        }

        if(puzzles.get(position).getCurrentlyPlaying() ==100){
            holder.puzzleProgressTag.setVisibility(View.GONE);
            holder.inProgressFadiong.setVisibility(View.GONE);
            // A finished puzzle shows the difficulty it was completed at.
            holder.doneDifficulty.setText(""+puzzles.get(position).getDifficulty());
            holder.puzzleDoneTag.setVisibility(View.VISIBLE);
            holder.doneFadiong.setVisibility(View.VISIBLE);
        }else{
            holder.puzzleDoneTag.setVisibility(View.GONE);
            holder.doneFadiong.setVisibility(View.GONE);
        }


        // Both listener methods return false so Glide still puts the image, placeholder or error
        // drawable into the view; each one only hides the loading bar. The timeout is 40000 ms,
        // and DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(context)
                .asBitmap()
                .load(puzzles.get(position).getPuzzleIconUrl())
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        holder.loadingBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        holder.loadingBar.setVisibility(View.GONE);
                        return false;
                    }

                })
                .timeout(40000)

                .placeholder(R.drawable.glide_placeholder_galery)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_galery)
                .into(holder.image);
    }



    @Override
    public int getItemCount() {
        return puzzles.size();
    }


    /**
     * Looks up every row view once, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private CardView parent;
        private ImageView image;
        private TextView price;
        private CardView puzzlePriceTag;
        private CardView puzzleProgressTag;
        private CardView loadingBar;
        private TextView progressPercentsText;
        private CardView puzzleDoneTag;
        private TextView doneDifficulty;
        private ImageView inProgressFadiong;
        private ImageView doneFadiong;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            parent = itemView.findViewById(R.id.parent);
            image = itemView.findViewById(R.id.image);
            price = itemView.findViewById(R.id.price);
            puzzlePriceTag = itemView.findViewById(R.id.puzzlePriceTag);
            puzzleProgressTag = itemView.findViewById(R.id.puzzleProgressTag);
            loadingBar = itemView.findViewById(R.id.loadingBar);
            progressPercentsText = itemView.findViewById(R.id.progressPercentsText);
            puzzleDoneTag = itemView.findViewById(R.id.puzzleDoneTag);
            doneDifficulty = itemView.findViewById(R.id.doneDifficulty);
            inProgressFadiong = itemView.findViewById(R.id.inProgressFadiong);
            doneFadiong = itemView.findViewById(R.id.doneFadiong);

            // The color filter is read once per created holder, so a recycled holder keeps the
            // filter that was current when it was created.
            image.setColorFilter(PuzzleApplication.dataManager.getColorFilter());

        }


    }

    public void setPuzzles(ArrayList<PuzzleEntity> puzzles){

        this.puzzles = puzzles;
        // A full refresh, because the whole list reference may have changed.
        notifyDataSetChanged();
    }

    /**
     * Builds a dialog that cannot be cancelled, with close, continue and start-new buttons. While
     * it is open, it preloads the puzzle's full image into dataManager.
     */
    private void showDialogToContinueOrStartNewPuzzle(int position){

        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.continue_newpuzzle_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Back and outside taps are ignored, so the dialog closes only through one of its buttons.
        dialog.setCancelable(false);
        puzzlePositionInRecyclerviewList=position;

        // Fetches the entity from dataManager by the row's id; this entity supplies the image URL
        // that is preloaded.
        final PuzzleEntity puzzleEntity = PuzzleApplication.dataManager.getPuzzleById(puzzles.get(puzzlePositionInRecyclerviewList).getPuzzleId());

        // When the bitmap arrives it is stored as the current puzzle picture along with its URL,
        // even if the dialog has already closed by then.
        Glide.with(context)
                .asBitmap()
                .load(puzzleEntity.getPuzzleImageUrl())
                .into(new CustomTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                              PuzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                              PuzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());
                          }

                          @Override
                          public void onLoadCleared(@Nullable Drawable placeholder) {
                          }

                      }
                );


        ImageView dialogCloseButton = dialog.findViewById(R.id.dialogCloseButton);
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -Close");

            }
        });


        Button continueSolvingButton = dialog.findViewById(R.id.continueSolvingButton);
        continueSolvingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params_continue = new Bundle();
                params_continue.putString("continue", "button continue");
                firebaseAnalytics.logEvent("button_continue_solving",params_continue);


                // Hides and disables the button and shows a spinner, so a second tap cannot start
                // another ad or launch while one is pending.
                dialog.findViewById(R.id.continueSolvingButton).setEnabled(false);
                dialog.findViewById(R.id.continueSolvingButton).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.progressBarContinueSolving).setVisibility(View.VISIBLE);


                // The two visibility checks pass because of the lines just above. The ad path then
                // needs a loaded ad, at least timeIntervalFor_Ad4 minutes without ads, and the
                // is30SecondsPassedAfterWatheedAd check to pass.
                if(dialog.findViewById(R.id.continueSolvingButton).getVisibility() == View.INVISIBLE && dialog.findViewById(R.id.progressBarContinueSolving).getVisibility() == View.VISIBLE && PuzzleApplication.dataManager.getInterstitialAd() != null && PuzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= PuzzleApplication.dataManager.timeIntervalFor_Ad4 && PuzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()){

                    // When the ad is dismissed or fails to show, the game is opened; when it is
                    // shown, only the timers and analytics are updated.
                    PuzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("---AdMob", "The ad was dismissed.");
                            PuzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                            PuzzleApplication.dataManager.setWatchedAdTime();
                            continueSolvingPuzzle(puzzlePositionInRecyclerviewList);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("---AdMob", "The ad failed to show.");
                            continueSolvingPuzzle(puzzlePositionInRecyclerviewList);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the stored ad means later continues skip the ad branch
                            // until dataManager holds a new one.
                            PuzzleApplication.dataManager.setInterstitialAd(null);
                            PuzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                            PuzzleApplication.dataManager.setWatchedAdTime();

                            Bundle params = new Bundle();
                            params.putString("continue", "continue puzzle ad");
                            firebaseAnalytics.logEvent("interstitial_ad_shown_continue",params);
                            Log.d("---AdMob", "The ad was shown.");
                        }
                    });

                    // The timer lasts 2000 ms with 1000 ms ticks; onTick does nothing, so only
                    // onFinish matters.
                    long displayTime = TimeUnit.SECONDS.toMillis(2);


                    // show the interstitial after a short delay
                    new CountDownTimer(displayTime, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {

                            // The ad is read from dataManager again when the timer finishes, and
                            // the watched-ad time is set here as well as in the callbacks.
                            PuzzleApplication.dataManager.getInterstitialAd().show(null);
                            PuzzleApplication.dataManager.setWatchedAdTime();
                        }
                    }.start();

                }else
                {
                    // No ad is ready or too little time has passed, so the game opens at once for
                    // the clicked row.
                    Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                    continueSolvingPuzzle(position);

                }
                // Logged as soon as the button is pressed, before any ad has finished.
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -ContinueSolvingButton Pressed");

            }
        });

        Button startNewPuzzleButton = dialog.findViewById(R.id.startNewPuzzleButton);
        startNewPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting over sends the same extras as a first start, so DifficultyActivity asks
                // for a difficulty again.
                intent = new Intent(context, DifficultyActivity.class);

                selectedPuzzleParameters = new Bundle();
                selectedPuzzleParameters.putString("selectedPuzzleId",puzzles.get(position).getPuzzleId() );
                intent.putExtras(selectedPuzzleParameters);
                context.startActivity(intent);

                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -StartNewPuzzleButton Pressed");

            }
        });


        // The event is logged after the dialog is shown.
        dialog.show();
        PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle");
    }



    /**
     * Opens GameActivity with the stored difficulty as the piece count, the puzzle id, and
     * startNewPuzzle set to false so the saved game resumes; the dialog field is dismissed
     * afterwards.
     */
    private void continueSolvingPuzzle(int position){

        intent = new Intent(context, GameActivity.class);

        selectedPuzzleParameters = new Bundle();
        PuzzleEntity puzzle = PuzzleApplication.dataManager.getPuzzleById(puzzles.get(position).getPuzzleId());
        selectedPuzzleParameters.putInt("puzzlePiecesNumber",puzzle.getDifficulty() );
        selectedPuzzleParameters.putString("puzzleId",puzzle.getPuzzleId());
        selectedPuzzleParameters.putBoolean("startNewPuzzle",false);
        intent.putExtras(selectedPuzzleParameters);
        context.startActivity(intent);

        dialog.dismiss();
    }


}
