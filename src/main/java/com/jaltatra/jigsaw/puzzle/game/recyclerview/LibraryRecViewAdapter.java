/*
 * Shows a library of puzzles in a RecyclerView. When finalPuzzleInCategories is true, an extra
 * first row holds a horizontal, page-snapping carousel. A timer moves that carousel one item every
 * 7 seconds, and two dots show which kind of carousel item is on screen. Tapping a puzzle row does
 * one of four things: it opens DifficultyActivity, offers to unlock a priced puzzle with wallet
 * coins, reports missing coins, or asks whether to continue a puzzle in progress. Continuing may
 * first show a stored interstitial ad and then opens GameActivity. The owning activity must call
 * onResume and onPause in pairs to start and stop the timer.
 */
package com.jaltatra.jigsaw.puzzle.game.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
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
import com.jaltatra.jigsaw.puzzle.game.activity.LibraryActivity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Adapter positions are shifted by compensatePositionIfHaveFinalPuzzle. Position p maps to puzzles
 * index p minus that offset, so with the carousel row, position 3 reads puzzles[2].
 */
public class LibraryRecViewAdapter extends RecyclerView.Adapter<LibraryRecViewAdapter.ViewHolder> {
    /**
     * Set in onCreateViewHolder from the parent's context, so it is null until the first holder is
     * created. The dialogs and activity launches all depend on it.
     */
    private Context context;
    /**
     * Scratch intent and bundle, rebuilt before each activity launch rather than reused with old
     * extras.
     */
    private Intent intent;
    private Bundle selectedPuzzleParameters;
    private ArrayList<PuzzleEntity> puzzles=new ArrayList<>();
    /**
     * Holds the most recently built dialog. Click handlers and continueSolvingPuzzle dismiss
     * whatever this field points to at the time they run.
     */
    private CustomeDialog dialog;
    /**
     * Puzzles-list index, already shifted, of the puzzle shown in the continue dialog. The ad
     * callbacks read it later, after the dialog's method has returned.
     */
    private int puzzlePositionInRecyclerviewList=0;
    private PuzzleApplication puzzleApplication=null;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * These carousel fields are assigned only when the view-type-0 row is created with
     * finalPuzzleInCategories true. Otherwise they stay null.
     */
    LinearLayoutManager layoutManager;
    FinalAndDailyPuzzlesRecViewAdapter adapter;
    RecyclerView recyclerView;
    ImageView indicatorDotLeft, indicatorDotRight;
    private boolean finalPuzzleInCategories=false;
    /**
     * Either 1 (a carousel row occupies position 0) or 0. It is both subtracted from bind
     * positions and added to the item count.
     */
    private int compensatePositionIfHaveFinalPuzzle=0;
    /**
     * Highest puzzles index bound so far. It starts at 0 and only grows as rows are bound.
     */
    int libraryRecViewLastMaximumPosition=0;
    private LibraryActivity libraryActivity;
    /**
     * Shared smooth scroller. The timer reuses it, changing only its target position before each
     * scroll.
     */
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Handler made with the no-argument constructor, so it posts to the looper of the thread that
     * built the adapter.
     */
    private Handler handler;
    private Runnable runnable;
    private InterstitialAd mInterstitialAd;

