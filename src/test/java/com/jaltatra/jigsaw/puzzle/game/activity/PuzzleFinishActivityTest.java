/*
 * Prepares the shared data manager as a finished game leaves it, builds the finish screen for 64
 * pieces, checks the bonus and skeleton picture, drives the MotionLayout by drawing it until the
 * reward shows, and then checks the download and next buttons.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatra.jigsaw.puzzle.game.DataManager;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The finish screen credits the bonus, plays its four chained transitions (an interstitial is tried on the 4th start), and leads on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleFinishActivityTest {

    private final DataManager dm = PuzzleApplication.dataManager;

    @Test
    public void bonusIsCreditedAnimationRunsToTheAdAndNextOpensTheNextPuzzle() throws Exception {
        // The finished id, picture and download URL must be set before the screen is built, since
        // it reads them on creation.
        dm.setLastFinishedPuzzleId("1.1");
        dm.setCurrentPuzzlePicture(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        dm.setDownloadPuzzlePictureUrl("http://localhost/1/1_puzzle.webp");
        dm.createInterstitialAd();
        // Runs the main looper's clock one minute past timeIntervalFor_Ad4 after the ad is
        // created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(dm.timeIntervalFor_Ad4 + 1));
        // The wallet is read before the screen is built, so the difference checked below is just
        // the bonus.
        int wallet = dm.getWallet();

        PuzzleFinishActivity activity = Robolectric.buildActivity(PuzzleFinishActivity.class,
                new Intent().putExtra("puzzlePiecesNumber", 64)).setup().get();
        // A 64-piece puzzle earns 4 coins and shows the 64-piece skeleton drawable.
        assertEquals("Bonus: +4 coins", ((TextView) activity.findViewById(R.id.txtCoinsReward)).getText().toString());
        assertEquals(wallet + 4, dm.getWallet());
        assertEquals(R.drawable.pieces_sceleton_64,
                shadowOf(((ImageView) activity.findViewById(R.id.piecesFinishSceleton)).getDrawable()).getCreatedFromResId());

        // Robolectric draws no frames by itself: draw the MotionLayout until the reward text has faded in.
        View motion = activity.findViewById(R.id.puzzleFinishMotionLayout);
        View reward = activity.findViewById(R.id.txtCoinsReward);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // At most 150 rounds of 40 ms, about 6 seconds; the sleep lets real time pass for the
        // animation, the draw advances a frame, and idle runs posted work.
        for (int i = 0; i < 150 && reward.getAlpha() < 1f; i++) {
            Thread.sleep(40);
            motion.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1f, reward.getAlpha(), 0f);
        assertEquals(1f, activity.findViewById(R.id.cupRewardIcon).getAlpha(), 0f);
        // The interstitial reference is empty once the chain has reached the ad step.
        assertNull(dm.getInterstitialAd());

        activity.findViewById(R.id.download_icon).performClick();
        // The download icon starts an intent whose data is the picture URL set above.
        assertEquals("http://localhost/1/1_puzzle.webp", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.sharePanel).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DifficultyActivity.class.getName(), next.getComponent().getClassName());
        // The next button opens DifficultyActivity for the id that generateNextPuzzleId gives
        // after "1.1".
        assertEquals(dm.generateNextPuzzleId("1.1"), next.getStringExtra("selectedPuzzleId"));
    }
}
