/*
 * Cuts templates with PuzzleCuttingTest.cut, places pieces by setting x and y directly, and asks
 * the snap classes whether a drop snaps to the board or a neighbour, joins a pile, lies on a touch
 * point, or completes the puzzle. SnapPieces reads the whole piece list, so visibility, inPlace
 * and positions set on shared pieces carry into later calls in the same test.
 */
package com.jaltatra.jigsaw.puzzle.game;

import static com.jaltatra.jigsaw.puzzle.game.PuzzleCuttingTest.COUNTS;
import static com.jaltatra.jigsaw.puzzle.game.PuzzleCuttingTest.W;
import static com.jaltatra.jigsaw.puzzle.game.PuzzleCuttingTest.cut;
import static com.jaltatra.jigsaw.puzzle.game.PuzzleCuttingTest.side;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Touch and snap rules as GameView's touch handler joins MotionMoving, SnapPiecesToBoard, CheckIfPieceHaveEdge and SnapPieces. */
@RunWith(RobolectricTestRunner.class)
public class SnapTest {

    /**
     * Horizontal canvas offset; a piece sits at its board place when x equals its destination
     * minus this value.
     */
    static final int CANVAS_X = 50;

    /**
     * Moves p by (dx, dy) from its place and reports a snap only for an edge piece that
     * SnapPiecesToBoard also finds near, so inner pieces never snap to the board here.
     */
    static boolean snapsToBoard(PuzzlePiece p, int dx, int dy) {
        p.x = p.getDestinationX() - CANVAS_X + dx;
        p.y = p.getDestinationY() + dy;
        SnapPiecesToBoard board = new SnapPiecesToBoard();
        board.setCurrentPuzzlePiece(p, CANVAS_X, 0, 0);
        return new CheckIfPieceHaveEdge(36, p).isPieceHaveEdge() && board.isSnap();
    }

    /** A dropped edge piece snaps to its place, any piece to a neighbour, only within a third of a piece. */
    @Test
    public void aDroppedPieceSnapsToItsPlaceOrNeighbourOnlyWhenNear() {
        ArrayList<PuzzlePiece> pieces = cut(36);
        for (PuzzlePiece p : pieces) {
            // Pieces are spread 1000 pixels apart per id, so none starts near another.
            p.x = 1000 * p.getId();
            p.setVisible(true);
        }
        // In the 6 x 6 grid: 0 is a corner, 3 a top border piece, 14 an inner piece, 15 its east
        // neighbour and 20 its south neighbour (14 + 6).
        PuzzlePiece corner = pieces.get(0), border = pieces.get(3), a = pieces.get(14), east = pieces.get(15), south = pieces.get(20);
        // A third of the cover height is the snap range: half a third off snaps, a full third does
        // not.
        int third = corner.getCoverAreaHeight() / 3;
        assertTrue(snapsToBoard(corner, third / 2, -third / 2) && snapsToBoard(border, -2, 3));
        // Piece 14 at its exact place still fails, because it has no edge.
        assertFalse(snapsToBoard(corner, third, 0) || snapsToBoard(border, 0, 2 * third) || snapsToBoard(a, 0, 0));

        SnapPieces snap = new SnapPieces(36, pieces);
        // Puts a beside east at the same offset as their destinations, off by (5, -4).
        a.x = east.x - east.getDestinationX() + a.getDestinationX() + 5;
        a.y = east.y - east.getDestinationY() + a.getDestinationY() - 4;
        snap.setCurrentPuzzlePiece(a);
        // The neighbour snap succeeds, but east is not in place, so a is not put in place.
        assertTrue(snap.isSnap() && !snap.iSnapedPieceInPlace());
        // After snapping, a lies exactly at the destination offset from east and shares its pile.
        snap.setCurrentPuzzlePieceSnapCoordinates(a);
        assertEquals(east.getDestinationX() - a.getDestinationX(), east.x - a.x);
        assertEquals(east.getDestinationY() - a.getDestinationY(), east.y - a.y);
        assertTrue(snap.piles().getPile(snap.piles().getPileIdContainingPuzzlePiece(14)).isContainingPuzzlePiece(15));
        // South is placed a third plus one pixel right of its matching spot, just outside the
        // range.
        south.x = a.x - a.getDestinationX() + south.getDestinationX() + third + 1;
        south.y = a.y - a.getDestinationY() + south.getDestinationY();
        snap.setCurrentPuzzlePiece(south);
        assertFalse(snap.isSnap());
        // Beside a neighbour in place, an inner piece is told to go in place too.
        PuzzlePiece placed = pieces.get(22);
        placed.x = placed.getDestinationX() - CANVAS_X;
        placed.y = placed.getDestinationY();
        placed.setInPlace(true);
        // Piece 21 is the inner west neighbour of 22, so the board check rejects it while
        // SnapPieces accepts it.
        assertFalse(snapsToBoard(pieces.get(21), 4, 2));
        snap.setCurrentPuzzlePiece(pieces.get(21));
        assertTrue(snap.isSnap() && snap.iSnapedPieceInPlace());
    }

