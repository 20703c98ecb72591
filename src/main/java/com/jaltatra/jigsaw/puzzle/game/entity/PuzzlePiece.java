package com.jaltatra.jigsaw.puzzle.game.entity;

import android.graphics.Bitmap;

/**
 * One piece of a puzzle. Pieces are compared by identity (no equals/hashCode), so lists of
 * pieces can be searched and trimmed with indexOf/removeAll.
 */
public class PuzzlePiece {

    // Top-left of the piece bitmap on the unscrolled canvas.
    public int x;
    public int y;
    // Size of the piece bitmap, tabs included; set by setPiecePicture.
    public int width;
    public int height;

    /**
     * The piece's id is fixed by the constructor and has no setter.
     */
    private int id;
    // Edge code, digits top/right/bottom/left: 0 hole, 1 tab, 2 flat border.
    private int shape;
    /**
     * Every piece starts in section 1.
     */
    private int section = 1;
    private int destinationX;
    private int destinationY;
    private int coverAreaWidth;
    private int coverAreaHeight;
    /**
     * All flags start false: a new piece is hidden, can't move, and is not in place, in the slider
     * or on the board.
     */
    private boolean visible;
    private boolean canMove;
    private boolean inPlace;
    private boolean inSlider;
    private boolean inPuzzleBoardArea;
    // Rebuilt at every game start, never saved.
    private transient Bitmap piecePicture;

    /**
     * Position and size stay 0 until the caller sets x/y and a picture.
     */
    public PuzzlePiece(int id, int shape) {
        this.id = id;
        this.shape = shape;
    }

    public int getId() {
        return id;
    }

    public int getShape() {
        return shape;
    }

    /**
     * The bitmap must not be null. Width and height are copied from it, so resize a piece by
     * giving it a new bitmap rather than by writing width and height.
     */
    public void setPiecePicture(Bitmap piecePicture) {
        this.piecePicture = piecePicture;
        width = piecePicture.getWidth();
        height = piecePicture.getHeight();
    }

    public Bitmap getPiecePicture() {
        return piecePicture;
    }

    /**
     * Destination is the top-left of the bitmap when the piece sits in place; the cover area is
     * the cell without tabs.
     */
    public void setPieceParams(int destinationX, int destinationY, int coverAreaWidth, int coverAreaHeight) {
        // These values are stored as given; no check is made against the current x/y or the bitmap
        // size.
        this.destinationX = destinationX;
        this.destinationY = destinationY;
        this.coverAreaWidth = coverAreaWidth;
        this.coverAreaHeight = coverAreaHeight;
    }

    public int getDestinationX() {
        return destinationX;
    }

    public int getDestinationY() {
        return destinationY;
    }

    public int getCoverAreaWidth() {
        return coverAreaWidth;
    }

    public int getCoverAreaHeight() {
        return coverAreaHeight;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean canMove() {
        return canMove;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public boolean isInPlace() {
        return inPlace;
    }

    public void setInPlace(boolean inPlace) {
        this.inPlace = inPlace;
    }

    public boolean isInSlider() {
        return inSlider;
    }

    public void setInSlider(boolean inSlider) {
        this.inSlider = inSlider;
    }

    public boolean isInPuzzleBoardArea() {
        return inPuzzleBoardArea;
    }

    public void setInPuzzleBoardArea(boolean inPuzzleBoardArea) {
        this.inPuzzleBoardArea = inPuzzleBoardArea;
    }
}
