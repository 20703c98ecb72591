/*
 * Decides whether puzzle pieces sit at their destinations, either the whole list or one piece. A
 * piece counts as placed when the whole-number distance from its shifted position to its
 * destination is at most snapDistance. The x position is shifted by the canvas pan, and sectioned
 * puzzles also subtract the section translate from SectionsTranslateAndScale. checkAllPieces picks
 * a routine by list size: 36 and 64 pieces use no section offset, 144 and 225 use sections 1 to 4,
 * and 400 uses sections 1 to 9. Call setCanvasTranslateX with the current pan before checking,
 * because every test adds it to the piece x.
 */
package com.jaltatra.jigsaw.puzzle.game;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import java.util.ArrayList;

public class CheckIfAllPiecesArePlaceTogether {
    /**
     * The list is kept by reference, not copied here, so every check sees the pieces' current
     * positions.
     */
    private ArrayList<PuzzlePiece> puzzlePiece;
    /**
     * Horizontal pan, added to each piece x before comparing with its destination. It stays 0
     * until setCanvasTranslateX is called.
     */
    private int canvasTranslateX = 0;
    private int screenWidth;
    /**
     * Result of the latest full check. It starts true and only the size-specific routines set it,
     * so a list size that checkAllPieces does not handle returns true or the previous result.
     */
    private boolean allPiecesArePlaceTogether = true;
    private int snapDistance = 0;
    /**
     * One helper shared by every check. Each setSection call changes which section it reports, so
     * the loops read all the translates they need before starting.
     */
    private SectionsTranslateAndScale sectionsTranslateAndScale;

    public CheckIfAllPiecesArePlaceTogether(ArrayList<PuzzlePiece> puzzlePiece, int screenWidth) {
        this.puzzlePiece = puzzlePiece;
        this.screenWidth = screenWidth;
        sectionsTranslateAndScale = new SectionsTranslateAndScale(screenWidth, puzzlePiece.size());
        // One 120th of the screen width, with a minimum of 3. A 1080-wide screen gives 9; a
        // 240-wide screen gives 2, which is raised to 3.
        snapDistance = screenWidth / 120;
        if (snapDistance <= 2) {
            snapDistance = 3;
        }
    }


    public void setCanvasTranslateX(int canvasTranslateX) {
        this.canvasTranslateX = canvasTranslateX;
    }

    /**
     * The sizes are distinct, so at most one routine runs. With any other size nothing is checked
     * and the stored flag is returned unchanged.
     */
    public boolean checkAllPieces() {
        if (puzzlePiece.size() == 36 || puzzlePiece.size() == 64) check_36_and_64_pieces();
        if (puzzlePiece.size() == 144) check_144_and_225_pieces();
        if (puzzlePiece.size() == 225) check_144_and_225_pieces();
        if (puzzlePiece.size() == 400) check_400_pieces();
        return allPiecesArePlaceTogether;
    }

    /**
     * Sets the flag to true first, so an earlier failure does not stick. Then it stops at the
     * first piece in list order that is farther than snapDistance.
     */
    private void check_36_and_64_pieces() {
        allPiecesArePlaceTogether=true;
        for (int i = 0; i < puzzlePiece.size(); i++) {
            // Only x gets the pan offset; y is compared exactly as stored.
            int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - 0;
            int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - 0;
            int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
            int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
            // Example with snapDistance 9: a piece at (100, 50), pan 0, destination (106, 58)
            // gives dx 6 and dy 8, a distance of 10, so the flag becomes false.
            int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
            if (dis > snapDistance) {
                allPiecesArePlaceTogether = false;
                break;
            }

        }

    }

    /**
     * The four section translates are read once before the loop, each pair right after setSection
     * picks its section, so the loop makes no helper calls. Afterwards the helper is left on
     * section 4.
     */
    private void check_144_and_225_pieces() {
        sectionsTranslateAndScale.setSection(1);
        int firstSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int firstSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(2);
        int secondSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int secondSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(3);
        int thirdSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int thirdSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(4);
        int fourthSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int fourthSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        allPiecesArePlaceTogether=true;
        // A piece whose section is not 1 to 4 matches no branch and is never measured, so it
        // cannot turn the result false.
        for (int i = 0; i < puzzlePiece.size(); i++) {
            int section = puzzlePiece.get(i).getSection();
            if (section == 1) {
                // The pan is added and the section translate subtracted. For example, x 500 with
                // pan -20 and section X translate 300 gives 180, which is then compared with the
                // destination X.
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - firstSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - firstSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }

            if (section == 2) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - secondSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - secondSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }

            if (section == 3) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - thirdSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - thirdSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }

