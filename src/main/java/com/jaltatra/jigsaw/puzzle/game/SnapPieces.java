/*
 * Decides whether a dragged piece lies close enough to one of its grid neighbours to snap to it,
 * assuming an n×n board whose piece ids run row by row. setCurrentPuzzlePiece must be called
 * first: it derives the piece's row and column, fills the neighbour ids through findNeighbours,
 * then runs findNeighbourPiece. That step measures the distance to each visible neighbour with a
 * SnapDistanceCalculator and, on a hit, merges the two pieces into one pile in PuzzlePiecesPiles
 * and stores the neighbour's offset from its destination. Callers then read isSnap and
 * iSnapedPieceInPlace, and can move the piece with setCurrentPuzzlePieceSnapCoordinates, which
 * relies on that stored offset.
 */
package com.jaltatra.jigsaw.puzzle.game;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import java.util.ArrayList;

public class SnapPieces {
    /**
     * Ids of the grid cells around the current piece; each stays null when that side is off the
     * board, which is how findNeighbourPiece skips missing sides.
     */
    private Integer westNeighbourId = null;
    private Integer northNeighbourId = null;
    private Integer eastNeighbourId = null;
    private Integer southNeighbourId = null;
    private PuzzlePiece currentJigsawPiece;
    private Integer currentJigsawPieceId;
    private int row = 0;
    private int col = 0;
    private int sideLength = 0;
    private boolean snap = false;
    /**
     * Whether the neighbour that was snapped to is already in place; it is only written when a
     * snap is found, so after a miss it keeps its value from an earlier call.
     */
    private boolean snapedPieceInPlace=false;
    private int piecesNumber;
    /**
     * How far the snapped neighbour sits from its destination, e.g. a neighbour at x 150 with
     * destination x 100 gives 50; setCurrentPuzzlePieceSnapCoordinates adds this to the current
     * piece's own destination.
     */
    private int snapOffsetX;
    private int snapOffsetY;
    /**
     * The full set of pieces searched for neighbours, matched by id rather than by list position.
     */
    private ArrayList<PuzzlePiece> pieces;
    private PuzzlePiecesPiles puzzlePiecesPiles;
    SnapDistanceCalculator snapDistanceCalculator;

    public SnapPieces(int piecesNumber, ArrayList<PuzzlePiece> pieces) {
        // assuming width and height are n (n*n puzzle)
        this.piecesNumber = piecesNumber;
        // Side of the grid, truncated: 16 pieces give 4, and a count that is not a perfect square
        // is rounded down, e.g. 20 gives 4.
        this.sideLength = (int) Math.sqrt(piecesNumber);
        this.pieces = pieces;
        this.snapDistanceCalculator = new SnapDistanceCalculator();
        this.puzzlePiecesPiles = new PuzzlePiecesPiles();
    }

    /**
     * Resets all neighbour ids and the snap flag before recomputing them, so no result from the
     * previous piece carries over; snapedPieceInPlace and the offsets are not reset here.
     */
    public void setCurrentPuzzlePiece(PuzzlePiece currentJigsawPiece) {
        this.currentJigsawPiece = currentJigsawPiece;
        this.currentJigsawPieceId = currentJigsawPiece.getId();
        // Ids run row by row, so with sideLength 4 id 6 gives column 2 and row 1.
        this.col = this.currentJigsawPieceId % sideLength;
        this.row = this.currentJigsawPieceId / sideLength;
        this.westNeighbourId=null;
        this.northNeighbourId=null;
        this.eastNeighbourId=null;
        this.southNeighbourId=null;
        this.snap = false;
        findNeighbours();
        findNeighbourPiece();
    }

