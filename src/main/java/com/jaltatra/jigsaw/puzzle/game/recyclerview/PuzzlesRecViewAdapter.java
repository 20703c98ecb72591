/*
 * Shows the puzzles of one category as grid tiles and turns a tap on a tile into the next screen
 * or a dialog. setPuzzles supplies the list, and onBindViewHolder reads each entry's price,
 * progress and final-puzzle flag to choose which tags, overlays and image a tile shows. A tap
 * either opens DifficultyActivity directly or opens one of three dialogs (continue, unlock, final
 * puzzle), which may show an interstitial ad before continueSolvingPuzzle opens GameActivity.
 * Shared state such as the picture for the next game, the wallet and ad timing lives in the static
 * PuzzleApplication.dataManager, while the adapter keeps only the current context, dialog and
 * intent in fields.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltatra.jigsaw.puzzle.game.CustomeDialog;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.activity.DifficultyActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.GameActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.PuzzlesActivity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Entry values drive everything. Progress 0 means not started, 100 means solved, and anything
 * between is shown as a percentage. A price above zero means locked, and zero or below means
 * unlocked. The final-puzzle flag replaces the normal tile with a pieces counter.
 */
public class PuzzlesRecViewAdapter extends RecyclerView.Adapter<PuzzlesRecViewAdapter.ViewHolder>{

    /**
     * Host activity. It is used to find the header progress views, to get the application object
     * and to show the not-enough-coins dialog.
     */
    private PuzzlesActivity puzzlesActivity;
    /**
     * Holds the reference handed to setPuzzles rather than a copy, so changes made here, such as
     * the price negation on unlock, change the caller's entries too.
     */
    private ArrayList<PuzzleEntity> puzzles = new ArrayList<>();

    /**
     * Stays null until the first onCreateViewHolder. Clicks and dialogs only run from bound
     * holders, so they always see it set.
     */
    private Context context;
    /**
     * Only one dialog is tracked at a time. Each show method replaces it, and the button listeners
     * and continueSolvingPuzzle dismiss whatever this field holds when they run.
     */
    private CustomeDialog dialog;
    /**
     * Written when the continue dialog opens and read later by the ad callbacks, which run after
     * the click handler has returned.
     */
    private int puzzlePositionInRecyclerviewList = 0;//when press button continue puzzle listener, position need to be instantiate

    private PuzzleApplication puzzleApplication = null;
    private InterstitialAd mInterstitialAd;

     // #Firebase
    FirebaseAnalytics firebaseAnalytics;

    TextView txtProgressBarCompletedPuzzles;
    ProgressBar progressBarCompletedPuzzles;

    /**
     * Both fields are rebuilt before each navigation and are not read back afterwards, so they
     * carry nothing from one tap to the next.
     */
    private Intent intent; //sent from one class to other
    private Bundle selectedPuzzleParameters; //values sent from one activity to other


