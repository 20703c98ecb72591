package com.jaltatra.jigsaw.puzzle.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Launcher and splash. It opens the home screen after a short delay and stays at the bottom of the
 * task, so that an intent with CLEAR_TOP and EXIT=true clears every screen and ends the app here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When EXIT arrives as a fresh launch, the activity finishes before any layout is shown or
        // timer is started.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // LibraryActivity and CategoriesActivity cancel this timer on arrival, so a new one is
        // made each time.
        PuzzleApplication.loadingTimer = new Timer();
        PuzzleApplication.loadingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread; starting an activity has to happen on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(MainActivity.this, LibraryActivity.class));
                    }
                });
            }
        }, 1500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this activity is brought back by the EXIT intent, finishing it removes the last
        // screen.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
        }
    }
}
