package com.jaltatra.jigsaw.puzzle.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatra.jigsaw.puzzle.game.activity.LibraryActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.MainActivity;
import com.jaltatra.jigsaw.puzzle.game.server.PictureServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the job tests: the picture server, bounded waits on the main looper, following intents. */
public final class JobTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private JobTestSupport() {
    }

    public static void startPictureServer() {
        try {
            // A failed start aborts the caller, with the IOException kept as the cause.
            PictureServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric has no audio decoder, so MediaPlayer.create would return null: every sound lasts a second. */
    public static void standInForTheAudioDecoder() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Runs the main looper (and lets Glide's threads work) until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        // At most 100 rounds of 100 ms looper time plus a 100 ms sleep, so about ten seconds of
        // wall time. The condition is checked after each idle, and the caller decides what a false
        // result means.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // idleFor only moves the looper's fake clock, so this real sleep is what gives
                // background threads time to finish.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. Every later sleep then throws at once, so the
                // remaining rounds run without pauses.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Builds the activity that `from` started last, from the very intent it sent. */
    public static <T extends AppCompatActivity> T follow(Activity from, Class<T> expected) {
        // This consumes the intent, so a second call returns the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        // Built from the very intent that was sent, so its extras reach the new activity through
        // create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The launcher opens the home screen, as when the app starts. */
    public static ActivityController<LibraryActivity> home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Peeks without consuming, because the launcher may start its screen only after looper
        // work has run.
        if (!waitFor(() -> shadowOf(main).peekNextStartedActivity() != null)) {
            throw new AssertionError("the launcher opened no screen");
        }
        // The intent is consumed only now that it is known to exist.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (!LibraryActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the launcher opened " + intent);
        }
        // Returns the controller rather than the activity, so callers can drive later lifecycle
        // steps.
        return Robolectric.buildActivity(LibraryActivity.class, intent).setup();
    }

    /** One touch event of a gesture that began at `down`. */
    public static void touch(View target, long down, int action, float x, float y) {
        // The event time is now and the down time is the start of the gesture. Meta state is zero.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be touched after this.
        event.recycle();
    }

    /**
     * Pre-order and depth-first, with the root first. A view that is not a ViewGroup yields a list
     * of one.
     */
    public static List<View> allViews(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(allViews(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }
}
