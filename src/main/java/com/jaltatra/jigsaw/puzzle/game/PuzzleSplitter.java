/*
 * Scales a picture and fills a preset list of puzzle pieces with cut bitmaps and positions, then
 * can tag pieces of the larger puzzles with section numbers. splitPuzzleToPieces picks the
 * template list for the count and walks the grid row by row. For each cell, PiecePictureCutting
 * cuts the bitmap and the piece's position is set. splitPiecesToSections then marks rectangular
 * blocks of the same list. Both use and return the shared pieces field, so sections must be set
 * after splitting; before that the list is empty and nothing is marked.
 */
package com.jaltatra.jigsaw.puzzle.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import java.util.ArrayList;

public class PuzzleSplitter {

    private Bitmap puzzlePicture;
    private Paint paint;
    private ArrayList <PuzzlePiece> pieces = new ArrayList <> ();
    /**
     * Divides a cell's size to get how far a piece is moved left or up; for a 100-pixel cell at
     * xCoord 100, 100 - 30.6 = 69.4 is truncated to 69.
     */
    private final double extendFactor = 3.26315789;

    public PuzzleSplitter(Bitmap bitmapPicture, double scaleFactor){

        this.puzzlePicture = bitmapPicture;
        // Both sizes are truncated to int, so a 1000x750 picture at factor 0.5 becomes 500x375.
        puzzlePicture = Bitmap.createScaledBitmap
                (puzzlePicture, (int)(puzzlePicture.getWidth() * scaleFactor), (int)(puzzlePicture.getHeight() * scaleFactor), false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
    }

    public ArrayList <PuzzlePiece> splitPuzzleToPieces(int numberOfPieces, Resources resources){

        int rows, columns;

        rows = (int) Math.sqrt(numberOfPieces);
        columns = (int) Math.sqrt(numberOfPieces);

        // Any other count keeps the current list; otherwise pieces refers to the template list
        // itself, so the setters below change that list's entries.
        switch (numberOfPieces){
            case 4:
                pieces = PuzzlesTemplate.TEMPLATE_4_PIECES;
                break;
            case 9:
                pieces = PuzzlesTemplate.TEMPLATE_9_PIECES;
                break;
            case 16:
                pieces = PuzzlesTemplate.TEMPLATE_16_PIECES;
                break;
            case 36:
                pieces = PuzzlesTemplate.TEMPLATE_36_PIECES;
                break;
            case 64:
                pieces = PuzzlesTemplate.TEMPLATE_64_PIECES;
                break;
            case 144:
                pieces = PuzzlesTemplate.TEMPLATE_144_PIECES;
                break;
            case 225:
                pieces = PuzzlesTemplate.TEMPLATE_225_PIECES;
                break;
            case 400:
                pieces = PuzzlesTemplate.TEMPLATE_400_PIECES;
                break;
        }

        int currentPieceHeight = puzzlePicture.getHeight() / rows;
        int currentPieceWidth = puzzlePicture.getWidth() / columns;

        // leftover pixels are spread one by one over the first rows / columns
        int modHeight = puzzlePicture.getHeight()- currentPieceHeight * rows;
        int modWidth = puzzlePicture.getWidth()- currentPieceWidth * columns;

        int yCoord = 0, i = 0, redundantHeight = modHeight, redundantWidth;

        PiecePictureCutting pictureCutting = new PiecePictureCutting(puzzlePicture, resources);

        for (int row = 0; row < rows; row++) {
            int xCoord=0;
            // With a height of 1000 and 3 rows, modHeight is 1, so row 0 gets 334 pixels and rows
            // 1 and 2 get 333, adding back to 1000.
            if(redundantHeight>0){
                currentPieceHeight= puzzlePicture.getHeight() / rows + 1;
                redundantHeight--;
            }
            else{
                currentPieceHeight = puzzlePicture.getHeight() / rows;
            }
            // The width remainder restarts on each row, so the same leading columns are widened in
            // every row and columns stay aligned.
            redundantWidth = modWidth;
            for (int col = 0; col < columns; col++) {
                if(redundantWidth>0){
                    currentPieceWidth = puzzlePicture.getWidth() / columns + 1;
                    redundantWidth--;
                }
                else{
                    currentPieceWidth = puzzlePicture.getWidth() / columns;
                }

                // i counts cells in row-major order, so row r, column c uses piece r * columns + c
                // of the template.
                pictureCutting.pictureCuttingSetParams(numberOfPieces, i,xCoord, yCoord, currentPieceWidth, currentPieceHeight, row, col);
                pieces.get(i).setPiecePicture(pictureCutting.createBitmap(pieces.get(i).getShape()));

                // Edge sides are not shifted: the top-left keeps its cell corner, other top-row
                // pieces move only left, other left-column pieces move only up, and inner pieces
                // move both ways.
                if (col == 0 || row == 0) {
                    if (col == 0 && row == 0) {
                        pieces.get(i).setPieceParams(xCoord, yCoord, currentPieceWidth, currentPieceHeight);
                    } else {
                        if (col != 0) {
                            pieces.get(i).setPieceParams((int) (xCoord - (currentPieceWidth / extendFactor)), yCoord, currentPieceWidth, currentPieceHeight);
                        } else {
                            pieces.get(i).setPieceParams(xCoord, (int) (yCoord - (currentPieceHeight / extendFactor)), currentPieceWidth, currentPieceHeight);
                        }
                    }
                } else {
                    pieces.get(i).setPieceParams((int) (xCoord - (currentPieceWidth / extendFactor)), (int) (yCoord - (currentPieceHeight / extendFactor)), currentPieceWidth, currentPieceHeight);
                }

                i += 1;
                xCoord += currentPieceWidth;
            }
            yCoord += currentPieceHeight;
        }
        return pieces;
    }

    /**
     * Counts other than 144, 225 and 400 leave sections unchanged; the same list is returned
     * either way.
     */
    public ArrayList <PuzzlePiece> splitPiecesToSections (int numberOfPieces){

        switch (numberOfPieces){
            case 144:
                splitPiecesToSections_144();
                break;
            case 225:
                splitPiecesToSections_225();
                break;
            case 400:
                splitPiecesToSections_400();
                break;
        }
        return pieces;
    }

    private void splitPiecesToSections_144 (){
        // With n = 12 these are four 6x6 blocks: columns 0-5 and 6-11 from row 0, then the same
        // columns from row 6 (index 72).
        splitSection(1, 144, 0, 5, 6);
        splitSection(2, 144, 6, 11,6);
        splitSection(3, 144, 72, 77, 6);
        splitSection(4, 144, 78, 83, 6);
    }

    private void splitPiecesToSections_225 (){
        // With n = 15 the columns split into 0-7 and 8-14; the upper blocks take 8 rows, and the
        // lower ones start at row 8 (index 120) and take 7.
        splitSection(1, 225, 0, 7, 8);
        splitSection(2, 225, 8, 14,8);
        splitSection(3, 225, 120, 127, 7);
        splitSection(4, 225, 128, 134, 7);
    }

    private void splitPiecesToSections_400 (){
        // With n = 20 the columns split into 0-6, 7-12 and 13-19, in bands of 7, 6 and 7 rows
        // starting at indexes 0, 140 and 260.
        splitSection(1, 400, 0, 6, 7);
        splitSection(2, 400, 7, 12,7);
        splitSection(3, 400, 13, 19, 7);
        splitSection(4, 400, 140, 146, 6);
        splitSection(5, 400, 147, 152, 6);
        splitSection(6, 400, 153, 159, 6);
        splitSection(7, 400, 260, 266, 7);
        splitSection(8, 400, 267, 272, 7);
        splitSection(9, 400, 273, 279, 7);
    }

    /**
     * Walks the row-major list and marks the block from firstElement to lastElement, inclusive.
     * After each row it moves both bounds down one grid row (n = sqrt(numberOfPieces)), and it stops after
     * countRows rows.
     */
    private void splitSection(int sectionNumber, int numberOfPieces, int firstElement, int lastElement, int countRows) {
        int currentRows = 0;
        int n = (int) Math.sqrt(numberOfPieces);
        for (int i = 0; i < pieces.size(); i++) {
            // The test amounts to firstElement <= i <= lastElement; with 6, 11 and n = 12 it marks
            // 6-11, then 18-23, and so on.
            if (i == firstElement || i > firstElement && i < lastElement || i == lastElement) {
                pieces.get(i).setSection(sectionNumber);
                if (i == lastElement) {
                    currentRows += 1;
                    firstElement += n;
                    lastElement += n;
                    if (currentRows == countRows) {
                        break;
                    }
                }
            }
        }
    }
}