    /**
     * Each branch below covers one position class (corner, edge or interior) and sets only the
     * neighbours that exist there; sides it leaves untouched keep the null set by
     * setCurrentPuzzlePiece. The tests compare against Math.sqrt(piecesNumber) - 1 as a double,
     * which for 16 pieces is 3.0 and equals sideLength - 1.
     */
    public void findNeighbours() {
        // left-top corner - no west, no north
        // id == 0
        if(this.currentJigsawPieceId==0) {
            // With sideLength 4, piece 0 gets east 1 and south 4.
            this.eastNeighbourId = 1;
            this.southNeighbourId = sideLength;
        }
            // top row - no north
        if (this.row == 0 && this.col > 0 && this.col < (Math.sqrt(piecesNumber) - 1)) {
            this.westNeighbourId = this.currentJigsawPieceId - 1;
            this.eastNeighbourId = this.currentJigsawPieceId + 1;
            this.southNeighbourId = this.sideLength + this.currentJigsawPieceId;
        }
        // right-top corner - west and south exist
        if(this.currentJigsawPieceId==sideLength-1){
            // The top-right piece id is sideLength - 1, so for sideLength 4 piece 3 gets west 2
            // and south 7.
            this.westNeighbourId = sideLength-1-1;
            this.southNeighbourId = sideLength*2-1;
        }
        // left column - no west
        if (this.col == 0 && this.row > 0 && this.row < (Math.sqrt(piecesNumber) - 1)) {
            this.northNeighbourId = this.currentJigsawPieceId - sideLength;
            this.eastNeighbourId = this.currentJigsawPieceId + 1;
            this.southNeighbourId = this.currentJigsawPieceId + sideLength;
        }
        //middle
        if (this.row > 0 && this.row < (Math.sqrt(piecesNumber) - 1) && this.col > 0 && this.col < (Math.sqrt(piecesNumber) - 1)) {
            // Interior piece: for sideLength 4, piece 6 gets west 5, north 2, east 7 and south 10.
            this.westNeighbourId = this.currentJigsawPieceId - 1;
            this.northNeighbourId = this.currentJigsawPieceId - sideLength;
            this.eastNeighbourId = this.currentJigsawPieceId + 1;
            this.southNeighbourId = this.currentJigsawPieceId + sideLength;
        }
        //right-string - west and north and south exists
        if (this.row > 0 && this.row < (Math.sqrt(piecesNumber) - 1) && this.col == (Math.sqrt(piecesNumber) - 1)) {
            this.westNeighbourId = this.currentJigsawPieceId - 1;
            this.northNeighbourId = this.currentJigsawPieceId - sideLength;
            this.southNeighbourId = this.currentJigsawPieceId + sideLength;
        }
          // left-bottom corner - north and east exist
        if (this.col == 0 && this.row == Math.sqrt(piecesNumber) - 1) {
            // Bottom-left piece: for sideLength 4, piece 12 gets north 8 and east 13.
            this.northNeighbourId = this.currentJigsawPieceId - sideLength;
            this.eastNeighbourId = this.currentJigsawPieceId + 1;
        }
          //bottom-string - west, north and east exist
        if (this.row == (Math.sqrt(piecesNumber) - 1) && this.col > 0 && this.col<(Math.sqrt(piecesNumber) - 1)) {
            this.westNeighbourId = this.currentJigsawPieceId - 1;
            this.northNeighbourId = this.currentJigsawPieceId - sideLength;
            this.eastNeighbourId = this.currentJigsawPieceId + 1;
        }
        // right-bottom corner - west and north exist
        if (this.col == (Math.sqrt(piecesNumber) - 1) && this.row == (Math.sqrt(piecesNumber) - 1)) {
            this.westNeighbourId = this.currentJigsawPieceId - 1;
            this.northNeighbourId = this.currentJigsawPieceId - sideLength;
        }
    }
    /**
     * Walks the list once and tests each piece as west, north, east and south neighbour, in that
     * order. The first visible neighbour closer than the limit wins and the method returns at
     * once, so at most one snap happens per call. If none qualifies, snap stays false. It must run
     * after findNeighbours and needs currentJigsawPiece set.
     */
    public void findNeighbourPiece() {
        // The snap limit is a third of the piece's cover height, using integer division: a height
        // of 90 gives 30, and a distance of exactly 30 does not snap.
        int maximumDistanceToSnap = this.currentJigsawPiece.getCoverAreaHeight() / 3;
        for (int i = 0; i < pieces.size(); i++) {
            if(westNeighbourId!=null) {
                if (pieces.get(i).getId() == westNeighbourId&&pieces.get(i).isVisible()) {
                    // The calculator is loaded with both pieces' shape, width and position before
                    // a distance is read, since each calc method works from what was last set.
                    snapDistanceCalculator.setCurrentJigsawPiece(currentJigsawPiece.getShape(),
                            currentJigsawPiece.getCoverAreaWidth(),
                            currentJigsawPiece.x,
                            currentJigsawPiece.y);
                    snapDistanceCalculator.setNeighbourJigsawPiece(pieces.get(i).getShape(),
                            pieces.get(i).getCoverAreaWidth(),
                            pieces.get(i).x,
                            pieces.get(i).y);
                    // A piece that is in no pile yet goes straight to the distance test in the
                    // else branch; one already in a pile first has neighbours from that same pile
                    // filtered out, so joined pieces are not snapped again.
                    if (this.puzzlePiecesPiles.containsPuzzlePiece(currentJigsawPiece.getId())) {
                        // only if the west neighbour is not already in the piece's pile
                        if (!this.puzzlePiecesPiles.getPile(this.puzzlePiecesPiles.getPileIdContainingPuzzlePiece(currentJigsawPiece.getId())).isContainingPuzzlePiece(pieces.get(i).getId())) {
                            if (snapDistanceCalculator.calcWestDistanceToNeighbour() < maximumDistanceToSnap) {
                                // If the neighbour is already in place, the pile is left unchanged
                                // and the offsets keep their earlier values, yet snap is still
                                // reported; callers tell the two cases apart through
                                // iSnapedPieceInPlace.
                                snapedPieceInPlace=pieces.get(i).isInPlace();
                                if(!snapedPieceInPlace) {
                                    // Merges the current piece with the neighbour in the pile
                                    // structure, then records the neighbour's displacement from
                                    // its destination so the current piece can be moved by the
                                    // same amount.
                                    this.puzzlePiecesPiles.snap(currentJigsawPiece.getId(), pieces.get(i).getId());
                                    snapOffsetX=pieces.get(i).x-pieces.get(i).getDestinationX();
                                    snapOffsetY=pieces.get(i).y-pieces.get(i).getDestinationY();
                                }
                                snap = true;
                                return;
                            }
                        }
                    } else {
                        if (snapDistanceCalculator.calcWestDistanceToNeighbour() < maximumDistanceToSnap) {
                            snapedPieceInPlace=pieces.get(i).isInPlace();
                            if(!snapedPieceInPlace) {
                                this.puzzlePiecesPiles.snap(currentJigsawPiece.getId(), pieces.get(i).getId());
                                snapOffsetX=pieces.get(i).x-pieces.get(i).getDestinationX();
                                snapOffsetY=pieces.get(i).y-pieces.get(i).getDestinationY();
                            }
                            snap = true;
                            return;
                        }
                    }
                }
            }
            // Same steps as the west case, but measured with the north distance.
            if(northNeighbourId!=null) {
                if (pieces.get(i).getId() == northNeighbourId&&pieces.get(i).isVisible()) {
                    snapDistanceCalculator.setCurrentJigsawPiece(currentJigsawPiece.getShape(),
                            currentJigsawPiece.getCoverAreaWidth(),
                            currentJigsawPiece.x,
                            currentJigsawPiece.y);
                    snapDistanceCalculator.setNeighbourJigsawPiece(pieces.get(i).getShape(),
                            pieces.get(i).getCoverAreaWidth(),
                            pieces.get(i).x,
                            pieces.get(i).y);
                    if (this.puzzlePiecesPiles.containsPuzzlePiece(currentJigsawPiece.getId())) {
                        // only if the north neighbour is not already in the piece's pile
                        if (!this.puzzlePiecesPiles.getPile(this.puzzlePiecesPiles.getPileIdContainingPuzzlePiece(currentJigsawPiece.getId()))
                                .isContainingPuzzlePiece(pieces.get(i).getId())) {
                            if (snapDistanceCalculator.calcNorthDistanceToNeighbour() < maximumDistanceToSnap) {
                                snapedPieceInPlace=pieces.get(i).isInPlace();
                                if(!snapedPieceInPlace) {
                                    this.puzzlePiecesPiles.snap(currentJigsawPiece.getId(), pieces.get(i).getId());
                                    snapOffsetX=pieces.get(i).x-pieces.get(i).getDestinationX();
                                    snapOffsetY=pieces.get(i).y-pieces.get(i).getDestinationY();
                                }
                                snap = true;
                                return;
                            }
                        }
                    } else {
                        if (snapDistanceCalculator.calcNorthDistanceToNeighbour() < maximumDistanceToSnap) {
                            snapedPieceInPlace=pieces.get(i).isInPlace();
                            if(!snapedPieceInPlace) {
                                this.puzzlePiecesPiles.snap(currentJigsawPiece.getId(), pieces.get(i).getId());
                                snapOffsetX=pieces.get(i).x-pieces.get(i).getDestinationX();
                                snapOffsetY=pieces.get(i).y-pieces.get(i).getDestinationY();
                            }
                            snap = true;
                            return;
                        }
                    }
                }
            }
            // Same steps as the west case, measured with the east distance.
            if(eastNeighbourId!=null) {
                if (pieces.get(i).getId() == eastNeighbourId && pieces.get(i).isVisible()) {
                    snapDistanceCalculator.setCurrentJigsawPiece(currentJigsawPiece.getShape(),
                            currentJigsawPiece.getCoverAreaWidth(),
                            currentJigsawPiece.x,
                            currentJigsawPiece.y);

                    snapDistanceCalculator.setNeighbourJigsawPiece(pieces.get(i).getShape(),
                            pieces.get(i).getCoverAreaWidth(),
                            pieces.get(i).x,
                            pieces.get(i).y);
                    if (this.puzzlePiecesPiles.containsPuzzlePiece(currentJigsawPiece.getId())) {
                        // only if the east neighbour is not already in the piece's pile
                        if (!this.puzzlePiecesPiles.getPile(this.puzzlePiecesPiles.getPileIdContainingPuzzlePiece(currentJigsawPiece.getId()))
                                .isContainingPuzzlePiece(pieces.get(i).getId())) {
                            if (snapDistanceCalculator.calcEastDistanceToNeighbour() < maximumDistanceToSnap) {
                                snapedPieceInPlace=pieces.get(i).isInPlace();
                                if(!snapedPieceInPlace) {
                                    this.puzzlePiecesPiles.snap(currentJigsawPiece.getId(), pieces.get(i).getId());
                                    snapOffsetX=pieces.get(i).x-pieces.get(i).getDestinationX();
                                    snapOffsetY=pieces.get(i).y-pieces.get(i).getDestinationY();
                                }
                                snap = true;
                                return;
                            }
                        }
                    } else {
                        if (snapDistanceCalculator.calcEastDistanceToNeighbour() < maximumDistanceToSnap) {
                            snapedPieceInPlace=pieces.get(i).isInPlace();
                            if(!snapedPieceInPlace) {
                                this.puzzlePiecesPiles.snap(currentJigsawPiece.getId(), pieces.get(i).getId());
                                snapOffsetX=pieces.get(i).x-pieces.get(i).getDestinationX();
                                snapOffsetY=pieces.get(i).y-pieces.get(i).getDestinationY();
                            }
                            snap = true;
                            return;
                        }
                    }
                }
            }
            // Same steps as the west case, measured with the south distance.
            if(southNeighbourId!=null) {
                if (pieces.get(i).getId() == southNeighbourId && pieces.get(i).isVisible()) {
                    snapDistanceCalculator.setCurrentJigsawPiece(currentJigsawPiece.getShape(),
                            currentJigsawPiece.getCoverAreaWidth(),
                            currentJigsawPiece.x,
                            currentJigsawPiece.y);
                    snapDistanceCalculator.setNeighbourJigsawPiece(pieces.get(i).getShape(),
                            pieces.get(i).getCoverAreaWidth(),
                            pieces.get(i).x,
                            pieces.get(i).y);
                    if (this.puzzlePiecesPiles.containsPuzzlePiece(currentJigsawPiece.getId())) {
                       // only if the south neighbour is not already in the piece's pile
                        if (!this.puzzlePiecesPiles.getPile(this.puzzlePiecesPiles.getPileIdContainingPuzzlePiece(currentJigsawPiece.getId())).isContainingPuzzlePiece(pieces.get(i).getId())) {
                            if (snapDistanceCalculator.calcSouthDistanceToNeighbour() < maximumDistanceToSnap) {
                                snapedPieceInPlace=pieces.get(i).isInPlace();
                                if(!snapedPieceInPlace) {
                                    this.puzzlePiecesPiles.snap(currentJigsawPiece.getId(), pieces.get(i).getId());
                                    snapOffsetX=pieces.get(i).x-pieces.get(i).getDestinationX();
                                    snapOffsetY=pieces.get(i).y-pieces.get(i).getDestinationY();
                                }
                                snap = true;
                                return;
                            }
                        }
                    }else{
                        if (snapDistanceCalculator.calcSouthDistanceToNeighbour() < maximumDistanceToSnap) {
                            snapedPieceInPlace=pieces.get(i).isInPlace();
                            if(!snapedPieceInPlace) {
                                this.puzzlePiecesPiles.snap(currentJigsawPiece.getId(), pieces.get(i).getId());
                                snapOffsetX=pieces.get(i).x-pieces.get(i).getDestinationX();
                                snapOffsetY=pieces.get(i).y-pieces.get(i).getDestinationY();
                            }
                            snap = true;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Places the piece at its own destination shifted by the stored neighbour offset, so it keeps
     * the same position relative to that neighbour as in the solved picture; for example,
     * destination 200 plus offset 50 gives x 250. The result is only meaningful after a snap that
     * set the offsets.
     */
    public void setCurrentPuzzlePieceSnapCoordinates(PuzzlePiece pieceToTranslate){
        pieceToTranslate.x = pieceToTranslate.getDestinationX() + snapOffsetX;
        pieceToTranslate.y = pieceToTranslate.getDestinationY() + snapOffsetY;
    }

    public boolean isSnap() {
        return snap;
    }

    public boolean iSnapedPieceInPlace() {
        return snapedPieceInPlace;
    }

    /**
     * Returns the same pile object as getPuzzlePiecesPiles.
     */
    public PuzzlePiecesPiles piles(){
        return this.puzzlePiecesPiles;
    }

    public PuzzlePiecesPiles getPuzzlePiecesPiles() {
        return puzzlePiecesPiles;
    }

    /**
     * Replaces the pile state used by all later snap checks on this instance.
     */
    public void setPuzzlePiecesPiles(PuzzlePiecesPiles puzzlePiecesPiles) {
        this.puzzlePiecesPiles = puzzlePiecesPiles;
    }
}
