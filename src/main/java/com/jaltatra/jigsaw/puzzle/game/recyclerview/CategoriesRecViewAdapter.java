package com.jaltatra.jigsaw.puzzle.game.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.jaltatra.jigsaw.puzzle.game.CustomeDialog;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.activity.DifficultyActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.GameActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.PuzzlesActivity;
import com.jaltatra.jigsaw.puzzle.game.entity.CategorieEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;

import java.util.ArrayList;

/**
 * Lists puzzle categories, optionally preceded by a FINAL PUZZLE item at adapter position 0. When
 * that item is present, every category index is the adapter position minus
 * compensatePositionIfHaveFinalPuzzle.
 */
public class CategoriesRecViewAdapter extends RecyclerView.Adapter<CategoriesRecViewAdapter.ViewHolder> {

    private ArrayList<CategorieEntity> puzzleCategories = new ArrayList<>();
    private Context context;
    private Intent intent;
    private Bundle categoryExtras;

    private boolean finalPuzzleInCategories = false; //informs: if the first item is the SpecialButton (FINAL PUZZLE)
    private int compensatePositionIfHaveFinalPuzzle = 0;
    private CustomeDialog dialog;

    /**
     * The flag is fixed for the adapter's lifetime: it sets the offset to 1 when the final puzzle
     * item takes position 0, otherwise 0.
     */
    public CategoriesRecViewAdapter(boolean finalPuzzleInCategories) {
        this.finalPuzzleInCategories = finalPuzzleInCategories;
        if (finalPuzzleInCategories) {
            compensatePositionIfHaveFinalPuzzle = 1;
        }
        else {
            compensatePositionIfHaveFinalPuzzle = 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtName;
        private CardView parent;
        private ImageView image;
        private ImageView categoryFinishFading;
        private ImageView loadingBarIcon;
        private ProgressBar loadingBarSpinner;
        private CardView progressbarCategories;
        private ProgressBar progressBarCompletedPuzzles;
        private ImageView categoryProgressBarFading;
        private TextView txtProgressBarCategories;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            parent = itemView.findViewById(R.id.parent);
            image = itemView.findViewById(R.id.image);
            loadingBarIcon = itemView.findViewById(R.id.loadingBarIcon);
            loadingBarSpinner = itemView.findViewById(R.id.loadingBarSpinner);
            categoryFinishFading = itemView.findViewById(R.id.categoryFinishFading);
            progressbarCategories = itemView.findViewById(R.id.progressbarCategories);
            progressBarCompletedPuzzles = itemView.findViewById(R.id.progressBarCompletedPuzzles);
            categoryProgressBarFading = itemView.findViewById(R.id.categoryProgressBarFading);
            txtProgressBarCategories = itemView.findViewById(R.id.txtProgressBarCategories);

            // The color filter is read once when the holder is created, so recycled holders keep
            // the filter in effect at that time.
            image.setColorFilter(PuzzleApplication.dataManager.getColorFilter());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // The context is taken from the parent and kept, because binding, Glide and the dialog all
        // use it later.
        context = parent.getContext();

        if(finalPuzzleInCategories){

            // View type 0 comes only from position 0 (see getItemViewType), and only this branch
            // inflates the final puzzle layout. Without the flag, position 0 is inflated as a
            // normal category.
            if(viewType == 0){

                View viewFinish = LayoutInflater.from(parent.getContext()).inflate(R.layout.final_puzzle_categories_list_item, parent, false);

                final ViewHolder holder = new ViewHolder(viewFinish);

                viewFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogOpenFinalPuzzle();
                    }
                });

                return holder;
            }else{

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_list_item, parent, false);

