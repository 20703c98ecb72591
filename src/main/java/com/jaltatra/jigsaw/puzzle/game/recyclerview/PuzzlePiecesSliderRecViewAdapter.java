/*
 * Feeds a strip of puzzle piece images, one ImageView per piece, from a list the adapter shares
 * with its caller. setPuzzlePiecesInSlider shuffles the list in place and refreshes every row.
 * removeItem and addItem change the list without notifying the RecyclerView, so the caller must
 * send the matching notify call, and getItem reads the piece at a position.
 */
package com.jaltatra.jigsaw.puzzle.game.recyclerview;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatra.jigsaw.puzzle.game.GameView;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import java.util.ArrayList;
import java.util.Collections;

public class PuzzlePiecesSliderRecViewAdapter extends RecyclerView.Adapter<PuzzlePiecesSliderRecViewAdapter.ViewHolder> {

    private ArrayList<PuzzlePiece> puzzlePiecesInSlider = new ArrayList<>();
    private Resources resources;
    private GameView gameView;



    public PuzzlePiecesSliderRecViewAdapter(Resources resources) {
        this.resources = resources;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pieces_slider_item,parent,false);
        return new PuzzlePiecesSliderRecViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each row shows only the piece's bitmap.
        holder.pieceInSliderImage.setImageBitmap(puzzlePiecesInSlider.get(position).getPiecePicture());
    }

    @Override
    public int getItemCount() {
        return puzzlePiecesInSlider.size();
    }

    // holds the item Views
    public class ViewHolder extends RecyclerView.ViewHolder {


        private ImageView pieceInSliderImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            pieceInSliderImage= itemView.findViewById(R.id.pieceInSliderImage);

        }
    }

    public void setPuzzlePiecesInSlider(ArrayList<PuzzlePiece> puzzlePiecesInSlider) {
        this.puzzlePiecesInSlider = puzzlePiecesInSlider;

        // Because the reference is stored, the shuffle also reorders the caller's list.
        Collections.shuffle(puzzlePiecesInSlider);

        notifyDataSetChanged();
    }

    // setting gameView for recyclerview adapter
    public  void setGameView(GameView gameView){

        this.gameView = gameView;
    }

    public void removeItem(int position) {
        // Later pieces shift down by one index; without a notifyItemRemoved from the caller, the
        // rows shown no longer match the list.
        puzzlePiecesInSlider.remove(position);
    }

    public void addItem(int position, PuzzlePiece item) {
        // The position may range from 0 to the current size; pieces at or after it shift up by
        // one.
        puzzlePiecesInSlider.add(position, item);
    }

    public PuzzlePiece getItem(int position){
        return puzzlePiecesInSlider.get(position);
    }
}
