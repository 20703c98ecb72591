/*
 * Supplies one fixed order in which puzzle pieces are placed, holding ids 0 to 35 with each
 * appearing once. Both methods rebuild the same 36-entry list on every call and hold no state.
 * getPiecesInProgress returns the list's first n entries, while getCurrentMissingPieceId returns
 * the entry at one position. Passing the same count to both gives the pieces already placed and
 * the next one to place.
 */
package com.jaltatra.jigsaw.puzzle.game;

import java.util.ArrayList;

/**
 * The Class FinalPuzzleTemplate.
 */
public class FinalPuzzleTemplate {

    /**
     * Gets the pieces in progress.
     *
     * @param piecesInProgressCount the pieces in progress count
     * @return the pieces in progress
     */
    public ArrayList<Integer> getPiecesInProgress(int piecesInProgressCount) {
        ArrayList<Integer> piecesInProgress = new ArrayList<>();
        // The two methods must keep this list in the same order; if they differ, the next piece
        // returned no longer follows the pieces in progress.
        ArrayList<Integer> pieces = new ArrayList<>();
        pieces.add(17);
        pieces.add(22);
        pieces.add(1);
        pieces.add(10);
        pieces.add(15);
        pieces.add(23);
        pieces.add(7);
        pieces.add(18);
        pieces.add(6);
        pieces.add(3);
        pieces.add(24);
        pieces.add(27);
        pieces.add(32);
        pieces.add(12);
        pieces.add(30);
        pieces.add(19);
        pieces.add(35);
        pieces.add(25);
        pieces.add(20);
        pieces.add(16);
        pieces.add(26);
        pieces.add(29);
        pieces.add(21);
        pieces.add(0);
        pieces.add(33);
        pieces.add(14);
        pieces.add(9);
        pieces.add(5);
        pieces.add(11);
        pieces.add(8);
        pieces.add(13);
        pieces.add(2);
        pieces.add(4);
        pieces.add(28);
        pieces.add(34);
        pieces.add(31);

        // Copies the first piecesInProgressCount entries: 3 gives [17, 22, 1], 0 or a negative
        // count gives an empty list, and any count above 36 throws IndexOutOfBoundsException.
        for (int i = 0; i < piecesInProgressCount; i++) {
            piecesInProgress.add(pieces.get(i));
        }
        return piecesInProgress;
    }

    /**
     * Gets the current missing piece id.
     *
     * @param index the position in the order the pieces are placed
     * @return the current missing piece id
     */
    public Integer getCurrentMissingPieceId(int index) {
        ArrayList<Integer> piecesLaterArray = new ArrayList<>();
        piecesLaterArray.add(17);
        piecesLaterArray.add(22);
        piecesLaterArray.add(1);
        piecesLaterArray.add(10);
        piecesLaterArray.add(15);
        piecesLaterArray.add(23);
        piecesLaterArray.add(7);
        piecesLaterArray.add(18);
        piecesLaterArray.add(6);
        piecesLaterArray.add(3);
        piecesLaterArray.add(24);
        piecesLaterArray.add(27);
        piecesLaterArray.add(32);
        piecesLaterArray.add(12);
        piecesLaterArray.add(30);
        piecesLaterArray.add(19);
        piecesLaterArray.add(35);
        piecesLaterArray.add(25);
        piecesLaterArray.add(20);
        piecesLaterArray.add(16);
        piecesLaterArray.add(26);
        piecesLaterArray.add(29);
        piecesLaterArray.add(21);
        piecesLaterArray.add(0);
        piecesLaterArray.add(33);
        piecesLaterArray.add(14);
        piecesLaterArray.add(9);
        piecesLaterArray.add(5);
        piecesLaterArray.add(11);
        piecesLaterArray.add(8);
        piecesLaterArray.add(13);
        piecesLaterArray.add(2);
        piecesLaterArray.add(4);
        piecesLaterArray.add(28);
        piecesLaterArray.add(34);
        piecesLaterArray.add(31);
        // Index 3 returns 10, the piece after [17, 22, 1]; an index outside 0 to 35 throws
        // IndexOutOfBoundsException.
        return piecesLaterArray.get(index);
    }
}
