/*
 * Holds a growing list of puzzle piece ids that can be added one at a time or in bulk and checked
 * for membership.
 */
package com.jaltatra.jigsaw.puzzle.game;

import java.util.ArrayList;

class PuzzlePiecesPile {


    private ArrayList<Integer> puzzlePiecesIdList;

    public PuzzlePiecesPile() {
        puzzlePiecesIdList = new ArrayList<Integer>();
    }

    public void addPuzzlePiece(Integer puzzlePieceId) {
        puzzlePiecesIdList.add(puzzlePieceId);
    }

    public boolean isContainingPuzzlePiece(Integer pieceId) {
        if (puzzlePiecesIdList.contains(pieceId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the internal list itself, so changes made through it change the pile; ids are never
     * checked for duplicates when added.
     */
    public ArrayList<Integer> getAllPuzzlePiecesIds() {
        return puzzlePiecesIdList;
    }

    public void addAllPuzzlePiecesIds(ArrayList<Integer> puzzlePiecesIds) {
        puzzlePiecesIdList.addAll(puzzlePiecesIds);
    }




}