            if (section == 4) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - fourthSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - fourthSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }
        }
    }

    /**
     * Tests one piece against its own section's translate, whatever the list size. It leaves the
     * helper set to that section and does not touch allPiecesArePlaceTogether.
     */
    public boolean checkCurrentPiece(PuzzlePiece currentPuzzlePiece) {
        sectionsTranslateAndScale.setSection(currentPuzzlePiece.getSection());
        int sectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int sectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
        int currentPuzzlePiece_CanvasPoint_X = currentPuzzlePiece.x + canvasTranslateX - sectionTranslate_X;
        int currentPuzzlePiece_CanvasPoint_Y = currentPuzzlePiece.y - sectionTranslate_Y;
        int currentPuzzlePiece_DestinationPoint_X = currentPuzzlePiece.getDestinationX();
        int currentPuzzlePiece_DestinationPoint_Y = currentPuzzlePiece.getDestinationY();
        int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
        // The boundary counts as placed: a distance exactly equal to snapDistance returns true,
        // matching the strict greater-than test in the full checks.
        if (dis <= snapDistance) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same pattern as the 144/225 check but with nine sections. All nine translates are read up
     * front, and the helper ends on section 9.
     */
    private void check_400_pieces() {
        sectionsTranslateAndScale.setSection(1);
        int firstSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int firstSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(2);
        int secondSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int secondSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(3);
        int thirdSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int thirdSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(4);
        int fourthSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int fourthSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(5);
        int fifthSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int fifthSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(6);
        int sixthSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int sixthSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(7);
        int seventhSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int seventhSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(8);
        int eightSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int eightSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();

        sectionsTranslateAndScale.setSection(9);
        int ninthSectionTranslate_X = sectionsTranslateAndScale.getTranslate_X();
        int ninthSectionTranslate_Y = sectionsTranslateAndScale.getTranslate_Y();
        allPiecesArePlaceTogether=true;
        // Pieces with a section outside 1 to 9 are skipped. Once one piece fails, break stops the
        // loop, so later sections are not examined.
        for (int i = 0; i < puzzlePiece.size(); i++) {
            int section = puzzlePiece.get(i).getSection();
            if (section == 1) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - firstSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - firstSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }

            if (section == 2) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - secondSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - secondSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }

            if (section == 3) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - thirdSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - thirdSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }

            if (section == 4) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - fourthSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - fourthSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }
            if (section == 5) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - fifthSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - fifthSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }
            if (section == 6) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - sixthSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - sixthSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }
            if (section == 7) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - seventhSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - seventhSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }
            if (section == 8) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - eightSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - eightSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }
            if (section == 9) {
                int currentPuzzlePiece_CanvasPoint_X = puzzlePiece.get(i).x + canvasTranslateX - ninthSectionTranslate_X;
                int currentPuzzlePiece_CanvasPoint_Y = puzzlePiece.get(i).y - ninthSectionTranslate_Y;
                int currentPuzzlePiece_DestinationPoint_X = puzzlePiece.get(i).getDestinationX();
                int currentPuzzlePiece_DestinationPoint_Y = puzzlePiece.get(i).getDestinationY();
                int dis = calculateDistanceBetweenPoints(currentPuzzlePiece_CanvasPoint_X, currentPuzzlePiece_CanvasPoint_Y, currentPuzzlePiece_DestinationPoint_X, currentPuzzlePiece_DestinationPoint_Y);
                if (dis>snapDistance) {
                    allPiecesArePlaceTogether = false;
                    break;
                }
            }
        }

    }


    /**
     * Euclidean distance between two int points, truncated to int. The differences are squared in
     * int arithmetic, so they must stay small enough that the sum of squares fits in an int.
     */
    public int calculateDistanceBetweenPoints(
            int x1,
            int y1,
            int x2,
            int y2) {
        int dif_Y;
        int dif_X;
        dif_Y = y2 - y1;
        dif_X = x2 - x1;
        // The cast drops the fraction: dx 3, dy 4 gives 5, while dx 2, dy 2 gives sqrt(8) ≈ 2.83,
        // which becomes 2. Truncating makes a piece slightly easier to count as within
        // snapDistance.
        return (int) Math.sqrt(dif_Y * dif_Y + dif_X * dif_X);
    }

}