    /** In every template, two neighbours at their places touch on their shared side and join each other. */
    @Test
    public void everyPairOfNeighboursMeetsAtItsPlaces() {
        // Every piece sits at its destination; each pair of right and lower neighbours must
        // measure within 2 pixels both ways and join both ways.
        SnapDistanceCalculator calc = new SnapDistanceCalculator();
        for (int n : COUNTS) {
            ArrayList<PuzzlePiece> pieces = cut(n);
            for (PuzzlePiece p : pieces) {
                p.x = p.getDestinationX();
                p.y = p.getDestinationY();
            }
            int k = (int) Math.sqrt(n);
            for (PuzzlePiece a : pieces) {
                int i = a.getId();
                // The right neighbour exists only before the last column, the lower one only
                // before the last row; -1 marks a missing one.
                for (int j : new int[]{i % k < k - 1 ? i + 1 : -1, i + k < n ? i + k : -1}) {
                    if (j < 0) continue;
                    PuzzlePiece b = pieces.get(j);
                    String at = n + " #" + i + "-" + j;
                    set(calc, a, b);
                    assertTrue(at, (j == i + 1 ? calc.calcEastDistanceToNeighbour() : calc.calcSouthDistanceToNeighbour()) <= 2);
                    set(calc, b, a);
                    assertTrue(at, (j == i + 1 ? calc.calcWestDistanceToNeighbour() : calc.calcNorthDistanceToNeighbour()) <= 2);
                    assertTrue(at, joins(n, pieces, a, b) && joins(n, pieces, b, a));
                }
            }
        }
    }

    /**
     * Feeds the calculator each piece's shape, cover width and position.
     */
    static void set(SnapDistanceCalculator calc, PuzzlePiece current, PuzzlePiece neighbour) {
        calc.setCurrentJigsawPiece(current.getShape(), current.getCoverAreaWidth(), current.x, current.y);
        calc.setNeighbourJigsawPiece(neighbour.getShape(), neighbour.getCoverAreaWidth(), neighbour.x, neighbour.y);
    }

    /**
     * Only a and b are visible during the call, and both are hidden again after it, so pairs
     * tested earlier do not stay visible for later pairs.
     */
    static boolean joins(int n, ArrayList<PuzzlePiece> pieces, PuzzlePiece a, PuzzlePiece b) {
        a.setVisible(true);
        b.setVisible(true);
        SnapPieces snap = new SnapPieces(n, pieces);
        snap.setCurrentPuzzlePiece(a);
        a.setVisible(false);
        b.setVisible(false);
        return snap.isSnap() && snap.piles().containsPuzzlePiece(b.getId());
    }

    /** The finish check passes when every piece lies where GameView puts it in its section, and fails for one stray. */
    @Test
    public void puzzleIsCompleteOnlyWhenEveryPieceIsInPlace() {
        for (int n : new int[]{36, 144, 400}) {
            ArrayList<PuzzlePiece> pieces = cut(n);
            SectionsTranslateAndScale sections = new SectionsTranslateAndScale(W, n);
            for (PuzzlePiece p : pieces) {
                sections.setSection(p.getSection());
                // Places each piece as GameView would: destination minus the canvas offset plus
                // the section's translation.
                p.x = p.getDestinationX() - CANVAS_X + sections.getTranslate_X();
                p.y = p.getDestinationY() + sections.getTranslate_Y();
            }
            CheckIfAllPiecesArePlaceTogether check = new CheckIfAllPiecesArePlaceTogether(pieces, W);
            // The canvas offset must match the one subtracted above, or no piece counts as placed.
            check.setCanvasTranslateX(CANVAS_X);
            assertTrue(check.checkAllPieces());
            // Moves the last piece down by W / 60, i.e. 6 pixels, which must fail the check.
            pieces.get(n - 1).y += W / 60;
            assertFalse(check.checkAllPieces());
        }
    }

    /** A touch grabs a piece on its body, flat sides and tabs, but not in the empty margin beside a hole. */
    @Test
    public void aTouchGrabsAPieceButNotBesideItsHoles() {
        MotionMoving touch = new MotionMoving();
        for (int n : COUNTS) {
            for (PuzzlePiece p : cut(n)) {
                // The piece's bitmap is placed with its corner at (100, 100).
                touch.setObjectCoordinatesAndSize(p.getShape(), 100, 100, p.width, p.height);
                touch.setActionDownCoordinates(100 + p.width / 2, 100 + p.height / 2);
                assertTrue(n + " #" + p.getId(), touch.isOnObject());
                // Points 2 or 3 pixels inside the middle of each bitmap edge, in the order top,
                // right, bottom, left used by side().
                int[][] sideMiddles = {{p.width / 2, 2}, {p.width - 3, p.height / 2}, {p.width / 2, p.height - 3}, {2, p.height / 2}};
                for (int s = 0; s < 4; s++) {
                    touch.setActionDownCoordinates(100 + sideMiddles[s][0], 100 + sideMiddles[s][1]);
                    // The touch hits only where that side is a tab or flat (non-zero); beside a
                    // hole it misses.
                    assertEquals(n + " #" + p.getId() + " side " + s, side(p, s) != 0, touch.isOnObject());
                }
            }
        }
    }
}
