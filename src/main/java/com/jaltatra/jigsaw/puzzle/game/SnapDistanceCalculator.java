/*
 * Computes how far apart two square jigsaw pieces are along a shared edge, so that a caller can
 * compare the gap with a snapping threshold. A caller first passes the raw position of a current
 * piece and of a neighbour piece through the two setters. Each setter shifts that position on
 * neither, one or both axes, depending on an anchor pattern code, and stores the result in
 * instance fields. The four directional methods then read those fields, plus the shared side
 * length, to measure the straight-line gap between the midpoints of the two edges that face each
 * other. Both setters must run before a distance is read, or stale or zero coordinates are used.
 */
package com.jaltatra.jigsaw.puzzle.game;

/**
 * One instance holds a single current and neighbour pair at a time. Every setter call overwrites
 * one piece's coordinates and the shared side length, so reusing the instance for a new pair means
 * calling both setters again before measuring.
 */
class SnapDistanceCalculator {

    /**
     * The side length is divided by this constant to get the shift applied to a corrected axis.
     * With sideLength 100 the shift is about 30.645, so x = 50 becomes (int) 80.645 = 80. With
     * sideLength 19 the shift is about 5.82, so x = 10 becomes 15.
     */
    private final double extendFactor = 3.26315789;
    /**
     * Corrected coordinates of the current piece. The distance methods treat (X, Y) as the corner
     * from which sideLength spans to the right and downward, so X + sideLength is the east edge
     * and Y + sideLength is the south edge.
     */
    private int currentJigsawPieceCorrectedCoodinateX;
    private int currentJigsawPieceCorrectedCoodinateY;
    /**
     * Corrected coordinates of the neighbour piece, kept on the same corner convention as the
     * current piece so the edge midpoints of both pieces can be compared directly.
     */
    private int neighbourJigsawPieceCorrectedCoodinateX;
    private int neighbourJigsawPieceCorrectedCoodinateY;
    /**
     * One side length serves both pieces. It is overwritten by whichever setter ran last, so the
     * distance methods assume both pieces share the same size.
     */
    private int sideLength;

    /**
     * Starting every value at zero means a distance read before any setter call measures between
     * points built only from zeros. For example, calcEastDistanceToNeighbour then returns 0.
     */
    SnapDistanceCalculator() {
        currentJigsawPieceCorrectedCoodinateX = 0;
        currentJigsawPieceCorrectedCoodinateY = 0;
        neighbourJigsawPieceCorrectedCoodinateX = 0;
        neighbourJigsawPieceCorrectedCoodinateY = 0;
        sideLength = 0;
    }

    /**
     * Stores the corrected position of the piece being measured from. This call also replaces the
     * shared side length with the value given here.
     */
    public void setCurrentJigsawPiece(int anchorBitPattern, int sideLength,
                                      int currentJigsawPieceCorrectedCoodinateX, int currentJigsawPieceCorrectedCoodinateY) {
        correctPieceCoodinates(true, anchorBitPattern, sideLength, currentJigsawPieceCorrectedCoodinateX, currentJigsawPieceCorrectedCoodinateY);
    }

    /**
     * Same correction as for the current piece, but the result goes to the neighbour fields. The
     * last two parameters are the neighbour's raw coordinates, despite their names.
     */
    public void setNeighbourJigsawPiece(int anchorBitPattern, int sideLength,
                                        int currentJigsawPieceCorrectedCoodinateX, int currentJigsawPieceCorrectedCoodinateY) {
        correctPieceCoodinates(false, anchorBitPattern, sideLength, currentJigsawPieceCorrectedCoodinateX, currentJigsawPieceCorrectedCoodinateY);
    }

