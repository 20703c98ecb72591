package com.jaltatra.jigsaw.puzzle.game.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the puzzles in progress, newest last; saved as JSON by Gson.
 */
public class PuzzlesInProgressEntity {

    /**
     * The list starts empty, so a new entity never has a null list.
     */
    private List<String> allPuzzles = new ArrayList<>();

    public PuzzlesInProgressEntity() {
    }

    /**
     * The given list itself is kept, not copied, so later changes to it show up here.
     */
    public PuzzlesInProgressEntity(List<String> allPuzzles) {
        this.allPuzzles = allPuzzles;
    }

    public List<String> getAllPuzzles() {
        return allPuzzles;
    }
}
