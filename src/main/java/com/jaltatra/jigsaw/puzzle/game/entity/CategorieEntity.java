/*
 * Holds one category: its name, its icon address, its puzzles in the order they were added, and a
 * stored count of finished puzzles. addPuzzle appends to the same list that getPuzzles hands out,
 * so every holder of that list sees later additions.
 */
package com.jaltatra.jigsaw.puzzle.game.entity;

import java.util.ArrayList;

public class CategorieEntity {

    private String categorieName;
    private String categorieIconUrl;
    /**
     * Starts empty, so addPuzzle works on a category built by the no-argument constructor.
     */
    private ArrayList<PuzzleEntity> puzzles = new ArrayList<>();
    /**
     * Stored as given; nothing in this class derives it from the puzzles' progress.
     */
    private int donePuzzlesCount;

    public CategorieEntity() {
    }

    public String getCategorieName() {
        return categorieName;
    }

    public void setCategorieName(String categorieName) {
        this.categorieName = categorieName;
    }

    public String getCategorieIconUrl() {
        return categorieIconUrl;
    }

    public void setCategorieIconUrl(String categorieIconUrl) {
        this.categorieIconUrl = categorieIconUrl;
    }

    public void addPuzzle(PuzzleEntity puzzle) {
        puzzles.add(puzzle);
    }

    /**
     * Returns the live list.
     */
    public ArrayList<PuzzleEntity> getPuzzles() {
        return puzzles;
    }

    public int getDonePuzzlesCount() {
        return donePuzzlesCount;
    }

    public void setDonePuzzlesCount(int donePuzzlesCount) {
        this.donePuzzlesCount = donePuzzlesCount;
    }
}
