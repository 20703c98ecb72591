/*
 * Binds two switches to the music and sound effects options. Each switch starts from the stored
 * value, and every toggle writes straight back, with no separate save step. The close button
 * finishes the screen with the slide animation, and onResume records this screen as the previous
 * activity.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;

/**
 * Music and sound effects switches; each change is stored by the data manager at once.
 */
public class OptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_options);

        SwitchMaterial musicSwitch = findViewById(R.id.optionsMusicSwitch);
        // Set before the listener is attached, so loading the start value does not write it back.
        musicSwitch.setChecked(PuzzleApplication.dataManager.isOptionsMusicOn());
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PuzzleApplication.dataManager.setOptionsMusicOn(isChecked);
            }
        });

        SwitchMaterial soundEffectsSwitch = findViewById(R.id.optionsSoundEffectsSwitch);
        // Same order as above: the stored value first, then the listener.
        soundEffectsSwitch.setChecked(PuzzleApplication.dataManager.isOptionsSoundEffectsOn());
        soundEffectsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PuzzleApplication.dataManager.setOptionsSoundEffectsOn(isChecked);
            }
        });

        findViewById(R.id.optionsCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // A fixed name, unlike the getSimpleName call in MyPuzzlesActivity.
        PuzzleApplication.dataManager.previousActivity = "OptionsActivity";
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the close button's exit also slides.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
