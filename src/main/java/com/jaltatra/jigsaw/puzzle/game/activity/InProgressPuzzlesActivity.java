package com.jaltatra.jigsaw.puzzle.game.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;

import java.util.List;

/**
 * The screen of MyPuzzlesActivity, listing the puzzles in progress instead of the finished ones.
 */
public class InProgressPuzzlesActivity extends MyPuzzlesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the shared layout, so the title view can be found only after this
        // call.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.myPuzzlesTitle)).setText(R.string.screens_in_progress);
    }

    @Override
    protected List<String> readPuzzleIds() {
        // The list is read again on every resume by MyPuzzlesActivity.onResume.
        return PuzzleApplication.dataManager.readInProgressPuzzles();
    }
}