                return new ViewHolder(view);
            }

        }else{

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_list_item, parent, false);

            return new ViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        //if we have final puzzle in categories, then on first possition in Rec View (0) we put SpecialGapItem
        if(finalPuzzleInCategories){
            // The final puzzle item shows no category data, so it returns before any category
            // index is computed.
            if(position == 0){
                int finishedPuzzlesForCategoriesFinalPuzzle = PuzzleApplication.dataManager.getFinishedPuzzlesForCategoriesFinalPuzzle();
                // The count is capped at 35 and one is added below, so the display tops out at
                // 36/36. For example, a count of 40 shows "36/36" and a count of 0 shows "1/36".
                if(finishedPuzzlesForCategoriesFinalPuzzle > 35){
                    finishedPuzzlesForCategoriesFinalPuzzle = 35;
                }

                TextView txtLevel = holder.itemView.findViewById(R.id.txtLevel);
                txtLevel.setText("Level " + PuzzleApplication.dataManager.currentFinalPuzzleInCategories);

                TextView txtFinalPuzzlePieces = holder.itemView.findViewById(R.id.txtFinalPuzzlePieces);
                txtFinalPuzzlePieces.setText(1 + finishedPuzzlesForCategoriesFinalPuzzle + "/36");

                ProgressBar progressBarFinalPuzzle = holder.itemView.findViewById(R.id.progressBarFinalPuzzle);
                progressBarFinalPuzzle.setMax(36);
                progressBarFinalPuzzle.setProgress(1 + finishedPuzzlesForCategoriesFinalPuzzle);
                return;
            }
        }

        // With the final puzzle item shown, adapter position 3 maps to category index 2.
        holder.txtName.setText(puzzleCategories.get(position - compensatePositionIfHaveFinalPuzzle).getCategorieName());

        // intent and categoryExtras are fields that every bind replaces. The click listener below
        // only reads them when it is clicked, so it uses whatever the most recent bind or dialog
        // assigned, not the values from this bind.
        intent = new Intent(context, PuzzlesActivity.class);
        categoryExtras = new Bundle();

        //if Finish Category Fading picture on top of puzzle category
        int allPuzzlesInCurrentCategory = puzzleCategories.get(position - compensatePositionIfHaveFinalPuzzle).getPuzzles().size();
        // This relies on donePuzzlesCount being refreshed by onResumeCategoriesActivity. An empty
        // category with a count of 0 counts as finished here.
        int donePuzzlesCount = puzzleCategories.get(position - compensatePositionIfHaveFinalPuzzle).getDonePuzzlesCount();

        //Do we finished this whole category of puzzles? All their currentlyPlaying == 100
        if(donePuzzlesCount == allPuzzlesInCurrentCategory){
            holder.categoryFinishFading.setVisibility(View.VISIBLE);
            holder.progressbarCategories.setVisibility(View.GONE);

            holder.categoryProgressBarFading.setVisibility(View.GONE);
            holder.txtProgressBarCategories.setVisibility(View.GONE);
        }else{
            //we didn't finish whole puzzle category, this part displays the status of "inCompletedCategory"
            //First check if it was done any of the puzzles, do we need to display:  PROGRESSBAR + PROGRESS + "COMPLETED x/y"

            //no puzzle complete
            if(donePuzzlesCount == 0){
                holder.progressbarCategories.setVisibility(View.GONE);
                holder.categoryProgressBarFading.setVisibility(View.GONE);
                holder.txtProgressBarCategories.setVisibility(View.GONE);
            }
            //some puzzles are done
            else if (donePuzzlesCount > 0){
                holder.progressbarCategories.setVisibility(View.VISIBLE);
                holder.categoryProgressBarFading.setVisibility(View.VISIBLE);

                holder.txtProgressBarCategories.setVisibility(View.VISIBLE);
                holder.txtProgressBarCategories.setText("COMPLETED " + donePuzzlesCount + "/" + allPuzzlesInCurrentCategory);

                holder.progressBarCompletedPuzzles.setMax(allPuzzlesInCurrentCategory);
                holder.progressBarCompletedPuzzles.setProgress(donePuzzlesCount);
            }

            //no need to display categoryFinish picture => we didn't complete whole Category
            holder.categoryFinishFading.setVisibility(View.GONE);
        }

        //passes Category Name to PuzzlesActivity
        holder.parent.setOnClickListener(new View.OnClickListener() {
            // The category is looked up by the position captured at bind time, so a stale position
            // can pick the wrong category if the list changes without a rebind.
            @Override
            public void onClick(View v) {
                categoryExtras.putString("categorieName", puzzleCategories.get(position - compensatePositionIfHaveFinalPuzzle).getCategorieName());
                intent.putExtras(categoryExtras);
                context.startActivity(intent);
            }
        });

        // The spinner and loading icon are hidden on both success and failure. Returning false
        // lets Glide still apply the image or the error drawable.
        Glide.with(context)
                .asBitmap()
                .load(puzzleCategories.get(position - compensatePositionIfHaveFinalPuzzle).getCategorieIconUrl())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        holder.loadingBarIcon.setVisibility(View.GONE);
                        holder.loadingBarSpinner.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        holder.loadingBarIcon.setVisibility(View.GONE);
                        holder.loadingBarSpinner.setVisibility(View.GONE);

                        return false;
                    }
                })
                .timeout(40000)
                .placeholder(R.drawable.glide_placeholder_galery)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_galery)
                .into(holder.image);
    }

    /**
     * Recomputes each category's done count before the list is rebound. A puzzle counts as done
     * only when currentlyPlaying equals exactly 100.
     */
    public void onResumeCategoriesActivity(){

        System.out.println("On resume Categories!!!");

        int currentlyPlayingMax = 100;

        //loop thru categories to find how many puzzles we have done in every category and recalculate and save it to categories
        //loop thru categories
        for(int puzzleCategory = 0; puzzleCategory < puzzleCategories.size(); puzzleCategory++){

            int donePuzzlesCount = 0;
            //loop thru puzzles in single category
            for(int puzzle = 0; puzzle < puzzleCategories.get(puzzleCategory).getPuzzles().size(); puzzle++){
                if(puzzleCategories.get(puzzleCategory).getPuzzles().get(puzzle).getCurrentlyPlaying() == currentlyPlayingMax){
                    donePuzzlesCount++;
                }
            }

            //we have donePuzzlesCount, let's save it to the category
            puzzleCategories.get(puzzleCategory).setDonePuzzlesCount(donePuzzlesCount);
        }

        //print all category data
        System.out.println("Print all category data:");
        for(int i = 0; i < puzzleCategories.size(); i++){
            System.out.println("Category: " + (i+1) + ", donePuzzlesCount: " + puzzleCategories.get(i).getDonePuzzlesCount());
        }
    }

    @Override
    public int getItemCount() {
        // Two categories are always left out of the list: the last two indices never bind. With 10
        // categories and the final puzzle item, 9 rows show, covering indices 0 to 7. With fewer
        // than two categories the result goes negative.
        return puzzleCategories.size() + compensatePositionIfHaveFinalPuzzle - 2;
    }

    public void setPuzzleCategories(ArrayList<CategorieEntity> puzzleCategories){
        this.puzzleCategories = puzzleCategories;
        // notifyDataSetChanged makes the RecyclerView rebind all rows and call getItemCount again.
        notifyDataSetChanged(); //we will notify RecView to refresh, it will call getItemCount(); to learn how many rows it needs to display
    }

    /**
     * Builds the non-cancelable final puzzle dialog. The go button stays hidden until the puzzle
     * bitmap has loaded into dataManager, because GameActivity needs that picture.
     */
    private void showDialogOpenFinalPuzzle(){

        dialog = new CustomeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.final_puzzle_open_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        ImageView dialogCloseButton = dialog.findViewById(R.id.dialogCloseButton);

        final CardView goToFinalPuzzleButton = dialog.findViewById(R.id.goToFinalPuzzleButton);
        final ProgressBar progressBarOpenFinalPuzzle = dialog.findViewById(R.id.progressBarOpenFinalPuzzle);

        TextView textReceivePuzzlePiece = dialog.findViewById(R.id.textReceivePuzzlePiece);
        TextView textFinalPuzzlePieces = dialog.findViewById(R.id.textFinalPuzzlePieces);

        //Are we finished all puzzles in categories? Have we collected all the pieces of the final puzzle?
        if(PuzzleApplication.dataManager.getFinishedPuzzlesForCategoriesFinalPuzzle() >= 35){
            textReceivePuzzlePiece.setText("All the missing pieces are collected!");
            textFinalPuzzlePieces.setText("You can now solve this FINAL PUZZLE.");
        }

        // Final puzzle ids have the form "1000." followed by the current level. The entity must
        // exist, because its URL is dereferenced next.
        final PuzzleEntity puzzleEntity = PuzzleApplication.dataManager.getPuzzleById("1000." + PuzzleApplication.dataManager.currentFinalPuzzleInCategories);

        //preloads the puzzle picture into dataManager, the button shows once it is ready
        Glide.with(context)
                .asBitmap()
                .load(puzzleEntity.getPuzzleImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap and its URL are stored together so that the picture and its
                        // source stay paired.
                        PuzzleApplication.dataManager.setCurrentPuzzlePicture(resource);
                        PuzzleApplication.dataManager.setCurrentPuzzlePictureUrl(puzzleEntity.getPuzzleImageUrl());

                        progressBarOpenFinalPuzzle.setVisibility(View.INVISIBLE);
                        goToFinalPuzzleButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}
                });

        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A puzzle at 100 never reaches this button, because a finished puzzle skips the dialog
        // below. The event is logged whichever branch runs.
        goToFinalPuzzleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //are we solving for first time? If it is puzzle that we never played before: currenltyPlaying == 0
                if(puzzleEntity.getCurrentlyPlaying() == 0){
                    continueSolvingPuzzle(true); //yes, we never played before, because here is 'startNewPuzzle'
                }else if(puzzleEntity.getCurrentlyPlaying() != 100){
                    //we started solving this Puzzle before, because currentlyPlaying is not 0, but if it is not 100 then we didn't finish it
                    //if so, then we continue it in GameActivity
                    //if currentlyPlaying == 100 we should not enter here
                    continueSolvingPuzzle(false);
                }

                //Log this event
                PuzzleApplication.dataManager.logEventToDatabase("showDialogOpenFinalPuzzle -GO TO PUZZLE button pressed");
            }});

        //check if next puzzle in categories is Finished, if so we should go straight to DifficultyPicker
        if(puzzleEntity.getCurrentlyPlaying() == 100){
            intent = new Intent(context, DifficultyActivity.class);

            Bundle intentExtras = new Bundle();
            intentExtras.putString("selectedPuzzleId", "1000." + PuzzleApplication.dataManager.currentFinalPuzzleInCategories);
            intent.putExtras(intentExtras);
            context.startActivity(intent);

            dialog.dismiss(); //close instantly
        }else{
            dialog.show();
        }
    }

    /**
     * Opens GameActivity for the current final puzzle, passing its difficulty as the piece count.
     * When startNewPuzzle is false, the saved game is resumed.
     */
    private void continueSolvingPuzzle(boolean startNewPuzzle){
        intent = new Intent(context, GameActivity.class);

        Bundle currentPuzzleData = new Bundle();
        PuzzleEntity puzzleEntity = PuzzleApplication.dataManager.getPuzzleById("1000." + PuzzleApplication.dataManager.currentFinalPuzzleInCategories);
        currentPuzzleData.putInt("puzzlePiecesNumber",puzzleEntity.getDifficulty());
        currentPuzzleData.putString("puzzleId", puzzleEntity.getPuzzleId());
        currentPuzzleData.putBoolean("startNewPuzzle", startNewPuzzle);
        intent.putExtras(currentPuzzleData);
        context.startActivity(intent);

        dialog.dismiss();
    }

    //view type 0 is used for the FINAL PUZZLE button
    @Override
    public int getItemViewType(int position) {
        //FINAL PUZZLE button if position == 0
        //other positions use view type 1
        if(position == 0){
            return 0;
        }else{
            return 1;
        }
    }
}
