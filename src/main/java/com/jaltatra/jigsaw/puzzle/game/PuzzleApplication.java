package com.jaltatra.jigsaw.puzzle.game;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.Timer;

/**
 * The members are static: activities reach them through a PuzzleApplication field that their
 * initialisers fill before the activity is attached, while it is still null.
 */
public class PuzzleApplication extends Application {

    /**
     * Stays null until onCreate runs.
     */
    public static DataManager dataManager;
    // Set by MainActivity when it schedules the home screen; cancelled when that screen arrives.
    public static Timer loadingTimer;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so the static field holds no
        // activity.
        context = getApplicationContext();
        // Facebook's own init provider does not run under Robolectric.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Built after context is set, so screens can use both from their first onCreate.
        dataManager = new DataManager(context);
    }
}
