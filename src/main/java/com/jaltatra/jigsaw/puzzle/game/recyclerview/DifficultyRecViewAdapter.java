/*
 * Shows a list of difficulty options as text rows and highlights one of them. The caller supplies
 * the rows through setDifficultyOptions and picks the highlighted row through changeItem. Each
 * bind restyles its row, so the highlight follows whichever position was last passed to
 * changeItem.
 */
package com.jaltatra.jigsaw.puzzle.game.recyclerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.entity.DifficultyOptions;

import java.util.ArrayList;

public class DifficultyRecViewAdapter extends RecyclerView.Adapter <DifficultyRecViewAdapter.ViewHolder> {

    private ArrayList<DifficultyOptions> difficultyOptions = new ArrayList<>();
    private Context context;
    /**
     * Holds -1 until changeItem is called, and no position matches -1, so no row is highlighted at
     * first.
     */
    private int firstVisible = -1;
    private Dialog dialog;

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView difficultyText;

        public ViewHolder(View itemView) {
            super(itemView);
            difficultyText = itemView.findViewById(R.id.difficultyText);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Kept for onBindViewHolder, which needs it to resolve colors.
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.difficulty_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        //this is where you apply what kind of information you will display

        holder.difficultyText.setText(difficultyOptions.get(position).getDifficulty());
        // Every bind resets the row to the plain gray 15 style because holders are recycled.
        // Without this, a reused holder that was highlighted would keep its large black text.
        holder.difficultyText.setTypeface(null, Typeface.BOLD);
        holder.difficultyText.setTextSize(15);
        holder.difficultyText.setTextColor(ContextCompat.getColor(context, R.color.colorGray));

        // For example, after changeItem(2), row 2 gets size 20 black text and every other row
        // stays gray at 15.
        if(position == firstVisible){
            holder.difficultyText.setTypeface(null, Typeface.BOLD);
            holder.difficultyText.setTextSize(20);
            holder.difficultyText.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        }
    }

    @Override
    public int getItemCount() {
        return difficultyOptions.size();
    }

    public void setDifficultyOptions(ArrayList<DifficultyOptions> difficultyOptions){
        this.difficultyOptions = difficultyOptions;
        notifyDataSetChanged();
    }

    public void changeItem(int position){
        firstVisible = position;
        notifyItemChanged(position);
        // Rebinding every row returns the previously highlighted row to the plain style, which
        // notifyItemChanged on the new position alone would not do.
        notifyDataSetChanged();
    }
}
