/*
 * Starts the picture server once for the class, builds the home screen through
 * JobTestSupport.home, waits until its tiles are shown and done loading, prints the visible texts,
 * writes the screenshot and then follows the logo's exit intent.
 */
package com.jaltatra.jigsaw.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatra.jigsaw.puzzle.game.activity.LibraryActivity;
import com.jaltatra.jigsaw.puzzle.game.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Starts the program: the launcher opens the home screen, which is printed and saved as a PNG
 * screenshot next to the linked resources (target/home-screen.png); the logo then ends the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramTest {

    @BeforeClass
    public static void startPictureServer() {
        // Started before any activity so the tiles have somewhere to fetch pictures from.
        JobTestSupport.startPictureServer();
    }

    @Test
    public void launcherOpensHomeScreenAndLogoExits() throws Exception {
        LibraryActivity library = JobTestSupport.home().get();
        RecyclerView grid = library.findViewById(R.id.contactsRecView);
        // Loading is over once the grid has children and no loading bar inside it is shown.
        JobTestSupport.waitFor(() -> grid.getChildCount() > 0 && !tilesLoading(grid));
        assertTrue(grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1);

        System.out.println("Home screen: " + library.getClass().getSimpleName() + ", " + grid.getAdapter().getItemCount()
                + " tiles (" + grid.getChildCount() + " on screen)");
        for (View view : JobTestSupport.allViews(library.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println("  text: " + ((TextView) view).getText());
            }
        }
        View decor = library.getWindow().getDecorView();
        // The decor view is drawn at its own size, which needs the native graphics mode set on the
        // class.
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        Properties config = new Properties();
        // Robolectric's test_config.properties gives the resource APK path; the screenshot goes in
        // the same directory.
        config.load(ClassLoader.getSystemResourceAsStream("com/android/tools/test_config.properties"));
        File file = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());

        library.findViewById(R.id.logo).performClick();
        Intent exit = shadowOf(library).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        // The exit intent must target MainActivity with FLAG_ACTIVITY_CLEAR_TOP and an EXIT extra
        // of true.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && exit.getBooleanExtra("EXIT", false));
        // CLEAR_TOP recreates the launcher at the bottom of the task with this intent.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).setup().get().isFinishing());
    }

    /**
     * True if any loading bar in the grid's view tree is currently shown.
     */
    private static boolean tilesLoading(RecyclerView grid) {
        for (View view : JobTestSupport.allViews(grid)) {
            if (view.getId() == R.id.loadingBar && view.isShown()) {
                return true;
            }
        }
        return false;
    }
}