    /**
     * The activity's layout must already be set when the adapter is built, because the header
     * views are looked up only once, here.
     */
    public PuzzlesRecViewAdapter(PuzzlesActivity puzzlesActivity) {
        this.puzzlesActivity = puzzlesActivity;
        // context is not set until onCreateViewHolder, so the activity is used here
        firebaseAnalytics = FirebaseAnalytics.getInstance(puzzlesActivity);

        // These header views are updated only by onResumePuzzlesActivity, not by binding.
        txtProgressBarCompletedPuzzles = this.puzzlesActivity.findViewById(R.id.txtProgressBarCompletedPuzzles);
        progressBarCompletedPuzzles = this.puzzlesActivity.findViewById(R.id.progressBarCompletedPuzzles);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context for later startActivity calls and dialogs. The unlock dialog
        // casts this context to PuzzlesActivity, so the list must be hosted in that activity.
        context = parent.getContext();
        puzzleApplication = (PuzzleApplication) puzzlesActivity.getApplication();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.puzzle_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener captures the bound position and reads the list again on each tap, so it
        // acts on whatever entry is at that index when clicked. The checks below are separate ifs,
        // not else-ifs.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!puzzles.get(position).isFinal_puzzle()) {//normal puzzles
                    // An unlocked puzzle with progress strictly between 0 and 100 offers continue
                    // or start new. At 0 or 100 it goes straight to difficulty selection further
                    // down.
                    if (puzzles.get(position).getPuzzlePrice() <= 0 && puzzles.get(position).getCurrentlyPlaying() !=0 && puzzles.get(position).getCurrentlyPlaying() !=100) {
                        showDialogToContinueOrStartNewPuzzle(position);
                    }

                    // A locked puzzle opens the unlock dialog only if the wallet can cover the
                    // price. Otherwise the activity shows its not-enough-coins dialog.
                    if (puzzles.get(position).getPuzzlePrice() > 0) {
                        if (PuzzleApplication.dataManager.checkWalletAvailability(puzzles.get(position).getPuzzlePrice())) {
                            showDialogUnlockPuzzle(puzzles.get(position), holder.puzzlePriceTag);
                        } else {
                            puzzlesActivity.showDialogNotEnoughCoins();
                        }
                    }

                    // An unlocked puzzle that has not been started skips the dialogs and opens
                    // difficulty selection with its id.
                    if (puzzles.get(position).getPuzzlePrice() <= 0 && puzzles.get(position).getCurrentlyPlaying() == 0) {
                        intent = new Intent(context, DifficultyActivity.class);
                        selectedPuzzleParameters = new Bundle();
                        selectedPuzzleParameters.putString("selectedPuzzleId", puzzles.get(position).getPuzzleId());
                        intent.putExtras(selectedPuzzleParameters);
                        context.startActivity(intent);
                    }
                    // A solved puzzle is also reopened through difficulty selection, so it can be
                    // replayed from the start.
                    if (puzzles.get(position).getCurrentlyPlaying() == 100) {
                        intent = new Intent(context, DifficultyActivity.class);
                        selectedPuzzleParameters = new Bundle();
                        selectedPuzzleParameters.putString("selectedPuzzleId", puzzles.get(position).getPuzzleId());
                        intent.putExtras(selectedPuzzleParameters);
                        context.startActivity(intent);
                    }
                }else{//when last puzzle inside category
                    showDialogOpenFinalPuzzle(position);
                }
            }
        });

        //price tag:
        holder.price.setText(""+puzzles.get(position).getPuzzlePrice());

        // Recycled holders may still show an earlier tile's tag, so both visibility states are set
        // explicitly here and in the blocks below.
        if(puzzles.get(position).getPuzzlePrice() <= 0)
            holder.puzzlePriceTag.setVisibility(View.GONE);
        else
            holder.puzzlePriceTag.setVisibility(View.VISIBLE);


         //#progress_tag
        //fill text:
        holder.progressPercentsText.setText(puzzles.get(position).getCurrentlyPlaying() + "%");
        //show or hide progress_tag:
        if(puzzles.get(position).getCurrentlyPlaying() > 0) {
            // Any progress above zero shows the percentage tag and overlay. The next block hides
            // them again at exactly 100, so the order of these two blocks matters.
            holder.puzzleProgressTag.setVisibility(View.VISIBLE);
            holder.inProgressFadiong.setVisibility(View.VISIBLE);
        }else {
            holder.puzzleProgressTag.setVisibility(View.GONE);
            holder.inProgressFadiong.setVisibility(View.GONE);
        }
        //done_tag
        if(puzzles.get(position).getCurrentlyPlaying() == 100) {
            // Example: with progress 100, the progress tag is first made visible above and then
            // hidden here, and the done tag shows the stored difficulty instead.
            holder.puzzleProgressTag.setVisibility(View.GONE);
            holder.inProgressFadiong.setVisibility(View.GONE);

            //difficulty text:
            holder.doneDifficulty.setText(""+puzzles.get(position).getDifficulty());
            holder.puzzleDoneTag.setVisibility(View.VISIBLE);
            holder.doneFadiong.setVisibility(View.VISIBLE);
        }else {
            holder.puzzleDoneTag.setVisibility(View.GONE);
            holder.doneFadiong.setVisibility(View.GONE);
        }


        //show normal puzzle if is normal and not last:
        if(!puzzles.get(position).isFinal_puzzle()) {
            // Normal tiles hide the final-puzzle counter and show the decorative overlay that the
            // final branch hides, undoing any state left from an earlier bind.
            holder.progressBarFinalPuzzle.setVisibility(View.INVISIBLE);
            holder.finalPuzzlePiecesContainer.setVisibility(View.INVISIBLE);
            holder.parchenca.setVisibility(View.VISIBLE);

            // Loads the icon by the drawable resource id that dataManager maps from the puzzle id.
            // Disk caching of all versions keeps later scrolls from decoding it again.
            Glide.with(context)
                    .asBitmap()
                    .load( PuzzleApplication.dataManager.getPuzzleIconDrawableResourceId(puzzles.get(position).getPuzzleId()) )
                    .listener(new RequestListener<Bitmap>() {
                        // Both callbacks only hide the loading card and return false, so Glide
                        // still puts the error or loaded image into the view itself.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.loadingBar.setVisibility(View.GONE);// progress bar failed
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            holder.loadingBar.setVisibility(View.GONE);//progress bar was ok
                            return false;
                        }
                    })
                    .timeout(40000)
                    .placeholder(R.drawable.glide_placeholder_galery)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.glide_error_galery)
                    .into(holder.image);

        } else {//show final puzzle image instead

            // Adds one to the category's finished count before display. Example: with 35 finished,
            // the bar is full at 36 of a max of 36 and the text reads "36/36".
            int finishedPuzzlesInCategory = PuzzleApplication.dataManager.getFinishedPuzzlesInCategorie(puzzles.get(position).getPuzzleId()) + 1;
            // No Glide request runs for this tile, so the loading card would never be hidden by a
            // listener and is hidden here instead.
            holder.loadingBar.setVisibility(View.GONE);
            // A load still pending from the holder's earlier puzzle must not replace this icon.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.final_puzzle_icon);
            holder.parchenca.setVisibility(View.GONE);

            holder.progressBarFinalPuzzle.setVisibility(View.VISIBLE);
            holder.progressBarFinalPuzzle.setMax(36);
            holder.progressBarFinalPuzzle.setProgress(finishedPuzzlesInCategory);
            holder.finalPuzzlePiecesContainer.setVisibility(View.VISIBLE);
            holder.txtFinalPuzzlePieces.setText(finishedPuzzlesInCategory +"/36");

            // The final tile never shows the percentage tag, even when its own progress is above
            // zero.
            holder.puzzleProgressTag.setVisibility(View.GONE);
            holder.inProgressFadiong.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return puzzles.size();
    }


    /**
     * notifyDataSetChanged rebinds every visible tile, since any entry may have changed.
     */
    public void setPuzzles(ArrayList<PuzzleEntity> puzzles) {
        this.puzzles = puzzles;
        notifyDataSetChanged();
    }

    /**
     * Recounts from the current list each time, so it reflects prices and progress changed in
     * other screens only if those changes reached these entries. Example: 12 puzzles with 3 at 100
     * give the text "COMPLETED PUZZLES: 3" and a bar at 3 of 12.
     */
    public void onResumePuzzlesActivity() {
        System.out.println("puzzlesOnResume");

        //Read puzzles progress:
        int allPuzzles = puzzles.size();
        int finishedPuzzles = calculateFinishedPuzzles();

        txtProgressBarCompletedPuzzles.setText("COMPLETED PUZZLES: " + finishedPuzzles);
        progressBarCompletedPuzzles.setMax(allPuzzles);
        progressBarCompletedPuzzles.setProgress(finishedPuzzles);
    }

    //*** dialogs ***//
    private void showDialogToContinueOrStartNewPuzzle(final int position) {

        // Not cancelable, so it closes only through its own buttons or continueSolvingPuzzle.
        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//removes the title
        dialog.setContentView(R.layout.continue_newpuzzle_dialog);//sets the dialog layout that holds the views it shows
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        puzzlePositionInRecyclerviewList = position;//set puzzle position which was pressed in the recyclerview and to what need to do action of continue dialog buttons
        //download puzzle image from url to dataManager:
        PuzzleEntity puzzleEntity = PuzzleApplication.dataManager.getPuzzleById(puzzles.get(puzzlePositionInRecyclerviewList).getPuzzleId());
        Glide.with(context)
                .asBitmap()
                .load(puzzleEntity.getPuzzleImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        PuzzleApplication.dataManager.setCurrentPuzzlePicture(bitmap);//set puzzle image
                        PuzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());
                    }
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

        final ImageView closeButton = dialog.findViewById(R.id.dialogCloseButton);
        final Button continueButton = dialog.findViewById(R.id.continueSolvingButton);
        Button startNewPuzzleButton = dialog.findViewById(R.id.startNewPuzzleButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               dialog.dismiss();
               PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -Close");
            }
        });

        // The ad is shown only if one is loaded, enough minutes have passed without ads
        // (timeIntervalFor_Ad4), and dataManager's 30-second check after the last watched ad
        // passes. Every other case continues straight to the game.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // # Sends the Firebase analytics event
                Bundle bundle = new Bundle();
                bundle.putString("continue", "button continue"); // key, value
                firebaseAnalytics.logEvent("button_continue_solving", bundle);

                // Hides the continue button and shows a spinner, so the button cannot be tapped
                // again while the ad delay runs.
                dialog.findViewById(R.id.continueSolvingButton).setEnabled(false);//deactivate continue button
                dialog.findViewById(R.id.continueSolvingButton).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.progressBarContinueSolving).setVisibility(View.VISIBLE);

                if (dialog.findViewById(R.id.continueSolvingButton).getVisibility() == View.INVISIBLE
                        && dialog.findViewById(R.id.progressBarContinueSolving).getVisibility() == View.VISIBLE){
                    //show interstitialAd with 2 sec delay
                    if(PuzzleApplication.dataManager.getInterstitialAd() != null) {
                        if (PuzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= PuzzleApplication.dataManager.timeIntervalFor_Ad4) {
                            if (PuzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()) {

                                //Set full screen callback ad listeners
                                PuzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Log.d("---AdMob", "The ad was dismissed.");
                                        // Dismissal resets the ad timers, so the minutes and
                                        // 30-second checks start counting again from this moment.
                                        PuzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                        PuzzleApplication.dataManager.setWatchedAdTime();
                                        continueSolvingPuzzle(puzzlePositionInRecyclerviewList, false);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        Log.d("---AdMob", "The ad failed to show.");
                                        continueSolvingPuzzle(puzzlePositionInRecyclerviewList, false);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        PuzzleApplication.dataManager.setInterstitialAd(null);
                                        PuzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                        PuzzleApplication.dataManager.setWatchedAdTime();

                                        // # Sends the Firebase analytics event
                                        Bundle bundle = new Bundle();
                                        bundle.putString("continue", "continue puzzle ad"); // key, value
                                        firebaseAnalytics.logEvent("interstitial_ad_shown_continue", bundle);

                                        Log.d("---AdMob", "The ad was shown.");
                                    }
                                });

                                // TimeUnit turns the 2-second delay into 2000 ms. The timer ticks
                                // each 1000 ms but only onFinish does anything.
                                long secondsInMilli = 1000;
                                long secondsDelay = 2;
                                long milliseconds = TimeUnit.SECONDS.toMillis(secondsDelay);
                                new CountDownTimer(milliseconds, secondsInMilli) {
                                    public void onTick(long millisUntilFinished) {
                                        //left second
                                    }

                                    public void onFinish() {
                                        //show ad and continue solving:
                                        PuzzleApplication.dataManager.getInterstitialAd().show(null); //main ad show

                                        PuzzleApplication.dataManager.setWatchedAdTime();
                                    }
                                }.start();
                            } else {
                                Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                                // These fallbacks pass the method's position parameter, while the
                                // ad callbacks read the field. Both refer to the same tile for
                                // this dialog.
                                continueSolvingPuzzle(position, false);
                            }
                        } else {
                            Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                            continueSolvingPuzzle(position, false);
                        }
                    } else {
                        Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                        continueSolvingPuzzle(position, false);
                    }
                } else {
                    Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                    continueSolvingPuzzle(position, false);
                }

                // Logged for every continue press, whether or not an ad follows.
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle" +
                        " -ContinueSolvingButton Pressed");
            }
        });

        startNewPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starting over goes through difficulty selection, the same as an unstarted
                // puzzle. The in-progress state is not cleared here.
                intent = new Intent(context, DifficultyActivity.class);
                selectedPuzzleParameters = new Bundle();
                selectedPuzzleParameters.putString("selectedPuzzleId", puzzles.get(position).getPuzzleId());
                intent.putExtras(selectedPuzzleParameters);
                context.startActivity(intent);

                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle" +
                        " -StartNewPuzzleButton Pressed");
            }
        });

        dialog.show();

        PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle");
    }


    private void showDialogUnlockPuzzle(final PuzzleEntity puzzle, final CardView puzzlePriceTag) {

        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//removes the title
        dialog.setContentView(R.layout.unlock_puzzle_dialog);//sets the dialog layout that holds the views it shows
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        // The price is read before any change, so it shows the positive amount the player will
        // pay.
        TextView puzzlePrice = dialog.findViewById(R.id.txtPuzzlePriceToUnlock);
        puzzlePrice.setText("Coins: " + puzzle.getPuzzlePrice());

        final ImageView closeButton = dialog.findViewById(R.id.dialogCloseButton);
        Button unlockPuzzleButton = dialog.findViewById(R.id.unlockPuzzleButton);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogUnlockPuzzle -Close");
            }
        });
        unlockPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The negation changes the list entry itself. A price of 50 becomes -50, which
                // marks the puzzle unlocked and is the amount passed to the wallet update.
                puzzle.setPuzzlePrice(puzzle.getPuzzlePrice() * -1);//multiply by -1 to get negative number
                //write to database puzzle, update and save to local storage, and then if successfull, remove price tag

                if(PuzzleApplication.dataManager.savePuzzleToDeviceAndUpdateWallet(puzzle)){
                    TextView coinsText = ((PuzzlesActivity)context).findViewById(R.id.puzzlesActivityCoinsTxt);
                    coinsText.setText("" + PuzzleApplication.dataManager.getWallet());
                    puzzlePriceTag.setVisibility(View.GONE);
                    dialog.dismiss();
                }
                // Difficulty selection opens after every unlock press, whatever the save returned.
                intent = new Intent(context, DifficultyActivity.class);
                selectedPuzzleParameters = new Bundle();
                selectedPuzzleParameters.putString("selectedPuzzleId", puzzle.getPuzzleId());
                intent.putExtras(selectedPuzzleParameters);
                context.startActivity(intent);
                PuzzleApplication.dataManager.logEventToDatabase("showDialogUnlockPuzzle" +
                        " -unlockPuzzleButton Pressed");
            }
        });
        dialog.show();
        PuzzleApplication.dataManager.logEventToDatabase("showDialogUnlockPuzzle");
    }

    private void showDialogOpenFinalPuzzle(final int position) {

        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//removes the title
        dialog.setContentView(R.layout.final_puzzle_open_dialog);//sets the dialog layout that holds the views it shows
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        final ImageView closeButton = dialog.findViewById(R.id.dialogCloseButton);
        final CardView openFinalPuzzleButton = dialog.findViewById(R.id.goToFinalPuzzleButton);
        final ProgressBar progressBarOpenFinalPuzzle = dialog.findViewById(R.id.progressBarOpenFinalPuzzle);
        TextView textReceivePuzzlePiece = dialog.findViewById(R.id.textReceivePuzzlePiece);
        TextView textFinalPuzzlePieces = dialog.findViewById(R.id.textFinalPuzzlePieces);

        // This count has no +1, unlike the tile. Example: with 35 finished the dialog says all
        // pieces are collected while the tile shows 36/36.
        int finishedPuzzlesInCategory = PuzzleApplication.dataManager.getFinishedPuzzlesInCategorie(puzzles.get(position).getPuzzleId());

        if(finishedPuzzlesInCategory == 35){
            textReceivePuzzlePiece.setText("All the missing pieces are collected!");
            textFinalPuzzlePieces.setText("You can now solve this FINAL PUZZLE.");
        }

        PuzzleEntity puzzleEntity = PuzzleApplication.dataManager.getPuzzleById(puzzles.get(position).getPuzzleId());
        // The GO TO PUZZLE button appears and the spinner hides only when the picture has arrived
        // in dataManager, so the game cannot open before the picture is stored.
        Glide.with(context)
                .asBitmap()
                .load(puzzleEntity.getPuzzleImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        PuzzleApplication.dataManager.setCurrentPuzzlePicture(bitmap);//set puzzle image
                        PuzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());

                        progressBarOpenFinalPuzzle.setVisibility(View.INVISIBLE);
                        openFinalPuzzleButton.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogOpenFinalPuzzle -Close");
            }
        });

        openFinalPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A final puzzle with no progress starts fresh. Any other value asks GameActivity
                // to resume, with startNewPuzzle false.
                if(puzzleEntity.getCurrentlyPlaying() == 0) {
                    continueSolvingPuzzle(position, true);
                } else {
                    continueSolvingPuzzle(position, false);
                }

                PuzzleApplication.dataManager.logEventToDatabase("showDialogOpenFinalPuzzle" +
                        " -GO TO PUZZLE button pressed");
            }
        });
        dialog.show();
        PuzzleApplication.dataManager.logEventToDatabase("showDialogOpenFinalPuzzle");
    }


    // Called when the player chooses to continue and taps PLAY: opens the game with the
    // puzzle's picture and its number of pieces
    private void continueSolvingPuzzle(int position, boolean startNewPuzzle){
        intent = new Intent(context, GameActivity.class);
        selectedPuzzleParameters = new Bundle();
        PuzzleEntity puzzleById = PuzzleApplication.dataManager.getPuzzleById(puzzles.get(position).getPuzzleId());
        selectedPuzzleParameters.putInt("puzzlePiecesNumber", puzzleById.getDifficulty());
        selectedPuzzleParameters.putString("puzzleId", puzzleById.getPuzzleId());
        selectedPuzzleParameters.putBoolean("startNewPuzzle", startNewPuzzle);

        intent.putExtras(selectedPuzzleParameters);
        context.startActivity(intent);

        // Dismisses whatever dialog the field holds. In the final-puzzle path that dialog has
        // already been dismissed before this call.
        dialog.dismiss();
    }



    //Helper methods:


    private int calculateFinishedPuzzles(){
        int finishedPuzzles = 0;
        for(int i = 0; i < puzzles.size(); i++){
            if(puzzles.get(i).getCurrentlyPlaying() == 100) //solved puzzles have 100 in CurrentlyPlaying
                finishedPuzzles++; //set finished puzzles in the category
        }
        return finishedPuzzles;
    }

    /**
     * Looks each view up once per holder, so binding only changes text, images and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        //initilize all view elements:

        private CardView parent;
        private ImageView image;

        private CardView puzzlePriceTag;
        private TextView price;

        private CardView puzzleProgressTag;
        private CardView loadingBar;
        private TextView progressPercentsText;

        private CardView puzzleDoneTag;
        private TextView doneDifficulty;

        private ImageView inProgressFadiong;
        private ImageView doneFadiong;

        private ImageView parchenca;

        /**
         * These three views show the final-puzzle piece counter. Normal tiles set them invisible
         * rather than gone, so they keep their space in the layout.
         */
        private ProgressBar progressBarFinalPuzzle;
        private CardView finalPuzzlePiecesContainer;
        private TextView txtFinalPuzzlePieces;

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

            parchenca = itemView.findViewById(R.id.parchenca);

            progressBarFinalPuzzle = itemView.findViewById(R.id.progressBarFinalPuzzle);
            finalPuzzlePiecesContainer = itemView.findViewById(R.id.finalPuzzlePiecesContainer);
            txtFinalPuzzlePieces = itemView.findViewById(R.id.txtFinalPuzzlePieces);

            // The color filter from dataManager is applied once when the holder is created, not on
            // each bind.
            image.setColorFilter(PuzzleApplication.dataManager.getColorFilter());
        }
    }

}
