package com.jaltatra.jigsaw.puzzle.game;

import java.util.ArrayList;

public class PuzzlePiecesPiles {
    private ArrayList<PuzzlePiecesPile> puzzlePiecesPilesList = new ArrayList<>();

    public PuzzlePiecesPiles() {
    }

    /**
     * Joins the piles holding the two pieces, or starts a pile for them. Afterwards A and B share
     * one pile. A piece that is already in the same pile as the other changes nothing.
     */
    public void snap(int puzzlePiece_ID_A, int puzzlePiece_ID_B) {
        // With no piles yet neither piece can be in one, so the lookups below are skipped.
        if (puzzlePiecesPilesList.size() == 0) { //nothing in the array to join
            PuzzlePiecesPile puzzlePiecesPile = new PuzzlePiecesPile();
            puzzlePiecesPile.addPuzzlePiece(puzzlePiece_ID_A);
            puzzlePiecesPile.addPuzzlePiece(puzzlePiece_ID_B);
            puzzlePiecesPilesList.add(puzzlePiecesPile);
            return;
        }

        if (puzzlePiecesPilesList.size() > 0) {
            // Positions are indexes into the list, so they are only valid until a pile is removed.
            int puzzlePiece_A_PilePosition = getPileIdContainingPuzzlePiece(puzzlePiece_ID_A);
            int puzzlePiece_B_PilePosition = getPileIdContainingPuzzlePiece(puzzlePiece_ID_B);

            // if neither of them are in a pile then we make a new pile
            if (puzzlePiece_A_PilePosition == -1 && puzzlePiece_B_PilePosition == -1) {
                PuzzlePiecesPile puzzlePiecesPile = new PuzzlePiecesPile();
                puzzlePiecesPile.addPuzzlePiece(puzzlePiece_ID_A);
                puzzlePiecesPile.addPuzzlePiece(puzzlePiece_ID_B);
                puzzlePiecesPilesList.add(puzzlePiecesPile);
            }

            // if only piece A is in a pile
            if (puzzlePiece_A_PilePosition != -1 && puzzlePiece_B_PilePosition == -1) {
                puzzlePiecesPilesList.get(puzzlePiece_A_PilePosition).addPuzzlePiece(puzzlePiece_ID_B);
            }

            // if only piece B is in a pile
            if (puzzlePiece_A_PilePosition == -1 && puzzlePiece_B_PilePosition != -1) {
                puzzlePiecesPilesList.get(puzzlePiece_B_PilePosition).addPuzzlePiece(puzzlePiece_ID_A);
            }

            // if both pieces are in different piles add all pieces to one pile and delete the other
            if (puzzlePiece_A_PilePosition != -1 && puzzlePiece_B_PilePosition != -1
                    && puzzlePiece_A_PilePosition != puzzlePiece_B_PilePosition) {

                // B's pile is merged into A's pile, and then B's pile is dropped. Only B's index
                // is removed, so A's pile stays at its position even when the removal shifts later
                // piles down.
                ArrayList<Integer> pileBPieceIds = puzzlePiecesPilesList.get(puzzlePiece_B_PilePosition).getAllPuzzlePiecesIds();

                puzzlePiecesPilesList.get(puzzlePiece_A_PilePosition).addAllPuzzlePiecesIds(pileBPieceIds);

                puzzlePiecesPilesList.remove(puzzlePiece_B_PilePosition);
            }
            return;
        }
    }

    /**
     * Returns the index of the first pile holding the piece, or -1 if no pile holds it.
     */
    public int getPileIdContainingPuzzlePiece(Integer puzzlePieceID) {
        for(int i=0;i<puzzlePiecesPilesList.size();i++) {
            if(puzzlePiecesPilesList.get(i).isContainingPuzzlePiece(puzzlePieceID)) { // check if pile already contains pieceID
                return i; //we found the position of the pile that has this pieceID
            }
        }
        return -1; //the puzzle piece ID is not in a pile
    }

    public boolean containsPuzzlePiece(Integer puzzlePieceID) {
        for(int i=0;i<puzzlePiecesPilesList.size();i++) {
            if(puzzlePiecesPilesList.get(i).isContainingPuzzlePiece(puzzlePieceID)) { // check if pile already contains pieceID
                return true; //we found a pile that has this pieceID
            }
        }
        return false; //the puzzle piece ID is not in a pile
    }

    public int size() {
        return puzzlePiecesPilesList.size();
    }
    /**
     * Takes a list index in the range 0 to size() - 1. The index of a pile can shift after snap
     * merges two piles.
     */
    public PuzzlePiecesPile getPile(int pileIDPosition) {
        return puzzlePiecesPilesList.get(pileIDPosition);
    }
}
