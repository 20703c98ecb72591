/*
 * Cuts blank and gradient pictures into each supported piece count through PuzzleSplitter and
 * checks the pieces: grid-order ids, flat outer sides, matching tabs and holes, edge flags, pixel
 * placement and section placement. The helpers cut and side and the constants W and COUNTS are
 * also used by SnapTest.
 */
package com.jaltatra.jigsaw.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleCuttingTest {

    /**
     * Board and picture width in pixels.
     */
    static final int W = 360;
    /**
     * Every count is a perfect square (6, 8, 12, 15 and 20 per row), so the tests take the row
     * length as its square root.
     */
    static final int[] COUNTS = {36, 64, 144, 225, 400};

    /** Cuts a W x W picture as GameActivity and GameView do. */
    static ArrayList<PuzzlePiece> cut(int n, Bitmap picture) {
        new PuzzlesTemplate();
        // The splitter is given the same scale factor the section layout uses for a W-wide board
        // with n pieces.
        PuzzleSplitter splitter = new PuzzleSplitter(picture, new SectionsTranslateAndScale(W, n).getScaleFactor());
        // Pieces are cut first and only then grouped into sections; the second call returns the
        // list.
        splitter.splitPuzzleToPieces(n, RuntimeEnvironment.getApplication().getResources());
        return splitter.splitPiecesToSections(n);
    }

    static ArrayList<PuzzlePiece> cut(int n) {
        return cut(n, Bitmap.createBitmap(W, W, Bitmap.Config.ARGB_8888));
    }

    /** Side s (top, right, bottom, left): 0 hole, 1 tab, 2 flat; codes below 1000 are octal literals. */
    static int side(PuzzlePiece p, int s) {
        int shape = p.getShape();
        // Shapes of 1000 and up are read digit by digit; smaller ones are printed in octal and
        // padded to four digits. For example 82 (written 0122) reads "0122": top hole, right tab,
        // bottom and left flat.
        return (shape >= 1000 ? "" + shape : String.format("%4s", Integer.toOctalString(shape)).replace(' ', '0')).charAt(s) - '0';
    }

    /** Ids in grid order, flat borders, a tab meeting a hole inside; edge pieces border the board or a section. */
    @Test
    public void everyTemplateFitsTogetherAndKnowsItsEdges() {
        for (int n : COUNTS) {
            ArrayList<PuzzlePiece> t = cut(n);
            int k = (int) Math.sqrt(n);
            assertEquals(n, t.size());
            for (int i = 0; i < n; i++) {
                PuzzlePiece p = t.get(i);
                // Row-major grid: with k = 6, piece 7 is row 1, column 1.
                int r = i / k, c = i % k;
                String at = n + " #" + i;
                assertEquals(at, i, p.getId());
                // Each side is flat exactly when it lies on the board's outer border.
                assertEquals(at, r == 0, side(p, 0) == 2);
                assertEquals(at, c == k - 1, side(p, 1) == 2);
                assertEquals(at, r == k - 1, side(p, 2) == 2);
                assertEquals(at, c == 0, side(p, 3) == 2);
                // A tab (1) facing a hole (0) sums to 1; two tabs, two holes or a flat side give
                // another sum.
                if (c < k - 1) assertEquals(at, 1, side(p, 1) + side(t.get(i + 1), 3));
                if (r < k - 1) assertEquals(at, 1, side(p, 2) + side(t.get(i + k), 0));
                boolean edge = r == 0 || c == 0 || r == k - 1 || c == k - 1;
                // The left and right checks use -1 when the neighbour would wrap into another row;
                // out-of-range indices are then skipped.
                for (int j : new int[]{i - k, i + k, c > 0 ? i - 1 : -1, c < k - 1 ? i + 1 : -1})
                    if (j >= 0 && j < n && t.get(j).getSection() != p.getSection()) edge = true;
                assertEquals(at, edge, new CheckIfPieceHaveEdge(n, p).isPieceHaveEdge());
            }
        }
    }

    /** Each piece, drawn at its destination, shows the picture's own pixels there (within a pixel), also when pieces are wider than tall. */
    @Test
    public void piecesAtTheirDestinationsRebuildThePicture() {
        // A full-height picture and one 240 pixels tall, so pieces are wider than tall in the
        // second run.
        for (int h : new int[]{W, W * 2 / 3})
            rebuilds(h);
    }

    private static void rebuilds(int h) {
        Bitmap picture = Bitmap.createBitmap(W, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < W; x++)
            for (int y = 0; y < h; y++) picture.setPixel(x, y, 0xFF000000 | x << 12 | y);
        for (int n : COUNTS) {
            double scale = new SectionsTranslateAndScale(W, n).getScaleFactor();
            // The picture is scaled as the splitter scales it, so a destination point indexes this
            // copy directly.
            Bitmap scaled = Bitmap.createScaledBitmap(picture, (int) (W * scale), (int) (h * scale), false);
            for (PuzzlePiece p : cut(n, picture)) {
                int cx = p.width / 2, cy = p.height / 2;
                int want = scaled.getPixel(p.getDestinationX() + cx, p.getDestinationY() + cy), got = p.getPiecePicture().getPixel(cx, cy);
                // Scaling may round by one pixel, so each coordinate may differ by 1.
                assertTrue(h + "/" + n + " #" + p.getId(), Math.abs((want >> 12 & 0xFFF) - (got >> 12 & 0xFFF)) <= 1
                        && Math.abs((want & 0xFFF) - (got & 0xFFF)) <= 1);
            }
        }
    }

    /** Each section of a large puzzle, zoomed and moved as chosen, lies whole on the W x W board. */
    @Test
    public void everySectionFitsOnTheBoard() {
        for (int n : new int[]{144, 225, 400}) {
            SectionsTranslateAndScale sections = new SectionsTranslateAndScale(W, n);
            // Indices 1 to 9 are the sections checked below; index 0 is not checked.
            int[] perSection = new int[10];
            for (PuzzlePiece p : cut(n)) {
                sections.setSection(p.getSection());
                perSection[p.getSection()]++;
                // Board position is destination plus the section's translation; the bounds allow
                // one pixel of rounding on each side.
                int x = p.getDestinationX() + sections.getTranslate_X(), y = p.getDestinationY() + sections.getTranslate_Y();
                assertTrue(n + " #" + p.getId(), x >= -1 && y >= -1 && x + p.width <= W + 1 && y + p.height <= W + 1);
            }
            // 400 pieces fill sections 1 to 9, while 144 and 225 fill only 1 to 4, leaving 5 to 9
            // empty.
            for (int s = 1; s <= 9; s++) assertEquals(s <= (n == 400 ? 9 : 4), perSection[s] > 0);
        }
    }
}