    /**
     * Builds the auto-scroll runnable and the slowed scroller, and fixes the position offset from
     * finalPuzzleInCategories. It does not post the runnable; onResume does.
     */
    public LibraryRecViewAdapter(LibraryActivity libraryActivity,boolean finalPuzzleInCategories){
        handler=new Handler();
        runnable=new Runnable() {
            // Last valid target. It is reused when the computed target falls below zero.
            int previousTargetPosition=0;
            @Override
            public void run() {
                // Targets the item one before the last fully visible one. If item 1073741823 is
                // last fully visible, the carousel scrolls to 1073741822. A NO_POSITION result of
                // -1 becomes -2 and falls back to the previous target.
                int targetPosition =layoutManager.findLastCompletelyVisibleItemPosition();
                targetPosition=targetPosition-1;
                // Before any valid target exists, previousTargetPosition is 0. So a negative
                // result scrolls to item 0.
                if(targetPosition<0){
                    targetPosition=previousTargetPosition;
                }
                if (targetPosition >= 0) {

                    smoothScroller.setTargetPosition(targetPosition);
                    layoutManager.startSmoothScroll(smoothScroller);
                    previousTargetPosition=targetPosition;
                }

                // Re-posts itself, so it keeps running every 7 seconds until onPause removes it.
                handler.postDelayed(this, 7000);
            }
        };
        firebaseAnalytics=FirebaseAnalytics.getInstance(libraryActivity);
        this.libraryActivity=libraryActivity;
        this.finalPuzzleInCategories=finalPuzzleInCategories;
        // Both branches are needed because the offset drives index math in bind, click and
        // getItemCount.
        if(finalPuzzleInCategories){
            compensatePositionIfHaveFinalPuzzle=1;
        }else{
            compensatePositionIfHaveFinalPuzzle=0;
        }

        smoothScroller = new LinearSmoothScroller(PuzzleApplication.getContext()) {
            @Override protected int calculateTimeForScrolling(int dx) {
                // Triples the default scroll duration for any distance, so the automatic carousel
                // moves three times slower than a normal smooth scroll.
                return super.calculateTimeForScrolling(dx) * 3;
            }
        };

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        context = parent.getContext();
        puzzleApplication =(PuzzleApplication)libraryActivity.getApplication();

        // The carousel layout is used only when both the flag is set and the view type is 0.
        // Without the flag, position 0 still reports type 0 but gets a normal puzzle row.
        if(finalPuzzleInCategories) {
            if (viewType == 0) {
                // first row holds the horizontal carousel of final and daily puzzles
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.final_puzzle_categories_list_item, parent, false);
                ViewHolder viewHolder=new ViewHolder(view);


                // The carousel adapter, layout manager and fields are recreated each time this
                // row's holder is created. The timer and onResume then act on the newest ones.
                recyclerView = viewHolder.itemView.findViewById(R.id.finalAndDailyPuzzlesRecView);
                adapter = new FinalAndDailyPuzzlesRecViewAdapter();

                layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // Starts at position Integer.MAX_VALUE/2, which is 1073741823, the same position
                // onResume returns to.
                recyclerView.scrollToPosition(Integer.MAX_VALUE/2);
                // Snaps the horizontal list so one page settles at a time.
                new PagerSnapHelper().attachToRecyclerView(recyclerView);


                indicatorDotLeft= viewHolder.itemView.findViewById(R.id.indicatorDotLeft);
                indicatorDotRight=viewHolder.itemView.findViewById(R.id.indicatorDotRight);

                // Updates the dots only when scrolling has stopped, rather than on every scroll
                // frame.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    private int previousFirstVisibleItem = -1;

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

                            // Skips repeated idle events that land on the same item, so the dots
                            // change only when the visible item changes.
                            if (previousFirstVisibleItem != firstVisibleItem) {
                                previousFirstVisibleItem = firstVisibleItem;
                                // The dot state follows the carousel adapter's view type for the
                                // first fully visible position.
                                updateIndicator(adapter.getItemViewType(firstVisibleItem),indicatorDotLeft,indicatorDotRight);

                            }
                        }
                    }
                });



                return viewHolder;
            }else{

                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.library_list_item, parent, false);
                return new ViewHolder(view);
            }
        }else{

            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.library_list_item, parent, false);
            return new ViewHolder(view);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

     // With the offset at 1, position 0 gives -1 and never lowers the stored maximum.
     if(libraryRecViewLastMaximumPosition<(position-compensatePositionIfHaveFinalPuzzle)){
         libraryRecViewLastMaximumPosition=position-compensatePositionIfHaveFinalPuzzle;
     }
         if(!(finalPuzzleInCategories && position==0)) {

             // The listener captures this bind's position. A tap always reads the puzzle that was
             // at that index when the row was bound.
             holder.parent.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {




                     // A free puzzle with progress strictly between 0 and 100 offers continue or
                     // restart. The index is passed already shifted.
                     if (puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzlePrice() <= 0 && puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getCurrentlyPlaying() != 0 && puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getCurrentlyPlaying() != 100) {
                         showDialogToContinueOrStartNewPuzzle(position-compensatePositionIfHaveFinalPuzzle);

                     }

                     // A positive price means the puzzle is still locked. The wallet check decides
                     // between the unlock dialog and the activity's not-enough-coins dialog.
                     if (puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzlePrice() > 0) {
                         if (PuzzleApplication.dataManager.checkWalletAvailability(puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzlePrice())) {
                             showDialogUnlockPuzzle(puzzles.get(position - compensatePositionIfHaveFinalPuzzle), holder.puzzlePriceTag);
                         } else {

                             libraryActivity.showDialogNotEnoughCoins();
                         }
                     }
                     // A free puzzle never started goes straight to difficulty selection.
                     if (puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzlePrice() <= 0 && puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getCurrentlyPlaying() == 0) {
                         intent = new Intent(context, DifficultyActivity.class);
                         selectedPuzzleParameters = new Bundle();
                         selectedPuzzleParameters.putString("selectedPuzzleId", puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzleId());
                         intent.putExtras(selectedPuzzleParameters);
                         context.startActivity(intent);
                     }
                     // A finished puzzle, at progress 100, also goes back to difficulty selection
                     // to be played again.
                     if (puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getCurrentlyPlaying() == 100) {
                         intent = new Intent(context, DifficultyActivity.class);
                         selectedPuzzleParameters = new Bundle();
                         selectedPuzzleParameters.putString("selectedPuzzleId", puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzleId());
                         intent.putExtras(selectedPuzzleParameters);
                         context.startActivity(intent);
                     }
                 }
             });




             // The raw price is shown. Unlocked puzzles hold a price of zero or below, and their
             // tag is hidden next.
             holder.price.setText(puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzlePrice() + "");

             // The price tag is visible only for positive prices. Views are recycled, so both
             // branches must set visibility.
             if (puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzlePrice() <= 0) {
                 holder.puzzlePriceTag.setVisibility(View.GONE);
             } else {
                 holder.puzzlePriceTag.setVisibility(View.VISIBLE);
             }

             holder.progressPercentsText.setText(puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getCurrentlyPlaying() + "%");
             // Any progress above 0 shows the progress tag and fade. This includes 100, which the
             // next check then overrides.
             if (puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getCurrentlyPlaying() > 0) {
                 holder.puzzleProgressTag.setVisibility(View.VISIBLE);
                 holder.inProgressFadiong.setVisibility(View.VISIBLE);
             } else {
                 holder.puzzleProgressTag.setVisibility(View.GONE);
                 holder.inProgressFadiong.setVisibility(View.GONE);
             }

             // This check must come after the progress check, since 100 also passed "above 0".
             // Here the progress overlay is hidden again and the done tag with the difficulty is
             // shown.
             if (puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getCurrentlyPlaying() == 100) {
                 holder.puzzleProgressTag.setVisibility(View.GONE);
                 holder.inProgressFadiong.setVisibility(View.GONE);
                 holder.doneDifficulty.setText(puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getDifficulty() + "");
                 holder.puzzleDoneTag.setVisibility(View.VISIBLE);
                 holder.doneFadiong.setVisibility(View.VISIBLE);
             } else {
                 holder.puzzleDoneTag.setVisibility(View.GONE);
                 holder.doneFadiong.setVisibility(View.GONE);
             }


             // Loads the puzzle's icon by the drawable resource id that dataManager gives for the
             // puzzle id. The request uses a 40000 ms timeout, caches to disk with
             // DiskCacheStrategy.ALL, and has placeholder and error images.
             Glide.with(context).asBitmap().load(PuzzleApplication.dataManager.getPuzzleIconDrawableResourceId(puzzles.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzleId()))
                     .listener(new RequestListener<Bitmap>() {
                         @Override
                         public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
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
                     .error(R.drawable.glide_error_galery).into(holder.image);
         }


    }

    @Override
    public int getItemCount()
    {
        // Puzzle count plus one when the carousel row is present. An empty list with the carousel
        // still yields one row.
        return puzzles.size()+compensatePositionIfHaveFinalPuzzle;
    }


    /**
     * Looks up each row view once, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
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



        public ViewHolder(final View itemView) {
            super(itemView);

            {
                parent = itemView.findViewById(R.id.parent);
                image = itemView.findViewById(R.id.image);
                price = itemView.findViewById(R.id.price);
                puzzlePriceTag=itemView.findViewById(R.id.puzzlePriceTag);
                puzzleProgressTag=itemView.findViewById(R.id.puzzleProgressTag);
                loadingBar=itemView.findViewById(R.id.loadingBar);
                progressPercentsText=itemView.findViewById(R.id.progressPercentsText);
                puzzleDoneTag=itemView.findViewById(R.id.puzzleDoneTag);
                doneDifficulty=itemView.findViewById(R.id.doneDifficulty);
                inProgressFadiong=itemView.findViewById(R.id.inProgressFadiong);
                doneFadiong=itemView.findViewById(R.id.doneFadiong);
                // Applies dataManager's colour filter to every holder's image, once at creation
                // rather than on each bind.
                image.setColorFilter(PuzzleApplication.dataManager.getColorFilter());



            }
        }
    }
    /**
     * Replaces the list reference and redraws all rows. The adapter keeps the caller's list
     * itself, so later changes to it show on the next bind.
     */
    public void setPuzzles(ArrayList<PuzzleEntity> puzzleEntities) {
        this.puzzles = puzzleEntities;
        notifyDataSetChanged();
    }
    /**
     * Takes a puzzles index that is already shifted. It builds a non-cancelable dialog whose
     * buttons either continue the saved game, maybe after an ad, or restart through difficulty
     * selection.
     */
    private void showDialogToContinueOrStartNewPuzzle(int position){
        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.continue_newpuzzle_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so only the close button or an action dismisses it.
        dialog.setCancelable(false);
        // Stored in a field so the ad callbacks, which run after this method returns, know which
        // puzzle to open.
        puzzlePositionInRecyclerviewList=position;

        // Uses dataManager's entity for this id to get the picture URL, rather than the list copy.
        PuzzleEntity puzzleEntity=PuzzleApplication.dataManager.getPuzzleById(puzzles.get(puzzlePositionInRecyclerviewList).getPuzzleId());
        // Preloads the full picture while the dialog is open. When it arrives, the bitmap and its
        // URL are stored in dataManager as the current puzzle picture.
        Glide.with(context).asBitmap().load(puzzleEntity.getPuzzleImageUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // Keep the loaded picture and its URL for later use

                PuzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                PuzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());
            }

            // Nothing in this target holds the bitmap, so there is nothing to release here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });



        ImageView close=dialog.findViewById(R.id.dialogCloseButton);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -Close");
            }
        });

        Button continueSolvingButton=dialog.findViewById(R.id.continueSolvingButton);
        // Either shows an interstitial ad and continues when it closes or fails, or continues at
        // once. It logs the button press to the database in every path.
        continueSolvingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Bundle bundle = new Bundle();
                bundle.putString("continue", "button continue");
                firebaseAnalytics.logEvent("button_continue_solving", bundle);

                // Disabling and hiding the button and showing the progress bar stops a second tap
                // while the ad timer runs.
                dialog.findViewById(R.id.continueSolvingButton).setEnabled(false);
                dialog.findViewById(R.id.continueSolvingButton).setVisibility(View.INVISIBLE);
                dialog.findViewById(R.id.progressBarContinueSolving).setVisibility(View.VISIBLE);

                if (dialog.findViewById(R.id.continueSolvingButton).getVisibility() == View.INVISIBLE && dialog.findViewById(R.id.progressBarContinueSolving).getVisibility() == View.VISIBLE) {
                    // The ad is shown only when all three hold: an ad is stored, the minutes
                    // without ads are at least timeIntervalFor_Ad4, and
                    // is30SecondsPassedAfterWatheedAd() is true. Any failed check skips straight
                    // to continueSolvingPuzzle.
                    if (PuzzleApplication.dataManager.getInterstitialAd() != null) {
                        if (PuzzleApplication.dataManager.getMinutesWithoutSeeingAds() >= PuzzleApplication.dataManager.timeIntervalFor_Ad4) {
                            if (PuzzleApplication.dataManager.is30SecondsPassedAfterWatheedAd()) {



                                // Each callback path reaches continueSolvingPuzzle only through
                                // dismiss or failure. Showing alone does not open the game.
                                PuzzleApplication.dataManager.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("---AdMob", "The ad was dismissed.");
                                        PuzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                        PuzzleApplication.dataManager.setWatchedAdTime();
                                        continueSolvingPuzzle(puzzlePositionInRecyclerviewList);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        Log.d("---AdMob", "The ad failed to show.");
                                        continueSolvingPuzzle(puzzlePositionInRecyclerviewList);
                                    }


                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                        PuzzleApplication.dataManager.setInterstitialAd(null);
                                        PuzzleApplication.dataManager.restartMinutesWithoutSeeingAds();
                                        PuzzleApplication.dataManager.setWatchedAdTime();

                                        Bundle bundle = new Bundle();
                                        bundle.putString("continue", "continue puzzle ad");
                                        firebaseAnalytics.logEvent("interstitial_ad_shown_continue", bundle);
                                        Log.d("---AdMob", "The ad was shown.");
                                    }


                                });

                                // wait 2 seconds before showing the ad

                                long millsInFuture = TimeUnit.SECONDS.toMillis(2);
                                // Waits 2000 ms, with 1000 ms ticks that do nothing, before
                                // showing the ad. The button stays replaced by the progress bar
                                // meanwhile.
                                new CountDownTimer(millsInFuture, 1000) {

                                    public void onTick(long millisUntilFinished) {
                                    }

                                    public void onFinish() {
                                        // Reads the ad from dataManager again at finish time
                                        // rather than keeping the earlier reference.
                                        PuzzleApplication.dataManager.getInterstitialAd().show(null);
                                        PuzzleApplication.dataManager.setWatchedAdTime();
                                    }
                                }.start();





                            } else {
                                // Each fallback below opens the game directly with the method's
                                // position argument. That value equals the stored field for this
                                // dialog.
                                Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                                continueSolvingPuzzle(position);
                            }
                        } else {
                            Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                            continueSolvingPuzzle(position);
                        }
                    } else {
                        Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                        continueSolvingPuzzle(position);
                    }
                }  else {
                    Log.d("---Admob", "The interstitial ad wasn't ready yet.");
                    continueSolvingPuzzle(position);

                 }



                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -ContinueSolvingButton Pressed");

            }
        });

        Button startNewPuzzleButton=dialog.findViewById(R.id.startNewPuzzleButton);
        // Restarting ignores saved progress and sends the puzzle id to DifficultyActivity, then
        // closes the dialog.
        startNewPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intent = new Intent(context, DifficultyActivity.class);
                selectedPuzzleParameters = new Bundle();
                selectedPuzzleParameters.putString("selectedPuzzleId", puzzles.get(position).getPuzzleId());
                intent.putExtras(selectedPuzzleParameters);
                context.startActivity(intent);
                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle -StartNewPuzzleButton Pressed");

            }
        });


        dialog.show();
        PuzzleApplication.dataManager.logEventToDatabase("showDialogToContinueOrStartNewPuzzle");
    }


    /**
     * Offers to spend coins on a locked puzzle. The caller has already checked that the wallet
     * covers the price. The row's price tag is passed in so it can be hidden at once on success.
     */
    private void showDialogUnlockPuzzle(PuzzleEntity puzzle,CardView puzzlePriceTag) {

        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_puzzle_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        TextView txtPuzzlePriceToUnlock=dialog.findViewById(R.id.txtPuzzlePriceToUnlock);
        // Shows the positive price, for example "Coins: 50", before it is negated.
        txtPuzzlePriceToUnlock.setText("Coins: "+puzzle.getPuzzlePrice());


        ImageView closeButton=dialog.findViewById(R.id.dialogCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PuzzleApplication.dataManager.logEventToDatabase("showDialogUnlockPuzzle -Close");
            }
        });

        Button unlockPuzzleButton=dialog.findViewById(R.id.unlockPuzzleButton);
        unlockPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Negates the price, so 50 becomes -50. Every later check of getPuzzlePrice() <= 0
                // then treats the puzzle as unlocked, and bind hides its price tag.
                puzzle.setPuzzlePrice(puzzle.getPuzzlePrice()*(-1));
                // Only a true result updates the coin counter, hides the tag and dismisses the
                // dialog.
                if (PuzzleApplication.dataManager.savePuzzleToDeviceAndUpdateWallet(puzzle)) {
                    // Casts context to LibraryActivity to find the coin text. This relies on the
                    // RecyclerView's context being that activity.
                    TextView coinsTxt = ((LibraryActivity)context).findViewById(R.id.categoriesActivityCoinsTxt);
                    coinsTxt.setText(PuzzleApplication.dataManager.getWallet() + "");
                    puzzlePriceTag.setVisibility(View.GONE);
                    dialog.dismiss();
                }



                // Difficulty selection is started after the save attempt, whatever its result.
                intent = new Intent(context, DifficultyActivity.class);
                selectedPuzzleParameters = new Bundle();
                selectedPuzzleParameters.putString("selectedPuzzleId", puzzle.getPuzzleId());
                intent.putExtras(selectedPuzzleParameters);
                context.startActivity(intent);

                PuzzleApplication.dataManager.logEventToDatabase("showDialogUnlockPuzzle -unlockPuzzleButton Pressed");

            }
        });


        dialog.show();
        PuzzleApplication.dataManager.logEventToDatabase("showDialogUnlockPuzzle");
    }

    /**
     * Opens GameActivity for a puzzles index with startNewPuzzle false. The piece count comes from
     * the stored difficulty. It then dismisses the dialog currently held in the field.
     */
    private void continueSolvingPuzzle(int position) {

        intent = new Intent(context, GameActivity.class);
        selectedPuzzleParameters = new Bundle();
        // Re-reads the entity by id from dataManager, so the difficulty passed is the stored one
        // rather than the list copy's.
        PuzzleEntity puzzle =PuzzleApplication.dataManager.getPuzzleById(puzzles.get(position).getPuzzleId());
        selectedPuzzleParameters.putInt("puzzlePiecesNumber", puzzle.getDifficulty());
        selectedPuzzleParameters.putString("puzzleId", puzzle.getPuzzleId());
        selectedPuzzleParameters.putBoolean("startNewPuzzle",false);
        intent.putExtras(selectedPuzzleParameters);
        context.startActivity(intent);
        dialog.dismiss();
    }
    /**
     * Highest puzzles index bound so far, not counting the carousel row. It is 0 if nothing beyond
     * the first puzzle has been bound.
     */
    public int getLibraryRecViewLastMaximumPosition(){
        return libraryRecViewLastMaximumPosition;
    }

    /**
     * View type 0 lights the right dot and any other type lights the left one. The view type comes
     * from the carousel adapter.
     */
    private void updateIndicator(int viewType,ImageView indicatorDotLeft,ImageView indicatorDotRight) {
        if(viewType==0) {
            indicatorDotLeft.setImageResource(R.drawable.indicator_dot_off);
            indicatorDotRight.setImageResource(R.drawable.indicator_dot_on);
        }
        else {
            indicatorDotLeft.setImageResource(R.drawable.indicator_dot_on);
            indicatorDotRight.setImageResource(R.drawable.indicator_dot_off);
        }
    }


    /**
     * Posts the timer to run after 7 seconds. It then redraws the carousel, moves it back to
     * position 1073741823 and sets the dots as for view type 1. Calling this twice without onPause
     * would post the runnable twice.
     */
    public void onResume(){
        handler.postDelayed(runnable, 7000);//restart timer
        if(adapter!=null&&recyclerView!=null) {
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(Integer.MAX_VALUE / 2);
            updateIndicator(1,indicatorDotLeft,indicatorDotRight);
        }
    }
    /**
     * Removes every pending post of the runnable, which also stops its self-rescheduling.
     */
    public void onPause(){
        handler.removeCallbacks(runnable);//stop timer
    }

    @Override
    public int getItemViewType(int position) {
        // First position gets its own view type
        if (position == 0) {
            return 0;

        } else {
            return 1;
        }
    }
}
