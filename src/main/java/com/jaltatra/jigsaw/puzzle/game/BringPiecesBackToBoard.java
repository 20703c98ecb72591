/*
 * Measures how far a list of puzzle pieces reaches past the allowed area, and gives back one X
 * shift and one Y shift that would pull the pieces back inside. checkPieces walks the list and
 * sets both shifts, and the getters only read what the latest checkPieces call left, so they must
 * come after it. Pieces whose y is above puzzleHeight minus half their height are tested in canvas
 * coordinates, with canvasTranslateX added and 0 and puzzleHeight as the side limits. The other
 * pieces are tested against the stored border corners.
 */
package com.jaltatra.jigsaw.puzzle.game;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import java.util.ArrayList;

public class BringPiecesBackToBoard {
    /**
     * Corner coordinates of the border area. checkPieces reads A_X as the left limit and A_Y as
     * the top limit, B_X as the right limit for lower pieces, and D_Y as the bottom limit.
     */
    private float borderArea_A_X;
    private float borderArea_A_Y;
    private float borderArea_B_X;
    private float borderArea_B_Y;
    private float borderArea_C_X;
    private float borderArea_C_Y;
    private float borderArea_D_X;
    private float borderArea_D_Y;
    /**
     * Signed overshoot for each axis: negative past the left or top limit, positive past the right
     * or bottom limit. Zero also means "nothing found yet", so an overshoot of exactly zero looks
     * the same as no overshoot.
     */
    private float corection_X = 0;
    private float corection_Y = 0;
    /**
     * Used both as the y line that splits the upper and lower pieces and as the right limit for
     * the upper pieces.
     */
    private int puzzleHeight ;
    /**
     * Index of the last piece, in list order, that broke any limit. It stays -1 until the first
     * hit, and checkPieces does not clear it, so a call that finds nothing keeps the earlier
     * value.
     */
    private int puzzlePieceOutIndex = -1;


    public BringPiecesBackToBoard(float a_X, float a_Y, float b_X, float b_Y, float c_X, float c_Y, float d_X, float d_Y, int puzzleHeight) {
        borderArea_A_X = a_X;
        borderArea_A_Y = a_Y;
        borderArea_B_X = b_X;
        borderArea_B_Y = b_Y;
        borderArea_C_X = c_X;
        borderArea_C_Y = c_Y;
        borderArea_D_X = d_X;
        borderArea_D_Y = d_Y;
        this.puzzleHeight = puzzleHeight;
    }

    public void checkPieces(ArrayList<PuzzlePiece> puzzlePiece, float canvasTranslateX) {
        // Reset so each call reports only the list it is given. An empty list leaves both shifts
        // at zero.
        corection_X = 0;
        corection_Y = 0;

        for (int i = 0; i < puzzlePiece.size(); i++) {

            // Pieces mostly above puzzleHeight are compared in canvas space: the pan offset is
            // added before testing against the left edge at 0.
            if (puzzlePiece.get(i).y < puzzleHeight - puzzlePiece.get(i).height / 2) {
                if (puzzlePiece.get(i).x + canvasTranslateX < 0) {

                    // Zero is treated as unset; after that the smaller value wins, so the deepest
                    // left overshoot is kept. For example, pieces at -10 and -25 leave -25.
                    if (corection_X == 0) {
                        corection_X = puzzlePiece.get(i).x + canvasTranslateX - 0;
                    } else if (corection_X > puzzlePiece.get(i).x + canvasTranslateX - 0) {
                        corection_X = puzzlePiece.get(i).x + canvasTranslateX - 0;
                    }
                    puzzlePieceOutIndex = i;
                }

            } else {
                // Lower pieces use the border's left corner, and their x is compared without the
                // pan offset.
                if (puzzlePiece.get(i).x < borderArea_A_X) {
                    if (corection_X == 0) {
                        corection_X = puzzlePiece.get(i).x  - borderArea_A_X;
                    } else if (corection_X > puzzlePiece.get(i).x  - borderArea_A_X) {
                        corection_X = puzzlePiece.get(i).x  - borderArea_A_X;
                    }
                    puzzlePieceOutIndex = i;
                }
            }

            // The top test applies to every piece in either band and keeps the most negative
            // value.
            if (puzzlePiece.get(i).y < borderArea_A_Y) {
                if (corection_Y == 0) {
                    corection_Y = puzzlePiece.get(i).y  - borderArea_A_Y;
                } else if (corection_Y > puzzlePiece.get(i).y  - borderArea_A_Y) {
                    corection_Y = puzzlePiece.get(i).y  - borderArea_A_Y;
                }
                puzzlePieceOutIndex = i;
            }

            if (puzzlePiece.get(i).y < puzzleHeight - puzzlePiece.get(i).height / 2) {
                // Right-side tests keep the largest positive value. X is shared with the left
                // tests, so for example left -10 then right 5 gives 5, and a later left -3
                // replaces that with -3.
                if (puzzlePiece.get(i).x + puzzlePiece.get(i).width + canvasTranslateX > puzzleHeight) {

                    if (corection_X == 0) {
                        corection_X = puzzlePiece.get(i).x + puzzlePiece.get(i).width + canvasTranslateX - puzzleHeight;
                    } else if (corection_X < puzzlePiece.get(i).x + puzzlePiece.get(i).width + canvasTranslateX - puzzleHeight) {
                        corection_X = puzzlePiece.get(i).x + puzzlePiece.get(i).width + canvasTranslateX - puzzleHeight;
                    }
                    puzzlePieceOutIndex = i;
                }
            } else {
                if (puzzlePiece.get(i).x + puzzlePiece.get(i).width > borderArea_B_X) {
                    if (corection_X == 0) {
                        corection_X = puzzlePiece.get(i).x + puzzlePiece.get(i).width - borderArea_B_X;
                    } else if (corection_X < puzzlePiece.get(i).x + puzzlePiece.get(i).width - borderArea_B_X) {
                        corection_X = puzzlePiece.get(i).x + puzzlePiece.get(i).width - borderArea_B_X;
                    }
                    puzzlePieceOutIndex = i;
                }

            }

            // The bottom test against D_Y keeps the largest positive value, and shares corection_Y
            // with the top test in the same way.
            if (puzzlePiece.get(i).y + puzzlePiece.get(i).height > borderArea_D_Y) {
                if (corection_Y == 0) {
                    corection_Y = puzzlePiece.get(i).y + puzzlePiece.get(i).height - borderArea_D_Y;
                } else if (corection_Y < puzzlePiece.get(i).y + puzzlePiece.get(i).height - borderArea_D_Y) {

                    corection_Y = puzzlePiece.get(i).y + puzzlePiece.get(i).height - borderArea_D_Y;
                }
                puzzlePieceOutIndex = i;
            }

        }


    }

    /**
     * Negated so the result is the shift to apply. A piece 30 px past the left limit sets
     * corection_X to -30, so this returns 30 and the piece moves right.
     */
    public float getCorrection_X() {
        return corection_X*-1;
    }

    public float getCorrection_Y() {
        return corection_Y*-1;
    }

    public int getPuzzlePieceOutIndex() {
        return puzzlePieceOutIndex;
    }
}
