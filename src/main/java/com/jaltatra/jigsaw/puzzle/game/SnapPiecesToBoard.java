/*
 * Decides whether a dragged piece is close enough to its own board destination to snap there.
 * setCurrentPuzzlePiece stores the piece, the canvas and section translations, and a limit of one
 * third of the cover height; isSnap then compares the truncated Euclidean distance against that
 * limit.
 */
package com.jaltatra.jigsaw.puzzle.game;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

public class SnapPiecesToBoard {
    private PuzzlePiece currentJigsawPiece;
    private int currentSectionTranslate_X;
    private int currentSectionTranslate_Y;
    private float canvasTranslateX;
    private int snapDistance = 0;

    public SnapPiecesToBoard() {
        this.canvasTranslateX = 0f;
    }

    public void setCurrentPuzzlePiece(PuzzlePiece currentJigsawPiece,
                                      float canvasTranslateX,
                                      int currentSectionTranslate_X,
                                      int currentSectionTranslate_Y) {
        this.currentJigsawPiece = currentJigsawPiece;
        this.snapDistance = currentJigsawPiece.getCoverAreaHeight() / 3;
        this.canvasTranslateX = canvasTranslateX;
        this.currentSectionTranslate_X = currentSectionTranslate_X;
        this.currentSectionTranslate_Y = currentSectionTranslate_Y;
    }

    public boolean isSnap() {
        if (this.currentJigsawPiece != null) {
            // The target is the destination shifted by the section translation and, on x, back by
            // the canvas translation: destination x 300, canvas 100 and section 20 give 220.
            int distance = calculateDistanceBetweenPoints(
                    currentJigsawPiece.x, currentJigsawPiece.y,
                    (int) (currentJigsawPiece.getDestinationX() - canvasTranslateX + currentSectionTranslate_X),
                    (currentJigsawPiece.getDestinationY() + currentSectionTranslate_Y));
            return distance < snapDistance;
        }
        // With no piece set yet, no snap is reported.
        return false;
    }

    public int calculateDistanceBetweenPoints(int x1, int y1, int x2, int y2) {
        int dy = y2 - y1;
        int dx = x2 - x1;
        double distance = Math.sqrt(dy * dy + dx * dx);
        return (int) distance;
    }
}
