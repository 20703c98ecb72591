/*
 * Shows the puzzles whose ids readPuzzleIds returns, in a two-column grid. Each id is looked up in
 * the data manager's catalogue. The adapter gets one list in onCreate, and each onResume clears
 * and refills that same list and then notifies the adapter. A subclass can therefore list another
 * set just by overriding readPuzzleIds, as the in-progress screen does. Opening and closing both
 * play the slide animations.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;
import com.jaltatra.jigsaw.puzzle.game.recyclerview.MyPuzzlesRecViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the finished puzzles. The list is rebuilt on every resume, since each game changes it.
 */
public class MyPuzzlesActivity extends AppCompatActivity {

    private MyPuzzlesRecViewAdapter adapter;
    /**
     * Must stay the same object: assigning a new list would cut the adapter off from onResume's
     * refills.
     */
    private ArrayList<PuzzleEntity> puzzles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_puzzles);

        RecyclerView recView = findViewById(R.id.myPuzzlesRecView);
        adapter = new MyPuzzlesRecViewAdapter();
        // The adapter keeps this list by reference; onResume refills it in place.
        adapter.setPuzzles(puzzles);
        recView.setAdapter(adapter);
        recView.setLayoutManager(new GridLayoutManager(this, 2));

        findViewById(R.id.myPuzzlesBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Ids of the puzzles this screen lists.
     */
    protected List<String> readPuzzleIds() {
        // The grid keeps the saved order of these ids.
        return PuzzleApplication.dataManager.readMyPuzzles();
    }

    @Override
    protected void onResume() {
        super.onResume();
        puzzles.clear();
        for (String puzzleId : readPuzzleIds()) {
            // An id missing from the catalogue adds null, because getPuzzleById returns null for
            // it.
            puzzles.add(PuzzleApplication.dataManager.getPuzzleById(puzzleId));
        }
        adapter.notifyDataSetChanged();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // getSimpleName gives the runtime class, so a subclass records its own name.
        PuzzleApplication.dataManager.previousActivity = getClass().getSimpleName();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so closing with the back button also slides.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