    /**
     * Chooses the target fields through applyToCurrent, then picks the shift through the switch on
     * anchorBitPattern. Each case either adds sideLength / extendFactor to an axis and truncates
     * to int, or copies that axis unchanged. The same input always yields the same stored pair,
     * whichever piece it is applied to.
     */
    private void correctPieceCoodinates(boolean applyToCurrent, int anchorBitPattern, int sideLength,
                                        int currentJigsawPieceCorrectedCoodinateX, int currentJigsawPieceCorrectedCoodinateY) {
        // This assignment runs before the switch, so the side length changes even when no case
        // matches and the coordinates are left as they were.
        this.sideLength = sideLength;
        // labels with a leading zero are octal literals
        switch (anchorBitPattern) {
            // Label 0000 is the int 0. Both axes get the shift. For example, (10, 20) with
            // sideLength 100 becomes (40, 50), since 10 + 30.645 and 20 + 30.645 truncate to 40
            // and 50.
            case 0000: {
                if (applyToCurrent) {
                    // The cast truncates toward zero rather than rounding. A raw x of -50 with
                    // sideLength 100 gives -19.35, which becomes -19, not -20.
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0001 is the int 1. Like 0, it shifts both axes by the same amount.
            case 0001: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0010 is octal, so it matches the int 8. A pattern passed as decimal 10 matches
            // no label here and falls to the default branch.
            case 0010: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0011 matches the int 9, with both axes shifted.
            case 0011: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0020 matches the int 16. A leading 0 followed by the digit 2 is still valid
            // octal, so this compiles as 16.
            case 0020: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0021 matches the int 17, with both axes shifted.
            case 0021: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0100 matches the int 64. The octal labels run from 0 to 145 in int value.
            case 0100: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 0101: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0102 matches the int 66. Among all labels in this switch, every one whose
            // written last digit is 2 copies X unchanged. Those with a first digit other than 2
            // still shift Y, so (10, 20) with sideLength 100 becomes (10, 50).
            case 0102: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0110 matches the int 72, with both axes shifted.
            case 0110: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 0111: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0112 matches the int 74. It ends in 2, so X is copied and only Y moves.
            case 0112: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 0121: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0200 matches the int 128, with both axes shifted.
            case 0200: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 0201: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 0210: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 0211: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 0221 matches the int 145, the largest octal label. No decimal label below can
            // collide with it, because those start at 1000.
            case 0221: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // From here the labels have no leading zero, so they are plain decimal ints. This case
            // matches exactly 1000 and shifts both axes.
            case 1000: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1001: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 1002 is decimal. It ends in 2, so X stays as given and Y is shifted. With
            // sideLength 19, (0, 0) becomes (0, 5).
            case 1002: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1011: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 1012 follows the same rule: the last digit is 2, so only Y gets the shift.
            case 1012: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1020: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1021: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 1022 keeps X and shifts Y. Its middle digit 2 has no effect of its own, as the
            // result matches 1002 and 1012.
            case 1022: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 1100 shifts both axes, like every label here that neither starts nor ends with
            // 2.
            case 1100: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1101: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1102: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1110: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1111: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 1112 keeps X and shifts Y, matching the other labels that end in 2 but do not
            // start with it.
            case 1112: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1120: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1121: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Label 1201 shifts both axes. A 2 in an inner position does not suppress either shift
            // among these labels.
            case 1201: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1210: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            case 1211: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = (int) (currentJigsawPieceCorrectedCoodinateY + sideLength / extendFactor);
                }
                break;
            }
            // Every label whose written first digit is 2 copies Y unchanged. Those that do not
            // also end in 2 shift X, so (10, 20) with sideLength 100 becomes (40, 20).
            case 2001: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                }
                break;
            }
            case 2010: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                }
                break;
            }
            // Label 2101 shifts X only, following the leading-2 rule.
            case 2101: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                }
                break;
            }
            // Label 2102 both starts and ends with 2. It is the only case that copies both axes
            // unchanged, storing (10, 20) as (10, 20).
            case 2102: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.currentJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = currentJigsawPieceCorrectedCoodinateX;
                    this.neighbourJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                }
                break;
            }
            case 2110: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                }
                break;
            }
            // Label 2210 is the last case. Its first digit is 2, so Y is kept and X is shifted.
            case 2210: {
                if (applyToCurrent) {
                    this.currentJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.currentJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                } else {
                    this.neighbourJigsawPieceCorrectedCoodinateX = (int) (currentJigsawPieceCorrectedCoodinateX + sideLength / extendFactor);
                    this.neighbourJigsawPieceCorrectedCoodinateY = currentJigsawPieceCorrectedCoodinateY;
                }
                break;
            }
            // An unmatched pattern writes neither coordinate. The target piece keeps its earlier
            // values, or zeros from the constructor, while sideLength has already been replaced
            // above.
            default: {
                break;
            }
        }
    }

    /**
     * Measures from the midpoint of the current piece's west edge, (X, Y + s/2), to the midpoint
     * of the neighbour's east edge, (nX + s, nY + s/2). With s = 100, current at (100, 0) and
     * neighbour at (0, 0), both points are (100, 50), so the result is 0. s/2 is integer division,
     * so s = 101 gives 50.
     */
    public int calcWestDistanceToNeighbour() {
        return (int) calculateDistanceBetweenPoints(currentJigsawPieceCorrectedCoodinateX, currentJigsawPieceCorrectedCoodinateY + sideLength / 2,
                neighbourJigsawPieceCorrectedCoodinateX + sideLength, neighbourJigsawPieceCorrectedCoodinateY + sideLength / 2);
    }

    /**
     * Measures from the midpoint of the current piece's north edge, (X + s/2, Y), to the midpoint
     * of the neighbour's south edge, (nX + s/2, nY + s). With s = 100, current at (0, 100) and
     * neighbour at (0, 0), both points are (50, 100), so the result is 0. A neighbour at (3, 4)
     * gives 5.
     */
    public int calcNorthDistanceToNeighbour() {
        return (int) calculateDistanceBetweenPoints(currentJigsawPieceCorrectedCoodinateX + sideLength / 2, currentJigsawPieceCorrectedCoodinateY,
                neighbourJigsawPieceCorrectedCoodinateX + sideLength / 2, neighbourJigsawPieceCorrectedCoodinateY + sideLength);
    }

    /**
     * Measures from the midpoint of the current piece's east edge, (X + s, Y + s/2), to the
     * midpoint of the neighbour's west edge, (nX, nY + s/2). With s = 100, current at (0, 0) and
     * neighbour at (106, 8), the points are (100, 50) and (106, 58), giving 10.
     */
    public int calcEastDistanceToNeighbour() {
        return (int) calculateDistanceBetweenPoints(currentJigsawPieceCorrectedCoodinateX + sideLength, currentJigsawPieceCorrectedCoodinateY + sideLength / 2,
                neighbourJigsawPieceCorrectedCoodinateX, neighbourJigsawPieceCorrectedCoodinateY + sideLength / 2);
    }

    /**
     * Measures from the midpoint of the current piece's south edge, (X + s/2, Y + s), to the
     * midpoint of the neighbour's north edge, (nX + s/2, nY). The cast drops the fraction, so a
     * true gap of about 5.83 returns 5, which a caller comparing against a threshold must allow
     * for.
     */
    public int calcSouthDistanceToNeighbour() {
        return (int) calculateDistanceBetweenPoints(currentJigsawPieceCorrectedCoodinateX + sideLength / 2, currentJigsawPieceCorrectedCoodinateY + sideLength,
                neighbourJigsawPieceCorrectedCoodinateX + sideLength / 2, neighbourJigsawPieceCorrectedCoodinateY);
    }

    /**
     * Returns the Euclidean distance as a double, and the four directional methods truncate it.
     * The squares are computed in int arithmetic before conversion. Keeping each axis difference
     * at or below 32767 keeps the sum of the two squares within int range, and larger differences
     * can wrap before Math.sqrt sees them.
     */
    public double calculateDistanceBetweenPoints(int x1, int y1, int x2, int y2) {
        // The operand order inside each square does not matter, since (y2 - y1) squared equals (y1
        // - y2) squared. Swapping the two points therefore returns the same distance.
        return Math.sqrt((y2 - y1)*(y2 - y1) + (x2 - x1)*(x2 - x1));
    }
}
